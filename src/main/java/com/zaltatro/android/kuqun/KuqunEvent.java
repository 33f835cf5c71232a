package com.zaltatro.android.kuqun;

/**
 * The group-chat state is known (after start); pages that offer the group banner decide on it.
 */
public class KuqunEvent {
}
