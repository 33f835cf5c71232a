package com.zaltatro.android.common.delegate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.ToastUtil;

/**
 * A page with the app's common parts (title bar, tabs, dialogs) that it switches on as needed.
 */
public class DelegateFragment extends AbsFrameworkFragment {
    protected Activity mActivity;
    private boolean titleEnabled;
    private TitleDelegate titleDelegate;
    private boolean started;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            onFragmentFirstStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    /** Once, the first time the page starts. */
    public void onFragmentFirstStart() {
    }

    public void onFragmentPause() {
    }

    public void enableTitleDelegate() {
        titleEnabled = true;
    }

    /** Creates the enabled parts on the page's view; call it once the view exists. */
    public void initDelegates() {
        if (titleEnabled && titleDelegate == null && getView() instanceof ViewGroup) {
            titleDelegate = new TitleDelegate(getActivity(), (ViewGroup) getView(), this::finish);
            titleDelegate.setMenuVisible(hasMenu());
        }
    }

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }

    public boolean hasMenu() {
        return false;
    }

    public void showToast(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }
}
