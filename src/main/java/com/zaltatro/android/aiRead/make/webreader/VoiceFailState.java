/*
 * Creating the state changes the screen at once: the constructor shows the reader's fail-reason
 * view and fills it.
 */
package com.zaltatro.android.aiRead.make.webreader;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;

/**
 * A sentence's voice could not be had: the reason shows, and a click makes it again and goes on.
 */
public class VoiceFailState extends ReaderState {

    public VoiceFailState(AIWebReaderFragment reader, String reason) {
        super(reader, "\u7ee7\u7eed\u6717\u8bfb", 1, R.drawable.ic_web_reader_play, true);
        TextView textViewFailReason = reader.getTextViewFailReason();
        textViewFailReason.setVisibility(View.VISIBLE);
        textViewFailReason.setText(reason);
    }

    @Override
    public void onReadClick() {
        // The click is handed to the reader; this state holds no retry logic of its own.
        reader.resumeGetVoice();
    }
}
