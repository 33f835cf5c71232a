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
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(CHECK_CODE_PAGE + Uri.encode(checkToken))), requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
