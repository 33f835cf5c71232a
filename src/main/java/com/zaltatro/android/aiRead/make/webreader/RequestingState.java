/*
 * Disables the read, person and speed buttons but keeps the play icon, and ignores read clicks, so
 * a click can't start another request meanwhile.
 */
package com.zaltatro.android.aiRead.make.webreader;

import com.zaltatro.android.R;

/**
 * While the article is requested: every button is disabled and a click does nothing.
 */
public class RequestingState extends ReaderState {

    public RequestingState(AIWebReaderFragment reader) {
        super(reader, "\u6717\u8bfb", 1, R.drawable.ic_web_reader_play, false);
    }

    @Override
    public void onReadClick() {

    }
}
