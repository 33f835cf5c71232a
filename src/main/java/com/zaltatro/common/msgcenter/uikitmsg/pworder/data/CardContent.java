/*
 * Pairs a fixed title and description, set once in the constructor, with a ChatKey for a card that
 * can be set or replaced later. card stays null until setCard is called.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.data;

import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;

public class CardContent {

    private String title;

    private String description;

    private ChatKey card;

    public CardContent(String title, String description){
        this.title = title;
        this.description = description;
    }

    public ChatKey getCard() {
        return card;
    }

    public void setCard(ChatKey card) {
        this.card = card;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
