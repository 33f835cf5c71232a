/*
 * An event object with one public mutable flag, set when it is built and read by whoever handles
 * it.
 */
package com.zaltatro.android.app.flexowebview.event;

/**
 * The web pages rebuild parts of themselves; refreshMenu rebuilds the title menu.
 */
public class WebRefreshEvent {
    public boolean refreshMenu;

    public WebRefreshEvent(boolean refreshMenu) {
        this.refreshMenu = refreshMenu;
    }
}
