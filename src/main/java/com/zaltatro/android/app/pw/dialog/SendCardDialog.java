/*
 * Confirmation dialog that asks whether to send a named user's personal card. The caller passes
 * the name and a SendCardListener. onCreate sizes the window first and then wires the views. Each
 * of the two buttons reports the click to DataCollector, calls the matching listener method and
 * dismisses the dialog. With a null listener neither button does anything, so the dialog stays
 * open.
 */
package com.zaltatro.android.app.pw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.utils.text.TextSanitizer;
import com.zaltatro.common.utils.DisplayUtil;

public class SendCardDialog extends Dialog {

    private Context context;
    private TextView cancelView;
    private SendCardListener listener;
    private TextView confirmView;
    private TextView userNameView;
    private String userName;

    public SendCardDialog(Context context, String userName, SendCardListener sendCardListener) {
        super(context);
        this.userName = userName;
        this.context = context;
        listener = sendCardListener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.uikit_msgc_pw_send_person_card_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Centres the dialog across the screen.
            attributes.gravity = Gravity.CENTER_HORIZONTAL;
            // The width is the screen width less a 47.5 dp margin on each side. For example, at 2x
            // density the margin is 95 px, so a 720 px screen gives a 530 px dialog.
            attributes.width = context.getResources().getDisplayMetrics().widthPixels - (DisplayUtil.dpToPx(context, 47.5f) * 2);
            window.setAttributes(attributes);
        }
        initViews();
    }

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.dialog_cancel_tv);
        confirmView = (TextView) findViewById(R.id.dialog_confirm_tv);
        userNameView = (TextView) findViewById(R.id.dialog_user_name_tv);
        // A null or empty name leaves the layout's default text. Otherwise the name is sanitized
        // before it is placed in the confirmation sentence.
        if (!TextUtils.isEmpty(this.userName))
            userNameView.setText("确认发送" + TextSanitizer.sanitize(this.userName) + "的个人名片吗？");
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                if (SendCardDialog.this.listener != null) {
                    SendCardDialog.this.listener.onCancel();
                    SendCardDialog.this.dismiss();
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    // Tracking failures are swallowed so that analytics cannot stop the click from
                    // being handled.
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                if (SendCardDialog.this.listener != null) {
                    SendCardDialog.this.listener.onConfirm();
                    SendCardDialog.this.dismiss();
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        });
    }

    /**
     * Callbacks for the two buttons; each is called just before the dialog dismisses itself.
     */
    public interface SendCardListener {
        void onCancel();

        void onConfirm();
    }
}
