package com.zaltatro.common.sharesdk.platform;

/**
 * Stand-in for the share platform SDK's result: the code (0 = shared) and message that the
 * platform answered.
 */
public class ShareResult {
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -1;

    private final int code;
    private final String message;

    public ShareResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == CODE_OK;
    }
}
