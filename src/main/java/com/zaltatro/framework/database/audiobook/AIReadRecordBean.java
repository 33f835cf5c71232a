/*
 * Carries one AI reader record between the record database and the screens, and through Parcels.
 * The parcel constructor reads the fields in the same order writeToParcel writes them: id, url,
 * title, time, type. A new field must be added to both at the same position, or every later field
 * is read from the wrong place. id stays 0 until AIReadRecordDao.insert sets the row id.
 */
package com.zaltatro.framework.database.audiobook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page the AI reader has read: its address and title, when it was last read, and its type
 * (1 a web page).
 */
public class AIReadRecordBean implements Parcelable {
    private long id;
    private String url;
    private String title;
    /**
     * The sort key for AIReadRecordDao.queryAll, largest first.
     */
    private long time;
    private int type;

    public AIReadRecordBean() {
    }

    protected AIReadRecordBean(Parcel in) {
        id = in.readLong();
        url = in.readString();
        title = in.readString();
        time = in.readLong();
        type = in.readInt();
    }

    /**
     * Required by Parcelable. It rebuilds a bean through the parcel constructor and sizes arrays
     * for typed reads.
     */
    public static final Creator<AIReadRecordBean> CREATOR = new Creator<AIReadRecordBean>() {
        @Override
        public AIReadRecordBean createFromParcel(Parcel in) {
            return new AIReadRecordBean(in);
        }

        @Override
        public AIReadRecordBean[] newArray(int size) {
            return new AIReadRecordBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeLong(time);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
