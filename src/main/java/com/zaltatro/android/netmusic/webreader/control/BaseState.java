/*
 * Abstract base for the reader's control states: each state holds the fragment it drives and
 * defines one execute action.
 */
package com.zaltatro.android.netmusic.webreader.control;

import com.zaltatro.android.netmusic.webreader.WebReaderFragment;

public abstract class BaseState {

    protected WebReaderFragment reader;

    public BaseState(WebReaderFragment reader) {
        this.reader = reader;
    }

    public abstract void execute();

}
