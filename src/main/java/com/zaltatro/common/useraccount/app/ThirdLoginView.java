/*
 * Builds the login row in code: a title, then one button per third-party name. Each button's label
 * picks a login method, and that method reports failure to the page's LoginCallback at once. The
 * view also serves as QuickLoginManager's LoginView. It registers itself on init, on start and on
 * resume, and on destroy it unregisters only if it is still the registered view. It turns the
 * manager's messages into the host account fragment's loading dialog and into toasts. The setters
 * only store the source, partner id, web type and web helper.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.login.LoginStatus;
import com.zaltatro.common.useraccount.app.pwapp.QuickLoginManager;
import com.zaltatro.common.useraccount.protocol.AccountLoginRequest;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.login.WebLoginHelper;

/**
 * The login row under a login page: the one-key login through the main music app (this view is
 * the quick login's view) and the WeChat, QQ and Renren logins. No third-party login service is
 * on this device: those logins report a failure to the page's callback.
 */
public class ThirdLoginView extends LinearLayout implements QuickLoginManager.LoginView {
    private final Fragment fragment;
    private final AccountLoginRequest.LoginCallback callback;
    private String source;
    private int partnerId;
    private String webType;
    private boolean fromWeb;
    private WebLoginHelper webHelper;

    public ThirdLoginView(Fragment fragment, AccountLoginRequest.LoginCallback callback, String title, String source) {
        // Uses the fragment's activity as its context, so the fragment must already be attached
        // when the view is built.
        super(fragment.getActivity());
        this.fragment = fragment;
        this.callback = callback;
        this.source = source;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        addView(titleView);
        LinearLayout buttons = new LinearLayout(getContext());
        addView(buttons);
        // The labels double as routing keys in onClick; renaming one here means changing the
        // comparisons there as well.
        String[] names = {"微信", "QQ", "人人"};
        for (final String name : names) {
            Button button = new Button(getContext());
            button.setText(name);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any label other than the first two falls through to the Renren login.
                    if ("微信".equals(name)) {
                        loginByWechat();
                    } else if ("QQ".equals(name)) {
                        loginByTencent();
                    } else {
                        loginByRenren();
                    }
                }
            });
            buttons.addView(button);
        }
    }

    public void setmSource(String source) {
        this.source = source;
    }

    public void setPartnerid(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    public void setFromWeb(boolean fromWeb, WebLoginHelper webHelper) {
        this.fromWeb = fromWeb;
        this.webHelper = webHelper;
    }

    public void refreshLoginViews() {
        // Only makes the row visible; it does not rebuild the buttons.
        setVisibility(VISIBLE);
    }

    /**
     * Makes this view the one that the quick login reports to.
     */
    public void initOneKeyLogin() {
        // The manager holds one view, so the latest caller wins. onResume calls this so that the
        // page in front gets the reports again.
        QuickLoginManager.getInstance().setView(this);
    }

    public void startOneKeyLogin() {
        initOneKeyLogin();
        // Registers first, so progress and errors from this quick login reach this view.
        QuickLoginManager.getInstance().startQuickLogin();
    }

    public void onResume() {
        initOneKeyLogin();
    }

    public void onDestroy() {
        // Clears the registration only if no other view has taken it since, so destroying a page
        // in the background does not cut off the page in front.
        if (QuickLoginManager.getInstance().getView() == this) {
            QuickLoginManager.getInstance().setView(null);
        }
    }

    public KgUserLoginAndRegActivity.ActivityResultHandler getOnActivityResult() {
        // Returns a new handler on every call, and that handler ignores every result.
        return new KgUserLoginAndRegActivity.ActivityResultHandler() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // no third-party login service answers on this device
            }
        };
    }

    public void loginByWechat() {
        // Fails at once on the caller's thread with a LoginStatus built from false, and no screen
        // opens; the QQ and Renren methods below do the same.
        callback.onFailure(new LoginStatus(false));
    }

    public void loginByTencent() {
        callback.onFailure(new LoginStatus(false));
    }

    public void loginByRenren() {
        callback.onFailure(new LoginStatus(false));
    }

    @Override
    public void showMessage(int msg) {
        // The message is a string resource id shown as the loading dialog's title. A host fragment
        // that is not an account page drops it.
        if (fragment instanceof CommonBaseAccountFragment) {
            ((CommonBaseAccountFragment) fragment).showLoading(msg);
        }
    }

    @Override
    public void showError(String msg) {
        // Errors always go to a toast, whatever the host fragment's type.
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void hideLoading() {
        if (fragment instanceof CommonBaseAccountFragment) {
            ((CommonBaseAccountFragment) fragment).hideLoading();
        }
    }

    @Override
    public FragmentActivity getAttachActivity() {
        return fragment.getActivity();
    }

    @Override
    public boolean isAttached() {
        // Follows the fragment's isAdded, not this view's window state.
        return fragment.isAdded();
    }
}
