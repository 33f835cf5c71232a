/*
 * Control state whose action is replayAll: its widget setup matches PlayState, including enabled
 * buttons and hidden failure text. execute calls replayAll on the fragment and logs the same event
 * with the same svar1 label as PlayState, so the statistics cannot tell a replay from a play.
 */
package com.zaltatro.android.netmusic.webreader.control;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.netmusic.webreader.WebReaderFragment;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

public class ReplayState extends BaseState {

    public ReplayState(WebReaderFragment reader) {
        super(reader);
        KGCommonButton readWebButton = reader.getKGCommonButtonReadWebPage();
        readWebButton.setText("\u6717\u8bfb");
        readWebButton.setStyle(1);
        readWebButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_web_reader_play, 0, 0, 0);
        readWebButton.setEnabled(true);

        reader.getKGCommonButtonReadPerson().setEnabled(true);
        reader.getKGCommonButtonReadSpeed().setEnabled(true);

        reader.getTextViewFailReason().setVisibility(View.GONE);
    }

    @Override
    public void execute() {
        reader.replayAll();
        // Event fields: host as custom "kw", current page URL through setAbsSvar3, and the label
        // as svar1.
        StatisticsManager.onEvent(new EasyTraceTask(
                EasyTraceEvent2.WEB_READER_READ).setCustom("kw", reader.getCurrentUrlHost()).setAbsSvar3(reader.getCurrentPageUrl()).setSvar1("\u6709\u58f0\u6717\u8bfb"));
    }
}
