/*
 * Uses button style 2 and the pause icon, the only state shown that does, and sends a read click
 * to pausePlayVoice.
 */
package com.zaltatro.android.aiRead.make.webreader;

import com.zaltatro.android.R;

/**
 * Reading: a click pauses.
 */
public class PlayingState extends ReaderState {

    public PlayingState(AIWebReaderFragment reader) {
        super(reader, "\u6682\u505c\u6717\u8bfb", 2, R.drawable.ic_web_reader_pause, true);
    }

    @Override
    public void onReadClick() {
        reader.pausePlayVoice();
    }
}
