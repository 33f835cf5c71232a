/*
 * Static helpers for the long audio controllers. They check lyric validity for a given lyric or
 * the current one (stored in KGEnvironment under key 41) and match long audio info against the
 * playing item by hash or by duration. They also resolve an item's duration, build a debug line
 * from a lyric's first row, and save, reset and restore the player avatar mode in
 * ProgramPreferences, where -1 means nothing saved.
 */
package com.zaltatro.android.app.player.domain.func.presenter.lbook;

import android.text.TextUtils;

import com.zaltatro.android.app.lyrics_video.util.LyricWordsUtils;
import com.zaltatro.android.app.player.helper.AvatarModeHelper;
import com.zaltatro.android.app.player.longaudio.LongAudioHelper;
import com.zaltatro.android.app.player.longaudio.entity.LongAudioInfo;
import com.zaltatro.android.app.player.state.PlayerModeHolder;
import com.zaltatro.android.audiobook.util.AudioBookDurationUtils;
import com.zaltatro.android.mymusic.program.ProgramPreferences;
import com.zaltatro.common.environment.KGEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.CollectionUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 播放器状态相关的静态工具方法
 */
public class PlayerStateUtils {

    public static boolean isLyricValid(LyricData lyricData) {
        // Valid means non-null, lyric type other than 3, and non-empty words.
        return lyricData != null && lyricData.getLyricType() != 3
                && !isLyricEmpty(lyricData);
    }

    /**
     * 判断歌词内容是否为空
     */
    public static boolean isLyricEmpty(LyricData lyricData) {
        // A null lyric counts as empty.
        if (lyricData != null) {
            return LyricWordsUtils.isEmpty(lyricData.getWords());
        }
        return true;
    }

    public static boolean isCurrentLongAudio(LongAudioInfo action) {
        String currentAudioHash = null;
        // True only for a non-empty info hash, active playback, and a playing hash equal to it
        // with case counted.
        return action != null && !TextUtils.isEmpty(action.hash)
                && PlaybackServiceUtil.isPlaying()
                && !TextUtils.isEmpty(currentAudioHash = PlaybackServiceUtil.getPlayingHashvalue())
                && currentAudioHash.equals(action.hash);
    }

    /**
     * 获取音频时长，取不到时返回0
     */
    public static int getDurationSeconds(KGMusicWrapper info) {
        // Prefers the duration stored for the hash and falls back to the wrapper's duration; e.g.
        // a lookup of 0 with a wrapper duration of 1800 gives 1800, and neither gives 0.
        int result = 0;
        if (info != null) {
            if (!TextUtils.isEmpty(info.getHash())) {
                result = AudioBookDurationUtils.getDuration(info.getHash());
            }
            if (result <= 0 && info.getDuration() > 0) {
                result = (int) info.getDuration();
            }
        }
        return result;
    }

    public static boolean isLongAudioMatch(LongAudioInfo action, int duration) {
        // Requires a valid info whose duration equals the given value exactly.
        return action != null && action.isValid() && action.getDuration() == duration;
    }

    public static boolean isCurrentLyricValid() {
        return isLyricValid((LyricData) KGEnvironment.getInstance().get(41));
    }

    public static boolean isOtherLongAudio() {
        return LongAudioHelper.isLongAudioMode()
                && !isCurrentLyricValid();
    }

    public static boolean isModeOne() {
        return 1 == PlayerModeHolder.playerMode;
    }

    public static String firstRowText(LyricData lyricData) {
        String text = "";
        if (lyricData != null) {
            String[][] row = lyricData.getWords();
            if (CollectionUtils.isNotEmpty(row)) {
                // Only the first row is used, its cells joined without separators after
                // "firstRow:"; e.g. {"a","b"} gives "firstRow:ab", and a null or empty lyric gives
                // "".
                String[] firstRow = row[0];
                if (CollectionUtils.isNotEmpty(firstRow)) {
                    StringBuilder sb = new StringBuilder("firstRow:");
                    for (int i = 0; i < firstRow.length; i++) {
                        sb.append(firstRow[i]);
                    }
                    text = sb.toString();
                }
            }
        } else {
            text = "";
        }
        return text;
    }

    /**
     * 保存当前的播放器头像模式
     */
    public static void savePlayerAvatarType() {
        // Saves only when nothing is saved, so the first saved mode stays until
        // resetPlayerAvatarType writes -1.
        if(ProgramPreferences.getInstance().getSavedAvatarType() < 0) {
            AvatarModeHelper.AvatarMode mode = PlayerModeHolder.getAvatarMode();
            if(mode != null) {
                ProgramPreferences.getInstance().setSavedAvatarType(mode.value);
                if (LogUtils.isDebug) {
                    LogUtils.trace("jdoe.playerAvatar", "savePlayerAvatarType:" + mode.desc);
                }
            }
        }
    }

    /**
     * 重置保存的头像模式
     */
    public static void resetPlayerAvatarType() {
        ProgramPreferences.getInstance().setSavedAvatarType(-1);
    }

    /**
     * 读取保存的头像模式
     */
    public static AvatarModeHelper.AvatarMode restorePlayerAvatarType() {
        // Maps the stored value back to a mode, including -1 after a reset.
        AvatarModeHelper.AvatarMode mode = AvatarModeHelper
                .fromValue(ProgramPreferences.getInstance()
                        .getSavedAvatarType());
        if (LogUtils.isDebug) {
            LogUtils.trace("jdoe.playerAvatar", "restorePlayerAvatarType:"
                    + mode.desc);
        }
        return mode;
    }
}
