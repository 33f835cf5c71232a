/*
 * A Parcelable pair of ad id and position, handed to a page as an argument so that its
 * AdStayTracker can report the stay; ids are kept as text.
 */
package com.zaltatro.android.ads.adstat.bi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The ad whose page the user opened, for the time spent on it.
 */
public class AdStayEntity implements Parcelable {
    public final String adId;
    public final String position;

    public AdStayEntity(String adId, String position) {
        this.adId = adId;
        this.position = position;
    }

    /**
     * A numeric id becomes its decimal text, e.g. 123 becomes "123".
     */
    public AdStayEntity(int adId, String position) {
        this(String.valueOf(adId), position);
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other swaps id and position.
     */
    protected AdStayEntity(Parcel in) {
        adId = in.readString();
        position = in.readString();
    }

    /**
     * Check before reporting: no entity, or an entity whose id is null or empty, is invalid;
     * position may be empty.
     */
    public static boolean isValid(AdStayEntity entity) {
        return entity != null && !TextUtils.isEmpty(entity.adId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeString(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdStayEntity> CREATOR = new Creator<AdStayEntity>() {
        @Override
        public AdStayEntity createFromParcel(Parcel in) {
            return new AdStayEntity(in);
        }

        @Override
        public AdStayEntity[] newArray(int size) {
            return new AdStayEntity[size];
        }
    };
}
