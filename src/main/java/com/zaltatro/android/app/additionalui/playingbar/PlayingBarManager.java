/*
 * Holds only the two interfaces that link the playing bar with others. A DisplayCondition is asked
 * whether the bar may show, and a StateListener is told when it goes idle, hidden, shown or
 * removed.
 */
package com.zaltatro.android.app.additionalui.playingbar;

/**
 * What pages and tasks tell the playing bar and hear from it.
 */
public class PlayingBarManager {

    /** Lets a task keep the bar hidden or hold it back until it is ready. */
    public interface DisplayCondition {
        boolean isForceHidden();

        boolean canShow();
    }

    /** Hears the bar's state changes. */
    public interface StateListener {
        void onIdle();

        void onHidden();

        void onShown();

        void onRemoved();
    }
}
