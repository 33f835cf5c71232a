/*
 * An immutable Parcelable pair carried in fragment arguments under "app_route_entity".
 * writeToParcel and the Parcel constructor must keep the same order, pid and then path.
 */
package com.zaltatro.android.app.miniapp.route;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a mini-app route leads: the mini-app's id (pid) and the path in it.
 */
public class AppRouteEntity implements Parcelable {
    private final String pid;
    private final String path;

    public AppRouteEntity(String pid, String path) {
        this.pid = pid;
        this.path = path;
    }

    /**
     * Reads in the order writeToParcel wrote; changing either side alone would swap pid and path.
     */
    protected AppRouteEntity(Parcel in) {
        pid = in.readString();
        path = in.readString();
    }

    public String getPid() {
        return pid;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the object from a parcel.
     */
    public static final Creator<AppRouteEntity> CREATOR = new Creator<AppRouteEntity>() {
        @Override
        public AppRouteEntity createFromParcel(Parcel in) {
            return new AppRouteEntity(in);
        }

        @Override
        public AppRouteEntity[] newArray(int size) {
            return new AppRouteEntity[size];
        }
    };
}
