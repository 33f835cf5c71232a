/*
 * Shows the paused label with the play icon and enabled buttons; a read click resumes through the
 * reader's resumePlayVoice.
 */
package com.zaltatro.android.aiRead.make.webreader;

import com.zaltatro.android.R;

/**
 * Paused: a click goes on playing.
 */
public class PausedState extends ReaderState {

    public PausedState(AIWebReaderFragment reader) {
        super(reader, "\u7ee7\u7eed\u6717\u8bfb", 1, R.drawable.ic_web_reader_play, true);
    }

    @Override
    public void onReadClick() {
        reader.resumePlayVoice();
    }
}
