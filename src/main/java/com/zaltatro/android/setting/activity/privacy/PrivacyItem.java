/*
 * Row model for the privacy settings list: every field is fixed at construction except state,
 * which the list changes through setState. The constructor's linkText and fun come back out
 * through getExtra and getPageTitle, so those names don't match the fields they return.
 */
package com.zaltatro.android.setting.activity.privacy;

/**
 * One row of the privacy settings. type routes clicks and picks the row layout; state picks what
 * the row shows (0 opened, 1 closed, 2 go to settings, 3/4 switch on/off, 5..7 everyone / friends /
 * only me, 100/101 sign row shown/hidden).
 */
public class PrivacyItem {
    private final String title;
    private final String summary;
    private final String linkText;
    private final String detailUrl;
    private final String fun;
    private final int type;
    /**
     * The only mutable field; its values follow the codes in the class comment, and nothing here
     * checks the range.
     */
    private int state;

    public PrivacyItem(String title, String summary, String linkText, String detailUrl, String fun, int type, int state) {
        this.title = title;
        this.summary = summary;
        this.linkText = linkText;
        this.detailUrl = detailUrl;
        this.fun = fun;
        this.type = type;
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * The link text that follows the summary.
     */
    public String getExtra() {
        return linkText;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * The title of the explanation page: what the permission is used for.
     */
    public String getPageTitle() {
        return fun;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is stored as given; the row's look changes only when the list redraws it.
     */
    public void setState(int state) {
        this.state = state;
    }
}
