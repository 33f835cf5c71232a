/*
 * An immutable favourite flag for one song, keyed by mix id and hash, that can be handed between
 * components as a Parcelable.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether a song (mix id and hash) is one of the user's favourites.
 */
public class SongFavStatus implements Parcelable {
    public final long mixId;
    public final boolean isFav;
    private final String hash;

    public SongFavStatus(long mixId, String hash, boolean isFav) {
        this.mixId = mixId;
        this.hash = hash;
        this.isFav = isFav;
    }

    public String getHash() {
        return hash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (long, string, int) must match the read order in createFromParcel; the
        // boolean travels as 1 or 0.
        dest.writeLong(mixId);
        dest.writeString(hash);
        dest.writeInt(isFav ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SongFavStatus> CREATOR = new Creator<SongFavStatus>() {
        @Override
        public SongFavStatus createFromParcel(Parcel in) {
            // Reads in write order, which also matches the constructor's (mixId, hash, isFav); any
            // nonzero int reads back as true.
            return new SongFavStatus(in.readLong(), in.readString(), in.readInt() != 0);
        }

        @Override
        public SongFavStatus[] newArray(int size) {
            return new SongFavStatus[size];
        }
    };
}
