/*
 * A plain data holder for a parsed list of items. Its fields are public except lvid, which is read
 * through getLvId.
 */
package com.zaltatro.shortvideoplay.shortvideo.usercenter.entity;

import java.util.List;

/**
 * A page of short videos of the user's tabs, as the short-video server sends it.
 */
public class SvpLvOpus {
    public List<SvpLvItem> list;

    public static class SvpLvItem {
        /** The tab the item is listed in: 1 own works, 2 favourites, 3 followed, 4 recommended. */
        public int lvItemType;
        public int type;
        private String lvid;

        public String getLvId() {
            return lvid;
        }
    }
}
