/*
 * Builds its screen in code as a single TextView, with no layout resource, and names the phone
 * number taken from the launching intent.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The second verification of a login: an SMS code to the account's phone (extra "mobile"). The page
 * tells the user where the code would go; SMS verification is not available.
 */
public class LoginSecondVerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String mobile = getIntent().getStringExtra("mobile");
        // A missing mobile extra leaves a blank in the message instead of the word null.
        text.setText("登录需要验证手机号 " + (mobile == null ? "" : mobile) + "（短信验证暂不可用）");
        setContentView(text);
    }
}
