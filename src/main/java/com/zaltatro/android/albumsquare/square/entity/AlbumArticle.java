/*
 * Holds one work as the album square lists it, in public fields with no logic; it is the item type
 * of AlbumContentResponse.Data.list.
 */
package com.zaltatro.android.albumsquare.square.entity;

import java.util.List;

/**
 * A work of the album square: pictures with a text, a song, a place and a topic.
 */
public class AlbumArticle {
    /**
     * A String, as in AlbumPublishResult.Data.
     */
    public String article_id;
    public long userid;
    public String nickname;
    public String title;
    public String desc;
    public String cover_filename;
    /**
     * An int here, while AlbumContentPicTextEntity keeps coverRatio as a float.
     */
    public int cover_ratio;
    public String song_id;
    public String song_hash;
    public String song_name;
    public String singer_name;
    public String city;
    public String address_tag;
    public String address;
    public int topic_id;
    public String topic;
    public List<String> img_list;
    public int like_count;
    /** 1 when the asking user likes it. */
    public int liked;
    public int view_count;
    /** 1 published, 2 under review. */
    public int status;
    public long addtime;
}
