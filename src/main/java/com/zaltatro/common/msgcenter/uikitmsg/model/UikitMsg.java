/*
 * Defines the known message tags as constants of the ModelTag interface and checks incoming tags
 * against them by reflecting over its fields. Field names equal their values, so matching a name
 * is the same as matching the tag string.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.uikitmsg.utils.MsgUiUtils;
import com.zaltatro.common.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

public class UikitMsg {

    /**
     * SOURCE retention only concerns uses of the annotation; its constant fields stay readable
     * through getFields at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModelTag {

        String pwchat = "pwchat";
        String pw_notification = "pw_notification";
        String pw_order = "pw_order";

    }

    /**
     * With equal set, the tag must match a name exactly; otherwise it only has to start with one.
     * For example, "pwchat:9" passes with equal false and fails with true. No name is a prefix of
     * another, so field order does not change the result.
     */
    public static boolean isValidTag(String msgTag, boolean equal) {
        Class message = ModelTag.class;
        boolean result = false;
        for (Field field : message.getFields()) {
            if (field !=null) {
                String fieldName = field.getName();
                if (LogUtils.LOG_ENABLED) {
                    LogUtils.debug("UikitMsgController", "isMsgTagLeagal() equal: " + equal + ", field: " + fieldName + ", msgTag: " + msgTag);
                }
                if (equal) {
                    result = msgTag.equals(fieldName);
                }
                else {
                    result = msgTag.startsWith(fieldName);
                }
                if (result) {
                    break;
                }
            }

        }
        return result;
    }


    /**
     * Returns the field name equal to the tag as reduced by MsgUiUtils.stripSuffixAfterColon, or
     * null when nothing matches or reflection throws.
     */
    public static String matchTagName(String msgTag) {
        Class message = ModelTag.class;

        try {
            for (Field field : message.getFields()) {
                if (field !=null) {
                    String fieldName = field.getName();
                    if (LogUtils.LOG_ENABLED) {
                        LogUtils.debug("UikitMsgController", "isTagStartsWith() field: " + fieldName + ", msgTag: " + msgTag);
                    }
                    if (TextUtils.equals(MsgUiUtils.stripSuffixAfterColon(msgTag), fieldName)) {
                        return fieldName;
                    }
                }

            }
                return null;
        } catch (Throwable t) {
            LogUtils.error(t);
        }
        return null;
    }

}
