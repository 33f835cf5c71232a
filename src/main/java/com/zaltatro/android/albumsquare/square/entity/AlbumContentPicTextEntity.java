/*
 * Collects what the user enters for a new work. Its fields are public and set directly, and each
 * getter returns its field unchanged. Unlike AlbumArticle, it uses camelCase names and adds a
 * coordinate string and a sync flag.
 */
package com.zaltatro.android.albumsquare.square.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A work being published: its pictures (uploaded file names), text, song, place and topic.
 */
public class AlbumContentPicTextEntity {
    public String title;
    public String desc;
    public String coverFileName;
    /** The cover's width / height. */
    public float coverRatio;
    public String songId;
    public String songHash;
    public String songName;
    public String singerName;
    public String city;
    public String addressTag;
    public String address;
    public String coordinate;
    public int topicId;
    public String topic;
    public boolean syncToMusichub;
    /**
     * Starts as an empty ArrayList, so pictures can be added without a null check; getImgList
     * hands out this same list, so changes made through it change the entity.
     */
    public List<String> imgList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverFileName() {
        return coverFileName;
    }

    public float getCoverRatio() {
        return coverRatio;
    }

    public String getSongId() {
        return songId;
    }

    public String getSongHash() {
        return songHash;
    }

    public String getSongName() {
        return songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getCity() {
        return city;
    }

    public String getAddressTag() {
        return addressTag;
    }

    public String getAddress() {
        return address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isSyncToMusichub() {
        return syncToMusichub;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
