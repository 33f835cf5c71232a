/*
 * Immutable value that carries a relation server's answer: the constructor sets every field once,
 * and the getters only read them back.
 */
package com.zaltatro.common.userCenter;

/**
 * The answer to a follow or unfollow: the operation (0 follow, 1 unfollow, 3 remove a fan), the
 * relation that results, or the error code of a refusal.
 */
public class FollowResult {
    private final boolean success;
    private final int operation;
    private final int relationType;
    /**
     * Check isSuccess before reading this: FollowProtocol falls back to ERROR_NETWORK when the
     * answer has no error_code, even when the status says success.
     */
    private final int errorCode;

    public FollowResult(boolean success, int operation, int relationType, int errorCode) {
        this.success = success;
        this.operation = operation;
        this.relationType = relationType;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getOperation() {
        return operation;
    }

    /**
     * 1 the user now follows the other, 3 both follow each other.
     */
    public int getRelationType() {
        return relationType;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
