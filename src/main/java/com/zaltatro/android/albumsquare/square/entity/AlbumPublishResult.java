/*
 * Its data holds article_id as a String, the same type as AlbumArticle.article_id.
 */
package com.zaltatro.android.albumsquare.square.entity;

/**
 * The answer to a published work: its id.
 */
public class AlbumPublishResult extends AlbumComResponse {
    public Data data;

    public static class Data {
        public String article_id;
    }
}
