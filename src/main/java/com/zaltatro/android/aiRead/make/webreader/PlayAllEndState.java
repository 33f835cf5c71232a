/*
 * An enabled state with the play icon whose read click calls the reader's replayAll to read the
 * page again from the start.
 */
package com.zaltatro.android.aiRead.make.webreader;

import com.zaltatro.android.R;

/**
 * The whole page has been read: a click reads it again from the start.
 */
public class PlayAllEndState extends ReaderState {

    public PlayAllEndState(AIWebReaderFragment reader) {
        super(reader, "\u6717\u8bfb", 1, R.drawable.ic_web_reader_play, true);
    }

    @Override
    public void onReadClick() {
        reader.replayAll();
    }
}
