/*
 * Builds a DirectoryScanner for a rule, or answers null when the rule is missing or has an empty
 * path.
 */
package com.zaltatro.common.sharelib.scan;

import android.text.TextUtils;

import com.zaltatro.common.sharelib.DirectoryRule;

/**
 * Makes the scanner of a folder rule.
 */
public class ScanFactory {

    public static DirectoryScanner create(DirectoryRule rule) {
        return rule == null || TextUtils.isEmpty(rule.path) ? null : new DirectoryScanner(rule);
    }
}
