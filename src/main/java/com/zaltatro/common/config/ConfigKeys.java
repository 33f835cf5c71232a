/*
 * Collects the names of remote-configuration entries. Plain String constants go straight to
 * ConfigManager's String overloads. ConfigKey constants go through the ConfigKey overloads, which
 * read key.name. Both kinds therefore end up as the same kind of SharedPreferences key.
 */
package com.zaltatro.common.config;

/**
 * Keys of the app's remote configuration.
 */
public class ConfigKeys {
    /**
     * Each value is the exact key under which an entry is stored. Renaming a value makes entries
     * already stored under the old name unreachable.
     */
    public static final String SMALL_FILE_HOST = "small_file_host";
    public static final String BIG_FILE_HOST = "big_file_host";
    public static final String ALBUM_ARTICLE_RECOMMEND = "album_article_recommend";
    public static final String ALBUM_ARTICLE_FOLLOW = "album_article_follow";
    public static final String ALBUM_ARTICLE_SAVE = "album_article_save";
    public static final String ALBUM_SEARCH_TOPIC = "album_search_topic";
    public static final String ALBUM_ARTICLE_INFO = "album_article_info";
    public static final String ALBUM_ARTICLE_DELETE = "album_article_delete";
    public static final String ALBUM_TOPIC_TAG = "album_topic_tag";
    public static final String ALBUM_TOPIC_TAG_RECOMMEND = "album_topic_tag_recommend";
    public static final String ALBUM_CONTENT_TAG_LIST = "album_content_tag_list";
    public static final String ALBUM_ARTICLE_SLIDE_RECOMMEND = "album_article_slide_recommend";
    public static final String ALBUM_SEARCH = "album_search";
    public static final String ALBUM_ARTICLE_LIST = "album_article_list";
    public static final String ALBUM_ARTICLE_TOPIC = "album_article_topic";
    public static final String ALBUM_ARTICLE_ADDRESS = "album_article_address";
    public static final String ALBUM_ARTICLE_SONG = "album_article_song";
    public static final String ALBUM_ARTICLE_OPUS_STATUS = "album_article_opus_status";
    public static final String ALBUM_SEARCH_HOT_WORD = "album_search_hot_word";
    public static final String ALBUM_STATISTICS_ARTICLE = "album_statistics_article";
    public static final String ALBUM_ACTIVITY_MODULE = "album_activity_module";
    public static final String ALBUM_ARTICLE_LIKE = "album_article_like";
    /**
     * These sample-rate keys are plain strings, so getFloat(String) reads them and returns 0 when
     * the stored text is not a number.
     */
    public static final String NET_QUALITY_SAMPLE_RATE = "net_quality_sample_rate";
    public static final String STATISTICS_SAMPLE_RATE = "statistics_sample_rate";
    public static final String KEEPLIVE_SAMPLE_RATE = "keeplive_sample_rate";
    public static final String LBOOK_STORY_TIP_SWITCH = "lbook_story_tip_switch";
    /** Share-library switches: the percentage of devices that turn each on. */
    public static final ConfigKey P2P_UPLOAD_ENABLED = new ConfigKey("p2p_upload_enabled");
    /**
     * When read with getInt(key, defValue), a stored value that is not a whole number yields
     * defValue. For example, 50 gives 50, while 50.5 gives the default.
     */
    public static final ConfigKey NAT_PROXY_ENABLED = new ConfigKey("nat_proxy_enabled");
    public static final ConfigKey SHARE_LIBRARY_ENABLED = new ConfigKey("share_library_enabled");
    public static final ConfigKey REPORT_HASH_UNLIMITED = new ConfigKey("report_hash_unlimited");
    /** The share (0 to 1) of devices that report hashes. */
    public static final ConfigKey HASH_REPORT_RATE = new ConfigKey("hash_report_rate");
    /** 1: the NAT proxy is limited while the device is in use. */
    public static final ConfigKey PROXY_LIMIT_ENABLED = new ConfigKey("proxy_limit_enabled");
}
