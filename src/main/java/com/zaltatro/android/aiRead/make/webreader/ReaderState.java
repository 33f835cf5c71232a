/*
 * Base of the bottom-bar states: each subclass passes its label, button style, icon and enabled
 * flag, and the constructor applies them to the reader's views.
 */
package com.zaltatro.android.aiRead.make.webreader;

import android.view.View;

import com.zaltatro.common.widget.button.KGCommonButton;

/**
 * A state of the reader's bottom bar. Constructing one restyles the reader's buttons at once, so
 * build states on the UI thread; onReadClick runs what the read button does in it.
 */
public abstract class ReaderState {

    /**
     * The reader whose buttons were styled; subclasses call its play methods from onReadClick.
     */
    protected AIWebReaderFragment reader;

    public ReaderState(AIWebReaderFragment reader, String label, int style, int icon, boolean enabled) {
        this.reader = reader;
        KGCommonButton readWebButton = reader.getKGCommonButtonReadWebPage();
        readWebButton.setText(label);
        readWebButton.setStyle(style);
        readWebButton.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        readWebButton.setEnabled(enabled);

        reader.getKGCommonButtonReadPerson().setEnabled(enabled);
        reader.getKGCommonButtonReadSpeed().setEnabled(enabled);

        // Every state hides the fail reason, so a failure message has to be shown again after the
        // new state is built.
        reader.getTextViewFailReason().setVisibility(View.GONE);
    }

    public abstract void onReadClick();
}
