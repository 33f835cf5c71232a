/*
 * The ready state: the buttons are enabled with the play icon, and a read click asks the reader
 * for the page's voice through requestWebVoice.
 */
package com.zaltatro.android.aiRead.make.webreader;

import com.zaltatro.android.R;

/**
 * Ready to read, also after the article could not be had: a click requests it.
 */
public class FailState extends ReaderState {

    public FailState(AIWebReaderFragment reader) {
        super(reader, "\u6717\u8bfb", 1, R.drawable.ic_web_reader_play, true);
    }

    @Override
    public void onReadClick() {
        reader.requestWebVoice();
    }
}
