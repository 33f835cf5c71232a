/*
 * Parcelable base with no fields of its own. writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so a round trip yields a fresh empty object.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is known about a file's download; the kinds of download extend it.
 */
public class KGFileDownloadInfo implements Parcelable {

    public KGFileDownloadInfo() {
    }

    protected KGFileDownloadInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
