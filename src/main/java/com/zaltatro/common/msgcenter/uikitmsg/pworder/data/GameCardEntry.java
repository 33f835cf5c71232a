/*
 * Wraps one game card list item together with a selection flag. Both are fixed at construction,
 * and neither has a setter.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.data;

import com.zaltatro.common.msgcenter.uikitmsg.api.GameCard;

public class GameCardEntry {

    private boolean selected;
    private GameCard.DataBeanX.ListBean listBean;

    public GameCardEntry(boolean selected, GameCard.DataBeanX.ListBean listBean) {
        this.selected = selected;
        this.listBean = listBean;
    }

    public boolean isSelected() {
        return selected;
    }

    public GameCard.DataBeanX.ListBean getListBean() {
        return listBean;
    }
}
