/*
 * Holds one local song file's id, path, display name and hash, and turns it into a playable song
 * record; null names and hashes become empty strings, so toSong never has to check them.
 */
package com.zaltatro.android.common.entity;

/**
 * A song file of the local library: a row of the localmusic table.
 */
public class LocalMusic {
    private final long id;
    private final String filePath;
    private final String displayName;
    private final String hash;

    public LocalMusic(long id, String filePath, String displayName, String hash) {
        this.id = id;
        this.filePath = filePath;
        this.displayName = displayName == null ? "" : displayName;
        this.hash = hash == null ? "" : hash;
    }

    public long getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The song of this file, with the file's name ("singer - song") split into its parts. */
    public KGSong toSong() {
        KGSong song = new KGSong("local");
        // Splits at the first " - " only when something stands before it. "A - B" gives singer "A"
        // and song "B", while " - B" or a name with no dash keeps the whole name as the song.
        int dash = displayName.indexOf(" - ");
        if (dash > 0) {
            song.setSingerName(displayName.substring(0, dash));
            song.setSongName(displayName.substring(dash + 3));
        } else {
            song.setSongName(displayName);
        }
        song.setHashValue(hash);
        song.setFilePath(filePath);
        return song;
    }
}
