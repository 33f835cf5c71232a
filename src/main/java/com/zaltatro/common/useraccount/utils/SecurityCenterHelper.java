/*
 * Opens the security centre URL with ACTION_VIEW, passing the title and the after-login jump flag
 * as extras.
 */
package com.zaltatro.common.useraccount.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the account security centre page that the account server named for a login.
 */
public class SecurityCenterHelper {

    /**
     * canJumpH5 travels as the extra login_suc_can_jump_h5 for whichever page handles the URL.
     */
    public static void openSecurityCenter(Context context, String title, String url, boolean canJumpH5) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("title", title)
                .putExtra("login_suc_can_jump_h5", canJumpH5);
        if (!(context instanceof Activity)) {
            // Android requires a new task when starting an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
