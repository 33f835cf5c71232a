/*
 * One static check that trims before testing, so text of only spaces counts as empty, the same as
 * null.
 */
package com.zaltatro.ktv.framework.common.util;

/**
 * Checks on the texts of invite requests.
 */
public class InviteRequestManager {

    /**
     * Whether the text is null, empty or only blanks.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
