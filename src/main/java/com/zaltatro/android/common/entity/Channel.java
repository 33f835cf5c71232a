/*
 * Holds a radio channel's id, type, name, cover address and song list, plus who opened it. The
 * strings and the list start empty, and getSongList hands out that same list, so callers fill the
 * channel by adding to it.
 */
package com.zaltatro.android.common.entity;

import com.zaltatro.common.player.manager.Initiator;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio channel and its songs.
 */
public class Channel {
    private int fmId;
    private int fmType;
    private String name = "";
    private String imageUrl = "";
    private List<KGSong> songList = new ArrayList<>();
    /**
     * Final and created with the channel, so getSourceInfo never returns null; callers set the
     * initiator on it in place.
     */
    private final SourceInfo sourceInfo = new SourceInfo();

    /** Who opened the channel. */
    public static class SourceInfo {
        private Initiator initiator;

        public Initiator getInitiator() {
            return initiator;
        }

        public void setInitiator(Initiator initiator) {
            this.initiator = initiator;
        }
    }

    /**
     * Returns the id stored by setFmId.
     */
    public int getChannelId() {
        return fmId;
    }

    public void setFmId(int fmId) {
        this.fmId = fmId;
    }

    public void setFmType(int fmType) {
        this.fmType = fmType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<KGSong> getSongList() {
        return songList;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }
}
