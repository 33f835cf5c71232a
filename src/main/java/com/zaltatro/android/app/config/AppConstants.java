/*
 * Holds string keys only, each one the key text itself. Renaming a value points the code at a
 * different configuration entry.
 */
package com.zaltatro.android.app.config;

/**
 * Keys of the app's remote configuration that belong to the app's own pages.
 */
public class AppConstants {
    public static final String ALBUM_VIDEO_LIKE = "album_video_like";
    public static final String ALBUM_VIDEO_STATISTICS = "album_video_statistics";
    public static final String ARTICLE_URL = "web_reader_article_url";
    public static final String TTS_URL = "web_reader_tts_url";
    /**
     * This key and ARTICLE_URL are distinct keys that differ by the ai_ prefix, and the same holds
     * for the two TTS keys.
     */
    public static final String WEB_READER_ARTICLE_URL = "ai_web_reader_article_url";
    public static final String WEB_READER_TTS_URL = "ai_web_reader_tts_url";
    public static final String AI_READER_JS_URL = "ai_reader_js_url";
    public static final String CC_FAVORITE_LIST = "cc_favorite_list";
    public static final String CC_FOCUS_LIST = "cc_focus_list";
    public static final String CC_RECOMMEND_LIST = "cc_recommend_list";
    public static final String CC_FAVORITE_REMOVE = "cc_favorite_remove";
    public static final String CC_REPORT_EVENT = "cc_report_event";
    public static final String MINIGAME_GIFT_LIST = "minigame_gift_list";
    public static final String MINIGAME_GIFT_RESOURCE = "minigame_gift_resource";
    public static final String MINIGAME_SEND_GIFT = "minigame_send_gift";
    public static final String MINIGAME_USER_ACCOUNT = "minigame_user_account";
}
