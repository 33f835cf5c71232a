/*
 * A followed-and-following user that can be passed between Android components as a Parcelable.
 */
package com.zaltatro.common.userinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user that the signed-in user follows and is followed by.
 */
public class FriendEntity implements Parcelable {
    public final long userId;
    public final String nickName;

    public FriendEntity(long userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the read order in createFromParcel: userId first, then
        // nickName.
        dest.writeLong(userId);
        dest.writeString(nickName);
    }

    @Override
    public int describeContents() {
        // 0 because the object carries no file descriptors.
        return 0;
    }

    public static final Creator<FriendEntity> CREATOR = new Creator<FriendEntity>() {
        @Override
        public FriendEntity createFromParcel(Parcel in) {
            return new FriendEntity(in.readLong(), in.readString());
        }

        @Override
        public FriendEntity[] newArray(int size) {
            return new FriendEntity[size];
        }
    };
}
