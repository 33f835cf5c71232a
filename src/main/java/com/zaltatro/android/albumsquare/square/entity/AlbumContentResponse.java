/*
 * Its data carries an int total beside the list of AlbumArticle items for the page.
 */
package com.zaltatro.android.albumsquare.square.entity;

import java.util.List;

/**
 * Works of the album square, a page of them.
 */
public class AlbumContentResponse extends AlbumComResponse {
    public Data data;

    public static class Data {
        public int total;
        public List<AlbumArticle> list;
    }
}
