/*
 * Process-wide membership flag; because it is volatile, a value set on one thread is seen by reads
 * on any other.
 */
package com.zaltatro.android.kuqun.kuqunMembers.state;

/**
 * Whether the user is a member of the group-listening room that plays.
 */
public class KuqunMemberState {
    private static volatile boolean member;

    public static boolean isMember() {
        return member;
    }

    public static void setMember(boolean isMember) {
        member = isMember;
    }
}
