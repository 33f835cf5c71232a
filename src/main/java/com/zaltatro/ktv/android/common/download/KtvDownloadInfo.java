/*
 * Holds a download task's id, state and file download entry, and passes them between Android
 * components as a Parcelable through writeToParcel, the private Parcel constructor and CREATOR.
 */
package com.zaltatro.ktv.android.common.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;

/**
 * K歌下载对象，用于读取和保存数据
 */
public class KtvDownloadInfo implements Parcelable {
    /**
     * 状态
     */
    private int state;

    /**
     * 任务id
     */
    private long taskId;

    /**
     * 下载项信息，一般保存KGDownloadingInfo对象
     */
    private KGFileDownloadInfo fileDownloadInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public KGFileDownloadInfo getFileDownloadInfo() {
        return fileDownloadInfo;
    }

    /**
     * Never returns null: if the entry is missing or is not a KGDownloadingInfo, a new empty one
     * is returned without being stored, so changes made to it are lost.
     */
    public KGDownloadingInfo getDownloadingInfo() {
        if (fileDownloadInfo == null) {
            return new KGDownloadingInfo();
        }

        if (fileDownloadInfo instanceof KGDownloadingInfo) {
            return (KGDownloadingInfo) fileDownloadInfo;
        }

        return new KGDownloadingInfo();
    }

    public void setFileDownloadInfo(KGFileDownloadInfo fileDownloadInfo) {
        this.fileDownloadInfo = fileDownloadInfo;
    }

    public KtvDownloadInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order taskId, fileDownloadInfo, state must match the reads in the Parcel
        // constructor; reordering only one side misreads every field.
        dest.writeLong(taskId);
        dest.writeParcelable(fileDownloadInfo, flags);
        dest.writeInt(state);
    }

    private KtvDownloadInfo(Parcel in) {
        this.taskId = in.readLong();
        // Resolves the nested entry with KGDownloadingInfo's class loader; a null entry written
        // out reads back as null.
        this.fileDownloadInfo = (KGFileDownloadInfo) in.readParcelable(KGDownloadingInfo.class.getClassLoader());
        this.state = in.readInt();
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<KtvDownloadInfo> CREATOR = new Creator<KtvDownloadInfo>() {

        @Override
        public KtvDownloadInfo createFromParcel(Parcel in) {
            return new KtvDownloadInfo(in);
        }

        @Override
        public KtvDownloadInfo[] newArray(int size) {
            return new KtvDownloadInfo[size];
        }
    };
}
