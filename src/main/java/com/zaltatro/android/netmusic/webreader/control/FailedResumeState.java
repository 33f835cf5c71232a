/*
 * Control state used after reading fails. Constructing it enables all three buttons, gives the
 * read button the same label ResumeState uses, and shows the given reason in the failure text
 * view. Its execute resumes voice fetching through the fragment, then logs a read event.
 */
package com.zaltatro.android.netmusic.webreader.control;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.netmusic.webreader.WebReaderFragment;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

public class FailedResumeState extends BaseState {

    public FailedResumeState(WebReaderFragment reader, String reason) {
        super(reader);
        KGCommonButton readWebButton = reader.getKGCommonButtonReadWebPage();
        readWebButton.setText("\u7ee7\u7eed\u6717\u8bfb");
        readWebButton.setStyle(1);
        readWebButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_web_reader_play, 0, 0, 0);
        readWebButton.setEnabled(true);

        reader.getKGCommonButtonReadPerson().setEnabled(true);
        reader.getKGCommonButtonReadSpeed().setEnabled(true);

        TextView textViewFailReason = reader.getTextViewFailReason();
        textViewFailReason.setVisibility(View.VISIBLE);
        // The reason is shown as given; a null or empty reason leaves the view visible with no
        // message.
        textViewFailReason.setText(reason);
    }

    @Override
    public void execute() {
        // Calls resumeGetVoice, whereas ResumeState, which shows the same button label, calls
        // resumePlayVoice.
        reader.resumeGetVoice();
        StatisticsManager.onEvent(new EasyTraceTask(
                EasyTraceEvent2.WEB_READER_READ).setCustom("kw", reader.getCurrentUrlHost()).setAbsSvar3(reader.getCurrentPageUrl()).setSvar1("\u7ee7\u7eed\u6717\u8bfb"));
    }
}
