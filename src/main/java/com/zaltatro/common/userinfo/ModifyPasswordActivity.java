/*
 * Shows a single line of text in place of a password form; nothing on this page sends a request.
 */
package com.zaltatro.common.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The page for changing the account's password, which the account server does only after an SMS
 * check; the page tells the user that SMS verification is not available.
 */
public class ModifyPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("修改密码需要短信验证（暂不可用）");
        setContentView(text);
    }
}
