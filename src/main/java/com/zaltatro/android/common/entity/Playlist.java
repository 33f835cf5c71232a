/*
 * A mutable holder for one playlist: the local row id, the cloud id and the name, all filled
 * through setters after construction.
 */
package com.zaltatro.android.common.entity;

/**
 * A playlist row of the music database.
 */
public class Playlist {
    /**
     * Row id of the local table, kept apart from the cloud id below.
     */
    private int id;
    private int playlistId;
    private String playlistName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The playlist's id on the cloud, 0 until it is there.
     */
    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }
}
