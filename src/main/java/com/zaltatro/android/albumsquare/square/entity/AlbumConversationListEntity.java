/*
 * The data's list holds topics, each with a topic_id, a topic name and an article_count, named
 * like AlbumArticle's topic fields.
 */
package com.zaltatro.android.albumsquare.square.entity;

import java.util.List;

/**
 * Topics of the album square.
 */
public class AlbumConversationListEntity extends AlbumComResponse {
    public Data data;

    public static class Data {
        public List<Topic> list;
    }

    public static class Topic {
        public int topic_id;
        public String topic;
        public int article_count;
    }
}
