/*
 * Holds one singer's album as an id and a name, both fixed by the constructor and only read
 * afterwards through the two getters.
 */
package com.zaltatro.framework.netmusic.bills.entity;

/**
 * An album of a singer.
 */
public class SingerAlbum {
    private final long albumId;
    private final String albumName;

    public SingerAlbum(long albumId, String albumName) {
        this.albumId = albumId;
        this.albumName = albumName;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }
}
