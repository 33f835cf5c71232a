package com.zaltatro.framework.statistics.easytrace;

/**
 * The traced user actions.
 */
public enum EasyTraceEvent2 {
    UNBIND_ACCOUNT,
    UNBIND_ACCOUNT_SUCCESS
}
