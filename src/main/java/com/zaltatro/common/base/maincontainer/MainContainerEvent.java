/*
 * An immutable event: its one flag, show, is set in the constructor and is final afterwards.
 */
package com.zaltatro.common.base.maincontainer;

/**
 * The main page's container shows (true) or gives way to a page over it (false).
 */
public class MainContainerEvent {
    public final boolean show;

    public MainContainerEvent(boolean show) {
        this.show = show;
    }
}
