/*
 * A page that tells the user phone binding is unavailable. start passes force and from as extras.
 * A forced page ignores the back button, so the user cannot dismiss it that way.
 */
package com.zaltatro.common.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The page asking the signed-in user to bind a phone number to the account. Binding needs the
 * account server's SMS check; the page tells the user that it is not available.
 */
public class SetOrBindPhoneActivity extends Activity {

    /**
     * from is carried as an extra; this page does not read it.
     */
    public static void start(Activity activity, boolean force, String from) {
        activity.startActivity(new Intent(activity, SetOrBindPhoneActivity.class)
                .putExtra("force", force).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("为了帐号安全，请绑定手机号（短信验证暂不可用）");
        setContentView(text);
    }

    @Override
    public void onBackPressed() {
        // Without the extra, force reads as false and back works as usual; with force true the
        // press is swallowed.
        if (!getIntent().getBooleanExtra("force", false)) {
            super.onBackPressed();
        }
    }
}
