/*
 * Gives the account pages shared helpers on top of DelegateFragment. onAttach stores the context
 * that the toast and soft-input helpers use, so those helpers must run after the fragment is
 * attached. The loading helpers create one LoadingDialog per fragment only when first needed and
 * then reuse it, so repeated show calls never stack dialogs.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.dialog.LoadingDialog;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;

/**
 * Base of the login and registration pages: the agreement box, toasts, the loading spinner and
 * the broadcasts of the registration flow.
 */
public class CommonBaseAccountFragment extends DelegateFragment {
    public static final String ACTION_REGISTER = "com.zaltatro.android.action.register";
    public static final String ACTION_REGISTER_SUCCESS = "com.zaltatro.android.action.register_success";

    protected Context mContext;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Whether the user ticked the box agreeing to the user agreement and privacy policy.
     */
    public boolean isAgreementChecked() {
        // Looks the box up in the fragment's views on every call. A page without the box reads as
        // not agreed.
        CheckBox box = (CheckBox) findViewById(R.id.kg_login_agreement_check);
        return box != null && box.isChecked();
    }

    /**
     * The activity was opened again with new arguments.
     */
    public void onNewBundle(Bundle args) {
    }

    public void hideSoftInput() {
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public void showToastLong(String msg) {
        ToastUtil.showLong(mContext, msg);
    }

    public void showLoading() {
        // Created on the first call with the current activity and kept for the fragment's life.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // Repeated calls do nothing more: show runs only when the dialog is not already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoading(int textRes) {
        showLoading();
        // Goes through showLoading first, so the dialog exists before its title is set.
        loadingDialog.setTitle(textRes);
    }

    public void hideLoading() {
        // Does nothing when no dialog has been created yet or when it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
