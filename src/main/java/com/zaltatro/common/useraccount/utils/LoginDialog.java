/*
 * A dialog whose only content is a text field for the check code. The caller checks hasInputCode,
 * then takes getLoginParams to retry the login with the key it passed in and the typed code.
 */
package com.zaltatro.common.useraccount.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.zaltatro.common.useraccount.entity.LoginParams;

/**
 * The dialog in which the user types the check code that a login asks for.
 */
public class LoginDialog extends Dialog {
    private final EditText codeView;
    /**
     * Passed in at construction and copied unchanged into every LoginParams this dialog builds.
     */
    private final String verifyKey;

    public LoginDialog(Context context, String verifyKey) {
        super(context);
        this.verifyKey = verifyKey;
        codeView = new EditText(context);
        setContentView(codeView);
    }

    /**
     * False for an empty field; whitespace alone still counts as input.
     */
    public boolean hasInputCode() {
        return !TextUtils.isEmpty(codeView.getText());
    }

    public LoginParams getLoginParams() {
        LoginParams params = new LoginParams();
        params.verifyKey = verifyKey;
        // The text as typed, not trimmed.
        params.verifyCode = codeView.getText().toString();
        return params;
    }
}
