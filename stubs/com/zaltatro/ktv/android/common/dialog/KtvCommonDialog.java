package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.zaltatro.common.dialog8.CommonDialog;

/**
 * Stand-in for the KTV module's dialog: the app's dialog with a body that the subclass makes,
 * on the first show.
 */
public abstract class KtvCommonDialog extends CommonDialog {
    private boolean contentCreated;

    public KtvCommonDialog(Context context) {
        super(context);
    }

    protected abstract android.view.View createContentView(LayoutInflater inflater);

    public void setTitleVisible(boolean visible) {
        if (!visible) {
            setTitle("");
        }
    }

    @Override
    public void show() {
        if (!contentCreated) {
            contentCreated = true;
            setBodyView(createContentView(getLayoutInflater()));
        }
        super.show();
    }
}
