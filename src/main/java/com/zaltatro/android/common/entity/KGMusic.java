/*
 * Holds a library song and converts to and from KGSong, the form lists and pages use. fromSong and
 * toSong copy hash, names, mix id, duration, privilege, file path, source and play id; album name
 * and id are not carried either way and keep their defaults. The text setters turn null into an
 * empty string, so callers and getDisplayName can use those strings without a null check.
 */
package com.zaltatro.android.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A song of the music library: hash, names, mix id and play id, its privilege, and its file path
 * or stream address when it has one.
 */
public class KGMusic {
    private String hash = "";
    private String songName = "";
    private String singerName = "";
    private String albumName = "";
    private long mixId;
    private long albumId;
    private long duration;
    private int privilege;
    private String filePath;
    private String source = "";
    private String playId = "";

    /**
     * Fields are read straight from the song, skipping the null-to-empty step of the setters;
     * KGSong keeps hash and names non-null, while file path and play id may be null.
     */
    public static KGMusic fromSong(KGSong song) {
        KGMusic music = new KGMusic();
        music.hash = song.getHash();
        music.songName = song.getSongName();
        music.singerName = song.getSingerName();
        music.mixId = song.getMixId();
        music.duration = song.getDuration();
        music.privilege = song.getPrivilege();
        music.filePath = song.getFilePath();
        music.source = song.getSource();
        music.playId = song.getPlayId();
        return music;
    }

    /**
     * A null list gives an empty list, so the result is never null; order follows the input.
     */
    public static List<KGMusic> fromSongList(List<KGSong> songs) {
        List<KGMusic> musics = new ArrayList<>();
        if (songs != null) {
            for (KGSong song : songs) {
                musics.add(fromSong(song));
            }
        }
        return musics;
    }

    /**
     * Only the standard privilege comes back; the 320 kbit/s and lossless privileges are set to 0.
     */
    public KGSong toSong() {
        KGSong song = new KGSong(source);
        song.setHashValue(hash);
        song.setSongName(songName);
        song.setSingerName(singerName);
        song.setMixSongId(mixId);
        song.setDuration(duration);
        song.setPrivileges(privilege, 0, 0);
        song.setFilePath(filePath);
        song.setPlayId(playId);
        return song;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash == null ? "" : hash;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName == null ? "" : songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName == null ? "" : singerName;
    }

    public String getDisplayName() {
        // For singer "A" and song "B" this gives "A - B"; with an empty singer, just "B".
        return singerName.isEmpty() ? songName : singerName + " - " + songName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPrivilege() {
        return privilege;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSource() {
        return source;
    }

    public String getPlayId() {
        return playId;
    }
}
