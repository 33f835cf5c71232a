/*
 * Holds one song's identity, names and play data for lists and pages; the source is fixed at
 * construction and everything else is set afterwards. The hash and name setters turn null into an
 * empty string, which getDisplayName relies on when it tests the singer with isEmpty. KGMusic
 * builds and reads these objects field by field.
 */
package com.zaltatro.android.common.entity;

/**
 * A song as the app's lists and pages hold it: hash, names, source, duration and privileges. A
 * song that has a file (or a stream address) carries its path; one without is known to the
 * network by its hash only.
 */
public class KGSong {
    /**
     * Final, so a song keeps the source it was built with; KGMusic.toSong passes its own source
     * here.
     */
    private final String source;
    private String hashValue = "";
    private String songName = "";
    private String singerName = "";
    private long mixSongId;
    private int sourceType;
    private long duration;
    private int privilege;
    private int privilege320;
    private int privilegeSq;
    private String filePath;
    private String playId = "";

    public KGSong(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getHash() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue == null ? "" : hashValue;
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

    /** "singer - song", or the song name alone when the singer is unknown. */
    public String getDisplayName() {
        return singerName.isEmpty() ? songName : singerName + " - " + songName;
    }

    public long getMixId() {
        return mixSongId;
    }

    public void setMixSongId(long mixSongId) {
        this.mixSongId = mixSongId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The privileges of the standard, 320 kbit/s and lossless qualities; 0 is free to play. */
    public void setPrivileges(int privilege, int privilege320, int privilegeSq) {
        this.privilege = privilege;
        this.privilege320 = privilege320;
        this.privilegeSq = privilegeSq;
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

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }
}
