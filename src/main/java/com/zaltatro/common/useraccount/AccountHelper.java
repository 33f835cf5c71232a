/*
 * Opens the account check-code web page and broadcasts the outcome of a web-run sign-in to the
 * delegate that asked for it. Both notify methods send the same action and carry the delegate
 * extra. One also carries success and token, the other account_key, so a receiver tells the two
 * apart by their extras.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Account pages that the login screens open.
 */
public class AccountHelper {
    private static final String CHECK_CODE_PAGE = "https://user.api.example/h5/checkcode?check_token=";

    /**
     * The check-code page for the token; its answer comes back under requestCode.
     */
    public static void openCheckCodePage(Activity activity, String checkToken, int requestCode) {
        try {
            // The token is URI-encoded before it is appended, so characters such as & or = stay
            // inside the check_token value. The page's answer returns through the activity's
            // onActivityResult under requestCode.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(CHECK_CODE_PAGE + Uri.encode(checkToken))), requestCode);
        } catch (ActivityNotFoundException e) {
            // When no app can view the URL, the page does not open and no result ever arrives for
            // requestCode.
            e.printStackTrace();
        }
    }

    /** Sent to sign-in delegates: the result of a sign-in that a web page ran for them. */
    public static final String ACTION_DELEGATE_LOGIN_RESULT = "com.zaltatro.android.action.delegate_login_result";

    /** Tells the delegate (by class name) whether the web sign-in gave a token. */
    public static void notifyLoginResult(boolean success, String token, String delegate) {
        com.zaltatro.common.broadcast.BroadcastHelper.sendBroadcast(new Intent(ACTION_DELEGATE_LOGIN_RESULT)
                .putExtra("delegate", delegate).putExtra("success", success).putExtra("token", token));
    }

    /** Tells the delegate the account key that the web sign-in gave. */
    public static void notifyAccountKey(String accountKey, String delegate) {
        com.zaltatro.common.broadcast.BroadcastHelper.sendBroadcast(new Intent(ACTION_DELEGATE_LOGIN_RESULT)
                .putExtra("delegate", delegate).putExtra("account_key", accountKey));
    }
}
