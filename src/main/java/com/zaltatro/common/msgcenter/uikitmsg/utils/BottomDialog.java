/*
 * Shows a dialog pinned to the bottom of the screen at full display width, holding a title, a
 * caller-supplied content view, an action button and a close button. The constructor inflates the
 * fixed layout and sizes the window, so setDialogContent can then fill in those views; the close
 * button records the click before dismissing.
 */
package com.zaltatro.common.msgcenter.uikitmsg.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;

public class BottomDialog extends Dialog {
    public BottomDialog(Context context) {
        super(context, R.style.BottomDialogTheme);
        setContentView(R.layout.uikit_msgc_pw_bottom_dialog);
        applyWindowParams(context);
    }

    /**
     * Called from the constructor. It takes the default display's width in pixels as the window
     * width, lets the height wrap the content, and anchors the window to the bottom edge.
     */
    protected void applyWindowParams(Context context) {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = display.getWidth();

        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // 设置整体的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Decor padding is cleared first, so this width reaches both screen edges.
        p.width = screenWidth;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);

    }

    public void setDialogContent(String title, View contentView, View.OnClickListener listener){
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.msgc_pw_bm_dialog_content);
        if(contentLayout != null){
            // Each call appends another child, so calling this twice leaves two content views
            // stacked. The content fills the container's width and wraps its height.
            contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        View btn = findViewById(R.id.msgc_pw_bm_dialog_btn);
        if(btn != null){
            btn.setOnClickListener(listener);
        }
        TextView titleTv = (TextView) findViewById(R.id.msgc_pw_bm_dialog_title);
        if(titleTv != null){
            titleTv.setText(title);
        }
        View close = findViewById(R.id.msgc_pw_bm_dialog_close);
        if(close != null){
            close.setOnClickListener(new View.OnClickListener() {
                public void dismissOnClick(View v){
                    BottomDialog.this.dismiss();
                }
                @Override
                public void onClick(View v) {
                    // A failure while tracking is ignored, so the dialog still closes.
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable throwable) {
                    }
                    dismissOnClick(v);
                }
            });
        }
    }
}
