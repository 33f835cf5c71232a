/*
 * Immutable carrier of the song a fee check stopped, parcelled so it can travel as an Intent extra
 * to the intercept page. Fields are written and read in one fixed order, with the two flags
 * carried as ints.
 */
package com.zaltatro.framework.musicfees.feefront;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The song that a fee check stopped, handed to the fee-intercept page (command 717).
 */
public class FeeFrontInterceptDialogEntity implements Parcelable {
    private final String text;
    private final String albumId;
    private final String hash;
    private final long mixSongId;
    private final String singerName;
    private final String songName;
    private final boolean showPlayAdBtn;
    private final boolean cancelClickOutSide;

    /**
     * Any string may be null; the fee callback fills in only the hash.
     */
    public FeeFrontInterceptDialogEntity(String text, String albumId, String hash, long mixSongId, String singerName,
                                         String songName, boolean showPlayAdBtn, boolean cancelClickOutSide) {
        this.text = text;
        this.albumId = albumId;
        this.hash = hash;
        this.mixSongId = mixSongId;
        this.singerName = singerName;
        this.songName = songName;
        this.showPlayAdBtn = showPlayAdBtn;
        this.cancelClickOutSide = cancelClickOutSide;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, the long, two strings, then
     * two ints. Adding a field means changing both methods at the same position. Any int other
     * than 1 reads as false.
     */
    protected FeeFrontInterceptDialogEntity(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readLong(), in.readString(), in.readString(),
                in.readInt() == 1, in.readInt() == 1);
    }

    public String getText() {
        return text;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getHash() {
        return hash;
    }

    public long getMixSongId() {
        return mixSongId;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongName() {
        return songName;
    }

    public boolean canShowPlayAdBtn() {
        return showPlayAdBtn;
    }

    public boolean canCancelClickOutSide() {
        return cancelClickOutSide;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(albumId);
        dest.writeString(hash);
        dest.writeLong(mixSongId);
        dest.writeString(singerName);
        dest.writeString(songName);
        // Booleans go as 1 or 0; for example, showPlayAdBtn true writes 1 and reads back as true.
        dest.writeInt(showPlayAdBtn ? 1 : 0);
        dest.writeInt(cancelClickOutSide ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this CREATOR field by name to rebuild the entity from a Parcel, for example
     * out of the intercept activity's intent extras.
     */
    public static final Creator<FeeFrontInterceptDialogEntity> CREATOR = new Creator<FeeFrontInterceptDialogEntity>() {
        @Override
        public FeeFrontInterceptDialogEntity createFromParcel(Parcel in) {
            return new FeeFrontInterceptDialogEntity(in);
        }

        @Override
        public FeeFrontInterceptDialogEntity[] newArray(int size) {
            return new FeeFrontInterceptDialogEntity[size];
        }
    };
}
