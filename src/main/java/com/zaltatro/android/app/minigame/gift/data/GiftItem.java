/*
 * Holds one gift's five fields behind getters only; the class has no setter or constructor that
 * fills them, so their values come in from outside, as in the list of GiftListEntity.
 */
package com.zaltatro.android.app.minigame.gift.data;

/**
 * A gift: its id, name, price in coins, picture and type (1 normal, 18 and 19 animated).
 */
public class GiftItem {
    private int id;
    private String name;
    private int price;
    private int type;
    private String pic;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public String getPic() {
        return pic;
    }
}
