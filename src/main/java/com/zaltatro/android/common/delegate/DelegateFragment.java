package com.zaltatro.android.common.delegate;

import android.view.View;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * A page with the app's common parts (title bar, tabs, dialogs) that it switches on as needed.
 */
public class DelegateFragment extends AbsFrameworkFragment {

    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }
}
