/*
 * Shows a non-cancelable dialog with the given title and text before a permission request.
 * KGPermission.Request.start calls show, passing the system request as execute and a result
 * delivery as cancel.
 */
package com.zaltatro.common.permission;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Explains a permission before the system asks for it; the request goes on only if the user
 * agrees.
 */
public class KGCommonRational {
    private final Context context;
    private final String title;
    private final String content;

    private KGCommonRational(Context context, String title, String content) {
        this.context = context;
        this.title = title;
        this.content = content;
    }

    public static KGCommonRational newInstance(Context context, String title, String content) {
        return new KGCommonRational(context, title, content);
    }

    /**
     * OK runs execute and Cancel runs cancel; setCancelable(false) keeps the back key from
     * dismissing the dialog, so the user has to pick a button.
     */
    void show(final Runnable execute, final Runnable cancel) {
        SingleProcessPermissionDialog dialog = new SingleProcessPermissionDialog(context);
        dialog.setTitleString(title);
        dialog.setMessage(content);
        dialog.setPositiveTextAndListener(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                execute.run();
            }
        });
        dialog.setNegativeTextAndListener(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                cancel.run();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
}
