/*
 * Control state whose constructor immediately resets the read button to its play icon, label and
 * style 1, disables it along with the voice and speed buttons, and hides the failure text; execute
 * does nothing.
 */
package com.zaltatro.android.netmusic.webreader.control;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.netmusic.webreader.WebReaderFragment;
import com.zaltatro.common.widget.button.KGCommonButton;

public class DisabledState extends BaseState {

    public DisabledState(WebReaderFragment reader) {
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
