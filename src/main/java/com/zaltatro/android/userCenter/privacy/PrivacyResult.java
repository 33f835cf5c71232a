/*
 * Both fields start at -1 and stay there until something sets them.
 */
package com.zaltatro.android.userCenter.privacy;

/**
 * The user's privacy values: 0 only me, 1 everyone, 2 friends; -1 unknown.
 */
public class PrivacyResult {
    public int userInfoPrivacy = -1;
    public int socialPrivacy = -1;
}
