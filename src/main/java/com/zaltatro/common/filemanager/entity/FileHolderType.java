/*
 * Each constant fixes a numeric id and a short name. The ids run from 1 to 7 with no repeats, so
 * either the id or the name identifies a holder type.
 */
package com.zaltatro.common.filemanager.entity;

/**
 * Who holds a file the app keeps: the play cache, the library, a ringtone preview...
 */
public enum FileHolderType {
    FILE_HOLDER_TYPE_LISTEN(1, "listen"),
    FILE_HOLDER_TYPE_CACHE(2, "cache"),
    FILE_HOLDER_TYPE_LOCAL(3, "local"),
    FILE_HOLDER_TYPE_RINGTONE_LISTEN(4, "ringtone_listen"),
    FILE_HOLDER_TYPE_MV_PLAY(5, "mv_play"),
    FILE_HOLDER_TYPE_DOWNLOAD(6, "download"),
    FILE_HOLDER_TYPE_KUQUN_GAOJIAN(7, "kuqun");

    private final int id;
    private final String name;

    /**
     * The id is declared on its own and does not follow ordinal(): FILE_HOLDER_TYPE_LISTEN has
     * ordinal 0 but id 1.
     */
    FileHolderType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
