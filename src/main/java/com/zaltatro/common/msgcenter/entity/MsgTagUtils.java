/*
 * Pulls the group id out of a message tag of the form tag:groupid.
 */
package com.zaltatro.common.msgcenter.entity;

import android.text.TextUtils;

public class MsgTagUtils {

    /**
     * "tag:123" gives 123; a tag without a numeric group part gives 0.
     */
    public static long getGroupId(String tag) {
        if (TextUtils.isEmpty(tag) || !tag.contains(":")) {
            return 0;
        }
        try {
            // Takes everything after the first colon, so "chat:7:9" gives 0 because "7:9" is not a
            // number.
            return Long.parseLong(tag.substring(tag.indexOf(':') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
