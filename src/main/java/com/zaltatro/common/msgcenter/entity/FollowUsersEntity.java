/*
 * An immutable id and nickname that crosses process or component boundaries as a Parcelable.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user that the signed-in user follows.
 */
public class FollowUsersEntity implements Parcelable {
    public final long userId;
    public final String nickName;

    public FollowUsersEntity(long userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes userId then nickName; createFromParcel reads them back in the same order, so both
        // must change together.
        dest.writeLong(userId);
        dest.writeString(nickName);
    }

    @Override
    public int describeContents() {
        // 0, because the object holds no file descriptors.
        return 0;
    }

    public static final Creator<FollowUsersEntity> CREATOR = new Creator<FollowUsersEntity>() {
        @Override
        public FollowUsersEntity createFromParcel(Parcel in) {
            return new FollowUsersEntity(in.readLong(), in.readString());
        }

        @Override
        public FollowUsersEntity[] newArray(int size) {
            return new FollowUsersEntity[size];
        }
    };
}
