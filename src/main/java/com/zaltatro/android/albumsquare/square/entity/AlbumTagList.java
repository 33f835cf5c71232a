/*
 * Its data's list holds tags, each an int tag_id with its tag_name.
 */
package com.zaltatro.android.albumsquare.square.entity;

import java.util.List;

/**
 * Tags of topics or of works.
 */
public class AlbumTagList extends AlbumComResponse {
    public Data data;

    public static class Data {
        public List<Tag> list;
    }

    public static class Tag {
        public int tag_id;
        public String tag_name;
    }
}
