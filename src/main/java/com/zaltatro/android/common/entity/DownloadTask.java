package com.zaltatro.android.common.entity;

/**
 * A download that the fee check hands on: its type, action and fee parameter.
 */
public class DownloadTask {
}
