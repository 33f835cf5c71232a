/*
 * Parcelable subclass that adds no data; its CREATOR makes unparcelling yield this type rather
 * than the base class.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;

/**
 * The download info of a file that is being downloaded.
 */
public class KGDownloadingInfo extends KGFileDownloadInfo {

    public KGDownloadingInfo() {
    }

    private KGDownloadingInfo(Parcel in) {
        // Delegates to the base constructor, which reads nothing from the Parcel.
        super(in);
    }

    public static final Creator<KGDownloadingInfo> CREATOR = new Creator<KGDownloadingInfo>() {

        @Override
        public KGDownloadingInfo createFromParcel(Parcel in) {
            return new KGDownloadingInfo(in);
        }

        @Override
        public KGDownloadingInfo[] newArray(int size) {
            // Builds arrays of this type when a Parcel reads an array of them.
            return new KGDownloadingInfo[size];
        }
    };
}
