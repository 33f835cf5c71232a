/*
 * Wraps exactly one source, either a library song or a file, depending on which constructor is
 * used, and answers every getter from that source. isFile() picks the branch in each getter. The
 * initiator supplies the page path. The ad info and the inserted and append flags are carried as
 * plain state beside the source.
 */
package com.zaltatro.framework.service.entity;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.audioad.entity.SimpleAudioAdInfo;

/**
 * One item of the play queue: a library song or a file, with who queued it. An audio ad played
 * between songs is a wrapper too, carrying the ad's info.
 */
public class KGMusicWrapper {
    /**
     * Null when the wrapper was built from a file; otherwise the source of every non-file getter.
     */
    private final KGMusic kgMusic;
    /**
     * Null when the wrapper was built from a song; non-null marks the item as a file.
     */
    private final KGFile kgFile;
    private final Initiator initiator;
    private SimpleAudioAdInfo audioAdInfo;
    private boolean inserted;
    private boolean appendMode;

    public KGMusicWrapper(KGMusic kgMusic, Initiator initiator) {
        this.kgMusic = kgMusic;
        this.kgFile = null;
        this.initiator = initiator;
    }

    public KGMusicWrapper(KGFile kgFile, Initiator initiator) {
        this.kgMusic = null;
        this.kgFile = kgFile;
        this.initiator = initiator;
    }

    /**
     * The branch rests on kgFile alone, so a wrapper built from a null file is read as a song;
     * both constructors therefore expect a non-null source.
     */
    public boolean isFile() {
        return kgFile != null;
    }

    public KGMusic getKGMusic() {
        return kgMusic;
    }

    public KGFile getKGFile() {
        return kgFile;
    }

    public Initiator getInitiator() {
        return initiator;
    }

    public String getHash() {
        // Both branches read the source's own hash.
        return isFile() ? kgFile.getHash() : kgMusic.getHash();
    }

    /** The hash of the song the item was made from; a file carries its song's hash. */
    public String getSourceHash() {
        return getHash();
    }

    public String getDisplayName() {
        return isFile() ? kgFile.getDisplayName() : kgMusic.getDisplayName();
    }

    public long getMixId() {
        return isFile() ? kgFile.getMixId() : kgMusic.getMixId();
    }

    /** The audio id of the item, which is its mix id (as the playback service answers it). */
    public long getAudioId() {
        // Same value as getMixId(), for either kind of item.
        return getMixId();
    }

    /** The song's duration as its library entry gives it; 0 for a file. */
    public long getDuration() {
        // A file has no library entry to give a length, so callers get 0 and must work the length
        // out elsewhere.
        return isFile() ? 0 : kgMusic.getDuration();
    }

    /** What the player opens: the file's path, or the song's file or stream address (null if none). */
    public String getDataSource() {
        return isFile() ? kgFile.getFilePath() : kgMusic.getFilePath();
    }

    /** 0 when the item is free to play; a file on the device is always free. */
    public int getPrivilege() {
        // Files skip the song's privilege check entirely.
        return isFile() ? 0 : kgMusic.getPrivilege();
    }

    public String getPagePath() {
        // An item queued without an initiator gives an empty path instead of failing.
        return initiator == null ? "" : initiator.getPagePath();
    }

    public SimpleAudioAdInfo getAudioAdInfo() {
        return audioAdInfo;
    }

    public void setInserted(boolean inserted) {
        this.inserted = inserted;
    }

    public void setAppendMode(boolean appendMode) {
        this.appendMode = appendMode;
    }

    /** The item as the queue's key sees it: hash, name and mix id. */
    @Override
    public String toString() {
        // For example, hash "h1", name "Song" and mix id 12 give "h1|Song|12".
        return getHash() + "|" + getDisplayName() + "|" + getMixId();
    }
}
