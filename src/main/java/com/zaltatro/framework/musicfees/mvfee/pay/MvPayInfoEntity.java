/*
 * Mutable holder of the MV being bought. It can be parcelled for an Intent or turned into a JSON
 * string with the same four fields.
 */
package com.zaltatro.framework.musicfees.mvfee.pay;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MV being bought: shown by MvDownBuyDialog and handed to the MV pay page (command 899).
 */
public class MvPayInfoEntity implements Parcelable {
    public long mvId;
    public String mainTitle;
    public String subTitle;
    public String coverUrl;

    public MvPayInfoEntity() {
    }

    /**
     * Must read in the order writeToParcel writes: mvId, mainTitle, subTitle, coverUrl.
     */
    protected MvPayInfoEntity(Parcel in) {
        mvId = in.readLong();
        mainTitle = in.readString();
        subTitle = in.readString();
        coverUrl = in.readString();
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null title or cover is left out
        // of the JSON rather than written as null. A JSONException is ignored, and whatever was
        // put so far is returned.
        try {
            json.put("mvId", mvId);
            json.put("mainTitle", mainTitle);
            json.put("subTitle", subTitle);
            json.put("coverUrl", coverUrl);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mvId);
        dest.writeString(mainTitle);
        dest.writeString(subTitle);
        dest.writeString(coverUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MvPayInfoEntity> CREATOR = new Creator<MvPayInfoEntity>() {
        @Override
        public MvPayInfoEntity createFromParcel(Parcel in) {
            return new MvPayInfoEntity(in);
        }

        @Override
        public MvPayInfoEntity[] newArray(int size) {
            return new MvPayInfoEntity[size];
        }
    };
}
