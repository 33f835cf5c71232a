package com.zaltatro.framework.mymusic.cloudtool;

/**
 * How a playlist change came about; stored with a new playlist as its create_type.
 */
public class PlaylistOperation {
    private final int type;

    public PlaylistOperation(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
