/*
 * Public fields named as in the reply; the balance is a whole number under data.coin_balance.
 */
package com.zaltatro.android.app.minigame.gift.data;

/**
 * A user's coin account in a game: status 1 with the balance, else an error code.
 */
public class KBResult {
    public int status;
    public int errcode;
    public Data data;

    public static class Data {
        public int coin_balance;
    }
}
