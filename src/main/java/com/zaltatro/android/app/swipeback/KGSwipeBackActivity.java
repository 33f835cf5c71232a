/*
 * A base activity that wraps its content in a SwipeBackLayout, so a drag from the left edge can
 * close it. setContentView inflates the layout into that wrapper, and initDelegates then attaches
 * the optional title bar to the inflated root. A background thread is started the first time
 * getWorkLooper is called, and onDestroy stops it. Subclasses must let onCreate run first, because
 * the wrapper only exists after it.
 */
package com.zaltatro.android.app.swipeback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.dialog8.CommonDialog;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtil;

/**
 * An activity that closes with a swipe from the left edge, with the app's title bar on request.
 */
public class KGSwipeBackActivity extends AbsFrameworkActivity {
    protected SwipeBackLayout mSwipeBackLayout;
    private TitleDelegate titleDelegate;
    protected Context activityContext;
    private HandlerThread workThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // setContentView uses this layout, so a subclass that calls setContentView before
        // super.onCreate gets a NullPointerException.
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first means a second setContentView replaces the old layout rather than
        // stacking on it, and it keeps the inflated root at child 0, which initDelegates reads.
        mSwipeBackLayout.removeAllViews();
        // attachToRoot is true, so the root's layout params are resolved against the FrameLayout.
        LayoutInflater.from(this).inflate(layoutResID, mSwipeBackLayout, true);
        super.setContentView(mSwipeBackLayout);
    }

    public void enableTitleDelegate() {
        if (titleDelegate == null) {
            // Created only once, so later calls keep the first delegate; its back action finishes
            // the activity.
            titleDelegate = new TitleDelegate(this, this::finish);
        }
    }

    /** Puts the enabled parts on the content view; call it after setContentView. */
    public void initDelegates() {
        // If the layout's root is not a ViewGroup, or setContentView has not run yet, the title
        // bar is silently not attached.
        if (titleDelegate != null && mSwipeBackLayout.getChildAt(0) instanceof ViewGroup) {
            titleDelegate.attach((ViewGroup) mSwipeBackLayout.getChildAt(0));
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }

    public Activity getActivity() {
        return this;
    }

    public void hideSoftInput() {
        DeviceUtils.hideSoftInput(this);
    }

    /** Shows how to reach customer service, under the given title. */
    public void openCustomerService(String title) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(getString(R.string.customer_service_contact, getString(R.string.ktv_withdraw_service_qq_num)));
        dialog.setPositiveHint("知道了");
        dialog.setButtonMode(1);
        dialog.show();
    }

    /** Called when the skin changes; the app ships its default skin only. */
    protected void onSkinAllChanged() {
    }

    /** A looper of this activity's own background thread, for work that must not block the UI. */
    public Looper getWorkLooper() {
        // Created the first time it is asked for and named after the concrete subclass; later
        // calls reuse the same thread.
        if (workThread == null) {
            workThread = new HandlerThread(getClass().getSimpleName() + "-work");
            workThread.start();
        }
        // getLooper waits until the started thread has prepared its looper, so the result is never
        // null while the thread is alive.
        return workThread.getLooper();
    }

    public void finishWithoutAnimation() {
        finish();
        // Called right after finish, so the closing animation is replaced with none.
        overridePendingTransition(0, 0);
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (workThread != null) {
            // quitSafely lets messages that are already due finish before the thread ends;
            // handlers built on this looper stop receiving work after the activity is destroyed.
            workThread.quitSafely();
        }
    }
}
