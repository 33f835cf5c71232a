package com.zaltatro.common.permission;

import android.content.Context;

import com.zaltatro.common.dialog8.CommonDialog;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;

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

    void show(final Runnable execute, final Runnable cancel) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setPositiveHint(android.R.string.ok);
        dialog.setNegativeHint(android.R.string.cancel);
        dialog.setOnDialogClickListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick() {
                execute.run();
            }

            @Override
            public void onOptionClick(DialogOption option) {
            }

            @Override
            public void onNegativeClick() {
                cancel.run();
            }
        });
        dialog.setButtonMode(2);
        dialog.setCancelable(false);
        dialog.show();
    }
}
