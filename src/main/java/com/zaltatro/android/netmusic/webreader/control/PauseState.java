/*
 * Control state whose read button offers pausing: the constructor switches the button to style 2
 * with the pause icon and its own label, enables the voice and speed buttons, and hides the
 * failure text. execute pauses playback through the fragment, then records a read event whose
 * svar1 is the same label the button shows.
 */
package com.zaltatro.android.netmusic.webreader.control;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.netmusic.webreader.WebReaderFragment;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

public class PauseState extends BaseState {

    public PauseState(WebReaderFragment reader) {
        super(reader);
        KGCommonButton readWebButton = reader.getKGCommonButtonReadWebPage();
        readWebButton.setText("\u6682\u505c\u6717\u8bfb");
        readWebButton.setStyle(2);
        readWebButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_web_reader_pause, 0, 0, 0);
        readWebButton.setEnabled(true);

        reader.getKGCommonButtonReadPerson().setEnabled(true);
        reader.getKGCommonButtonReadSpeed().setEnabled(true);

        reader.getTextViewFailReason().setVisibility(View.GONE);
    }

    @Override
    public void execute() {
        // The pause is issued before the statistics event, so it has already happened even if
        // logging then fails.
        reader.pausePlayVoice();
        StatisticsManager.onEvent(new EasyTraceTask(
                EasyTraceEvent2.WEB_READER_READ).setCustom("kw", reader.getCurrentUrlHost()).setAbsSvar3(reader.getCurrentPageUrl()).setSvar1("\u6682\u505c\u6717\u8bfb"));
    }
}
