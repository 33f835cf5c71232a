/*
 * Gates a page's WebHandler calls to one KugouTingWebLogic. superCall forwards only while enabled
 * is true. OnCreate or setEnabled(true) turns it on, and onFinish or OnDestory turns it off;
 * OnDestory also releases the logic.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.web.WebHandler;

/**
 * A page's {@link WebHandler}: hands the page's bridge calls to its {@link KugouTingWebLogic}
 * while it is enabled (from OnCreate to OnDestory, or switched by the page).
 */
public class KugouLogicWebLogicProxy extends WebHandler {
    private KugouTingWebLogic logic;
    /**
     * False until OnCreate or setEnabled(true).
     */
    private boolean enabled;

    public KugouLogicWebLogicProxy(String url, AbsFrameworkActivity activity, DelegateFragment fragment, FlexoWebCallback callback) {
        // url and activity are not kept; the logic is created here and never replaced.
        logic = new KugouTingWebLogic(fragment, callback);
    }

    public KugouTingWebLogic getLogic() {
        return logic;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void OnCreate() {
        enabled = true;
    }

    public void onResume() {
    }

    public void onFragmentResume() {
    }

    @Override
    public String superCall(int flag, String args) {
        if (!enabled || logic == null) {
            // A disabled proxy answers {"status":0}, the same reply the logic gives an unknown
            // code.
            return KugouTingWebLogic.status(0, null, null);
        }
        return logic.superCall(flag, args);
    }

    public String superCall(int flag) {
        return superCall(flag, null);
    }

    public void onRightButtonClick(Context context, int index) {
        if (enabled && logic != null) {
            logic.onRightButtonClick(index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onFinish() {
        enabled = false;
    }

    @Override
    public void OnDestory() {
        enabled = false;
        if (logic != null) {
            logic.release();
        }
    }
}
