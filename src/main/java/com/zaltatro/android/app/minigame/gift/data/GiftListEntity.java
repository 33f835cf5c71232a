/*
 * Public fields named as in the reply; a caller reads the GiftItem entries from data.list after
 * checking status.
 */
package com.zaltatro.android.app.minigame.gift.data;

import java.util.List;

/**
 * The gift list: status 1 with the gifts, else an error code.
 */
public class GiftListEntity {
    public int status;
    public int errcode;
    public Data data;

    public static class Data {
        public List<GiftItem> list;
    }
}
