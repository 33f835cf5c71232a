/*
 * An immutable name and value tied to a message by its id, sent across processes as a Parcelable.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra data that a message carries (its status, say), by name.
 */
public class MsgExtra implements Parcelable {
    public final long msgId;
    public final String name;
    public final String value;

    public MsgExtra(long msgId, String name, String value) {
        this.msgId = msgId;
        this.name = name;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order msgId, name, value must match the reads in createFromParcel, which also take
        // the two strings in that order.
        dest.writeLong(msgId);
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are held.
        return 0;
    }

    public static final Creator<MsgExtra> CREATOR = new Creator<MsgExtra>() {
        @Override
        public MsgExtra createFromParcel(Parcel in) {
            return new MsgExtra(in.readLong(), in.readString(), in.readString());
        }

        @Override
        public MsgExtra[] newArray(int size) {
            return new MsgExtra[size];
        }
    };
}
