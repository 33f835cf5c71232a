/*
 * Public fields named as in the reply; error carries text beside errcode, and data.coin_balance
 * gives the balance after the gift.
 */
package com.zaltatro.android.app.minigame.gift.data;

/**
 * The result of sending a gift: status 1 with the sender's new balance, else an error code (and
 * message) such as a balance too low.
 */
public class SendGiftResult {
    public int status;
    public int errcode;
    public String error;
    public Data data;

    public static class Data {
        public int coin_balance;
    }
}
