/*
 * Its data wraps a plain list of strings, one per hot word.
 */
package com.zaltatro.android.albumsquare.square.entity;

import java.util.List;

/**
 * Words people search the album square for most.
 */
public class AlbumContentHotWord extends AlbumComResponse {
    public Data data;

    public static class Data {
        public List<String> list;
    }
}
