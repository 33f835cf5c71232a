package com.zaltatro.ktv.android.protocol.core;

/**
 * Stand-in for the KTV module's request callback.
 */
public interface ProtocolCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg, ProtocolError error);
}
