/*
 * Logs the sizes of Parcel data around a cross-process call. beginCall records the write position
 * before the call's data is written, and endCall logs how much was written after it. The read and
 * reply sizes are logged separately.
 */
package com.zaltatro.framework.common.utils.stacktrace;

import android.os.Parcel;

import com.zaltatro.common.utils.LogUtils;

/**
 * Traces the service calls that cross a process: the size of each call's data and reply.
 */
public class InviteContract {

    /** Called before a call is sent; returns the data's start position for endCall. */
    public static int beginCall(Parcel data) {
        // The caller must keep this value and pass it to endCall for the same Parcel.
        return data.dataPosition();
    }

    public static void endCall(Parcel data, int start) {
        // Example: a start of 0 and a data size of 48 log "sent 48 bytes".
        LogUtils.debug("InviteContract", "sent " + (data.dataSize() - start) + " bytes");
    }

    public static void onReadDone(Parcel data) {
        // A position below the size shows bytes left unread; "read 40 of 48 bytes" leaves 8.
        LogUtils.debug("InviteContract", "read " + data.dataPosition() + " of " + data.dataSize() + " bytes");
    }

    public static void onTransactDone(int code, Parcel reply) {
        // A null reply is logged as 0 bytes.
        LogUtils.debug("InviteContract", "call " + code + " replied " + (reply == null ? 0 : reply.dataSize()) + " bytes");
    }
}
