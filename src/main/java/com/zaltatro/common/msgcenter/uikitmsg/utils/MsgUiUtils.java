/*
 * Shows a configurable message dialog and holds small stateless helpers for the message UI.
 * showResendDialog builds on showMessageDialog: when the user confirms and the device is online,
 * it hands the entity and callback to UikitMsgSendApi.resendUI. The other methods are
 * self-contained transforms of strings, JSON and drawables, and they share no state.
 */
package com.zaltatro.common.msgcenter.uikitmsg.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgUiUtils {
    /**
     * Builds a PopDialog that touches outside cannot close and that closes itself when its view is
     * clicked. A null or empty title hides the title row. A non-empty title is shown in bold at
     * 17dp. The message is centred horizontally, and l receives the button callbacks.
     */
    public static void showMessageDialog(Context context, String title, String msg, String buttonText,
                                         DialogButtonListener l) {
        PopDialog messageDialog = new PopDialog(context);
        messageDialog.setCanceledOnTouchOutside(false);
        if (TextUtils.isEmpty(title)) {
            messageDialog.setTitleVisible(false);
        } else {
            messageDialog.setTitleVisible(true);
            messageDialog.setTitle(title);
            TextView titleView = messageDialog.getTitleView();
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        messageDialog.setMessage(msg);
        messageDialog.setThemeColor(Color.BLACK);
        TextView buttonTV = messageDialog.getButtonView();
        buttonTV.setText(buttonText);
        messageDialog.setDismissOnClickView(true);
        messageDialog.getmText().setGravity(Gravity.CENTER_HORIZONTAL);
        messageDialog.setOnDialogClickListener(l);
        messageDialog.show();
    }

    public static void showResendDialog(final Context context, final UikitMsgUIEntity entity,
                                        final UikitMsgSendApi.UikitMsgSendCallback callback) {
        // Passes a null title so the title row is hidden. Only the positive button acts, and only
        // while NetworkUtils reports a connection. Otherwise the dialog simply closes without
        // resending.
        MsgUiUtils.showMessageDialog(context, null, "消息发送失败，是否重新发送消息？", "", new DialogButtonListener() {
            @Override
            public void onPositiveClick() {
                if (NetworkUtils.isConnected(context)) {
                    UikitMsgSendApi.resendUI(entity, callback);
                }
            }

            @Override
            public void onOptionClick(DialogOption dialogOption) {

            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    /**
     * Trims only when splitting on ":" gives exactly two parts. "abc:12" becomes "abc", and ":abc"
     * becomes "". "a:b:c" is returned unchanged, and so is "abc:", because split drops the
     * trailing empty part and leaves one element. Null is returned as is.
     */
    public static String stripSuffixAfterColon(String content) {
        if (content != null && content.contains(":")) {
            String splits[] = content.split(":");
            if (splits.length == 2) {
                content = splits[0];
            }
        }
        return content;
    }

    /**
     * A missing "nickname" key gives "" from optString, and malformed JSON also gives "".
     * Otherwise the value is returned as it stands.
     */
    public static String parseNickname(String json) {
        String nickname = "";
        try {
            nickname = new JSONObject(json).optString("nickname");
            if (TextUtils.isEmpty(nickname))
                return nickname;
        } catch (JSONException e) {
            return "";
        }
        return nickname;
    }

    /**
     * Calls mutate() first so the colour filter does not spread to other drawables that share the
     * same constant state. SRC_ATOP colours only the opaque pixels and keeps the shape's alpha. A
     * null drawable gives null.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            Drawable temp = drawable.mutate();
            temp.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            return temp;
        }
        return null;
    }
}
