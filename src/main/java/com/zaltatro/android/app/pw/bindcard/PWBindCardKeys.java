/*
 * Defines a flat set of string constants that act as lookup keys, so code that stores a value and
 * code that reads it back can name the same entry through one shared field instead of repeating
 * the literal. Each field is public, static and not final, so any reassignment at runtime changes
 * the key for every later reader. The values use three spellings: camelCase, snake_case, and upper
 * case with FLAG_ or KEY_ prefixes. A key matches only when its string is identical, case
 * included.
 */
package com.zaltatro.android.app.pw.bindcard;

    /**
     * The class declares no methods and no instance fields, so all use goes through the static
     * members below.
     */
    public class  PWBindCardKeys{

        /**
         * The key names carry no type information, so whoever writes under one of these keys and
         * whoever reads it must agree on the value's type themselves.
         */
        public static String songInfo = "songInfo";
        public static String operation = "operation";
           public static String channelId = "channelId";
           public static String channelText = "channelText";
        public static String needAccompany = "needAccompany";
        public static String recordStayTime = "recordStayTime";
        public static String shareAdsContext = "shareAdsContext";

        public static String accompanySongId = "accompanySongId";
        public static String isChorus = "isChorus";
        public static String opusId = "opusId";
        public static String leadSingUsername = "leadSingUsername";
        public static String mp3File = "mp3File";
        public static String recordPath = "recordPath";

        public static String songMainTab = "songMainTab";
        /**
         * songMainTab and songMainTabAlt hold the same string. In any keyed store they address one
         * entry, so a write through either one overwrites the other.
         */
        public static String songMainTabAlt = "songMainTab";
        public static String clickHot = "clickHot";
        /**
         * From here the values switch to snake_case, so a field name and its stored key differ.
         * When tracing where a key is read, search for the string value rather than the field
         * name.
         */
        public static String haveNewMessage = "have_new_message";
        public static String dynamicTab = "dynamic_tab";
        public static String dynamicOpus = "dynamic_opus";
        public static String dynamicForward = "dynamic_forward";
        public static String dynamicMatch = "dynamic_match";

        public static String latestOpusTime = "latestOpusTime";
        public static String latestForwardTime = "latestForwardTime";
        public static String latestMatchTime = "latestMatchTime";
        public static String latestJudgeTime = "latestJudgeTime";

        /**
         * Values in this block carry the FLAG_RECORD_ prefix, and the field name is a shortened
         * form that does not always match the value letter for letter. When a key has to be typed
         * elsewhere, copy its value from here.
         */
        public static String recordVolumeRate = "FLAG_RECORD_VLOUME_RATE";
        public static String recordPlayVolumeRate = "FLAG_RECORD_PLAY_VOLUME_RATE";
        public static String recordPlayFromTing = "FLAG_RECORD_PLAY_FROM_TING";
        public static String recordPlayFromTingCommit = "FLAG_RECORD_PLAY_FROM_TING_COMMIT";
        public static String recordPlayFromSqgue = "FLAG_RECORD_PLAY_FROM_SQGUE";
        public static String banzouVolume = "FlAG_RECORD_BANZOU_VOLUME";
        public static String renshenVolume = "FLAG_RECORD_RENSHEN_VOLUME";
        public static String renshenMove = "FLAG_RECORD_RENSHEN_MOVE";
        public static String audioEffect = "FLAG_RECORD_AUDIOEFFECT";

        public static String recordAccompany = "FLAG_RECORD_ACCOMPANY";
        public static String recordAccompanyTone = "FLAG_RECORD_ACCOMPANY_TONE";


        public static String localSongInfo = "FLAG_LOCAL_SONG_INFO";
        public static String flagPlayerId = "flagPlayerId";
        public static String flagInviteMsgSongInfo = "flagInviteMsgSongInfo";
        public static String lyricSongHash = "FLAG_LYRIC_SONG_HASH";
        public static String lyricId = "FLAG_LYRIC_LYRIC_ID";
        public static String recordChorusSongInfo = "flag_record_chorus_song_info";

        public static String recordType = "flag_record_type";

        public static String recordChorusLyricSection = "flag_record_chorus_lyric_section";
        public static String recordChorusSection = "flag_record_chorus_section";

        public static String recordAdjust = "FLAG_RECORD_ADJUST";

        public static String chorusVoicePath = "flag_chorus_voice_path";
        public static String recordSongPointOpen = "flag_record_song_point_open";
        public static String recordSongPointTop = "flag_record_song_point_top";


        public static String recordEarBackOpen = "flag_record_ear_back_open";
        public static String recordEarBackVolumn = "flag_record_ear_back_volumn";

        public static String recordCalorieTip = "flag_record_calorie_tip";
        public static String recordMoreTip = "flag_record_more_tip";
        public static String recordEarBackMenuShow = "flag_record_ear_back_menu_show";
        public static String recordBluetoothTip = "flag_record_bluetooth_tip";

        public static String recordShowTrimGuide = "flag_record_show_trim_guide";
        public static String recordPracticeShowEarphone = "flag_record_practice_show_earphone";
        public static String recordLyricFontSize = "flag_record_lyric_font_size";
        public static String recordLyricCellMargin = "flag_record_lyric_cell_margin";

        public static String recordPlayEffectGuideNew = "flag_record_play_effect_guide_new";

        public static String songScore = "flag_song_score";
        public static String netplayerSelected = "flag_netplayer_selected";
        public static String recordMatch = "flag_record_match";
        public static String judgeInfo = "flag_judge_info";

        public static String songId = "FLAG_SONG_ID";
        public static String msgType = "msg_type";
        public static String msgResult = "msg_result";
        public static String scorePk = "flag_score_pk";

        public static String eventPlayer = "flag_event_player";


        /**
         * The value flag_score is a prefix of flag_score_pk and flag_score_pk_opusid, yet all
         * three stay separate keys because a lookup compares the whole string.
         */
        public static String score = "flag_score";
        public static String scorePkOpusId = "flag_score_pk_opusid";
        public static String dynamicRankType = "flag_dynamic_rank_type";
        public static String dynamicOnlyFriend = "flag_dynamic_only_friend";


        public static String dynamicFollow = "FLAG_DYNAMIC_FOLLOW";

        public static String bankName = "FLAG_BANK_NAME";
        public static String bankCityCode = "FLAG_BANK_CITY_CODE";
        public static String bankCode = "FLAG_BANK_CODE";
        public static String  fromAccompanyPrepareFragment = "FLAG_FROM_ACCOMPANY_PREPARE_FRAGMENT";
        /**
         * withdrawTime and noTitleNav are the only values here with a KEY_ prefix.
         * PWunBindBankFragment reads its arguments under KEY_REAL_NAME and KEY_CARD_INFO, which
         * are literals not defined in this class, so changing a value here does not affect that
         * fragment.
         */
        public static String withdrawTime = "KEY_WITHDRAW_TIME";
        public static String leastCount = "leastCount";
        public static String opusStatus = "FLAG_OPUS_STATUS";
        public static String segueUpdateTip = "FLAG_SEGUE_UPDATE_TIP";
        public static String segueFromMessageUserId = "FLAG_SEGUE_FROM_MESSAGE_USERID";
        public static String segueDesTxt = "FLAG_SEGUE_DES_TXT";

        public static String noTitleNav = "KEY_NO_TITLE_NAV";

        public static String playOpusMhpack = "FLAG_PLAY_OPUS_MHPACK";


    }
