/*
 * Control state with the same widget setup as DisabledState, all applied in the constructor: the
 * read button keeps its play style but is disabled, the voice and speed buttons are disabled, and
 * the failure text is hidden; execute does nothing.
 */
package com.zaltatro.android.netmusic.webreader.control;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.netmusic.webreader.WebReaderFragment;
import com.zaltatro.common.widget.button.KGCommonButton;

public class IdleState extends BaseState {

    public IdleState(WebReaderFragment reader) {
        super(reader);
        KGCommonButton readWebButton = reader.getKGCommonButtonReadWebPage();
        readWebButton.setText("\u6717\u8bfb");
        readWebButton.setStyle(1);
        readWebButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_web_reader_play, 0, 0, 0);
        readWebButton.setEnabled(false);

        reader.getKGCommonButtonReadPerson().setEnabled(false);
        reader.getKGCommonButtonReadSpeed().setEnabled(false);

        reader.getTextViewFailReason().setVisibility(View.GONE);
    }

    @Override
    public void execute() {

    }
}
