package com.zaltatro.common.apm;

/**
 * The timed paths that the app measures.
 */
public enum ApmDataEnum {
    /** From a hardware entrance to the store page's first finished load. */
    APM_ENTER_STORE
}
