/*
 * Public fields named as in the reply; data pairs the newest version number with a list of gift
 * ids, each with the url of its resource.
 */
package com.zaltatro.android.app.minigame.gift.data;

import java.util.List;

/**
 * The gift resources (animations) newer than the version asked for, with the newest version.
 */
public class GiftDownListEntity {
    public int status;
    public int errcode;
    public Data data;

    public static class Data {
        public long version;
        public List<Resource> list;
    }

    public static class Resource {
        public int gift_id;
        public String url;
    }
}
