/*
 * A base activity that owns at most one ProgressDialog at a time. Each show replaces the previous
 * dialog, dismissProgressDialog shows nothing and clears the reference, and onDestroy dismisses
 * any dialog still up. The rxLifeEnabled flag is only set here.
 */
package com.zaltatro.android.common.delegate;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.zaltatro.common.base.AbsFrameworkActivity;

/**
 * An activity with the app's common parts (progress dialog, Rx lifetime) that it switches on as
 * needed.
 */
public class DelegateActivity extends AbsFrameworkActivity {
    private ProgressDialog progressDialog;
    private boolean rxLifeEnabled;

    public void enableRxLifeDelegate() {
        rxLifeEnabled = true;
    }

    public void showProgressDialog(boolean cancelable, boolean canceledOnTouchOutside, String message,
                                   DialogInterface.OnCancelListener cancelListener,
                                   DialogInterface.OnDismissListener dismissListener) {
        // No dialog is shown while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Any earlier dialog is dismissed first, so only one is ever held.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.setOnDismissListener(dismissListener);
        progressDialog.show();
    }

    /**
     * The loading dialog that a page of this activity asks for (pageKey names the page; type 4 is
     * the plain loading, with no message).
     */
    public void showProgressDialog(boolean cancelable, String pageKey, int type,
                                   DialogInterface.OnDismissListener dismissListener) {
        // Delegates to the full overload with no message and no cancel listener, and not
        // cancelable by touching outside.
        showProgressDialog(cancelable, false, null, null, dismissListener);
    }

    /** How the status bar follows this page: 0 with the skin, 1 fixed, 2 see-through. */
    public int getStatusBarActionType() {
        return 0;
    }

    public void dismissProgressDialog() {
        // Dismissing only a showing dialog avoids calling dismiss twice; the reference is dropped
        // either way, so the next show builds a new dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismisses before super.onDestroy, so no dialog window outlives the activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
