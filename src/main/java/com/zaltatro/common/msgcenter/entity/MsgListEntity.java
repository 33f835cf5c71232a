/*
 * One page of messages plus a flag for more, sent across processes; writeToParcel and
 * createFromParcel must keep the same order, the list first and then the flag.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of one key's messages, oldest first, and whether more are on the far side of it.
 */
public class MsgListEntity implements Parcelable {
    public final List<MsgEntity> msgs;
    public final boolean hasMore;

    public MsgListEntity(List<MsgEntity> msgs, boolean hasMore) {
        this.msgs = msgs;
        this.hasMore = hasMore;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(msgs);
        // The flag travels as the int 1 or 0, and any nonzero value reads back as true.
        dest.writeInt(hasMore ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MsgListEntity> CREATOR = new Creator<MsgListEntity>() {
        @Override
        public MsgListEntity createFromParcel(Parcel in) {
            // readTypedList fills a fresh list, building each element with the CREATOR of
            // MsgEntity.
            List<MsgEntity> msgs = new ArrayList<>();
            in.readTypedList(msgs, MsgEntity.CREATOR);
            return new MsgListEntity(msgs, in.readInt() != 0);
        }

        @Override
        public MsgListEntity[] newArray(int size) {
            return new MsgListEntity[size];
        }
    };
}
