/*
 * Styles the read button like the ready states but disabled, together with the person and speed
 * buttons; onReadClick is left empty.
 */
package com.zaltatro.android.aiRead.make.webreader;

import com.zaltatro.android.R;

/**
 * Before the page has loaded: every button is disabled and a click does nothing.
 */
public class IdleState extends ReaderState {

    public IdleState(AIWebReaderFragment reader) {
        super(reader, "\u6717\u8bfb", 1, R.drawable.ic_web_reader_play, false);
    }

    @Override
    public void onReadClick() {

    }
}
