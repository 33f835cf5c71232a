/*
 * Adds a data object holding the activity list, and each activity has an id, a title and a
 * jump_url.
 */
package com.zaltatro.android.albumsquare.square.entity;

import java.util.List;

/**
 * The album square's current activities.
 */
public class AlbumContentActivityEntity extends AlbumComResponse {
    public Data data;

    public static class Data {
        public List<Activity> list;
    }

    public static class Activity {
        public int id;
        public String title;
        public String jump_url;
    }
}
