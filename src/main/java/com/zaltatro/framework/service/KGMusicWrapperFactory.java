/*
 * Static conversions between KGSong, KGMusic or KGFile items and KGMusicWrapper queue entries, and
 * back. The single-item wrap methods are the base. The array forms build an array of the same
 * length and wrap each slot in place, so a null slot stays null at the same index. fromSongs,
 * fromMusics and createWrappers only delegate to them, and the ForInsert forms pass the result
 * through markInserted. toKGSong goes the other way: it takes the song from the wrapped music, or
 * rebuilds one field by field from a wrapped file.
 */
package com.zaltatro.framework.service;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * Turns songs, library songs and files into queue wrappers and back. A null item gives a null
 * wrapper; a null array gives an empty one. The "ForInsert" forms mark each wrapper as inserted.
 */
public class KGMusicWrapperFactory {

    public static KGMusicWrapper wrapSong(KGSong song, Initiator initiator) {
        // The song is converted to a KGMusic first, because the wrapper is built from either a
        // KGMusic or a KGFile.
        return song == null ? null : new KGMusicWrapper(KGMusic.fromSong(song), initiator);
    }

    public static KGMusicWrapper wrapMusic(KGMusic music, Initiator initiator) {
        return music == null ? null : new KGMusicWrapper(music, initiator);
    }

    public static KGMusicWrapper wrapFile(KGFile file, Initiator initiator) {
        return file == null ? null : new KGMusicWrapper(file, initiator);
    }

    public static KGMusicWrapper[] wrapSongs(KGSong[] songs, Initiator initiator) {
        // A null input gives length 0, so the loop never runs. Three songs with a null in the
        // middle give three slots with a null in the middle.
        KGMusicWrapper[] wrappers = new KGMusicWrapper[songs == null ? 0 : songs.length];
        for (int i = 0; i < wrappers.length; i++) {
            wrappers[i] = wrapSong(songs[i], initiator);
        }
        return wrappers;
    }

    public static KGMusicWrapper[] wrapMusics(KGMusic[] musics, Initiator initiator) {
        KGMusicWrapper[] wrappers = new KGMusicWrapper[musics == null ? 0 : musics.length];
        for (int i = 0; i < wrappers.length; i++) {
            wrappers[i] = wrapMusic(musics[i], initiator);
        }
        return wrappers;
    }

    public static KGMusicWrapper[] wrapFiles(KGFile[] files, Initiator initiator) {
        KGMusicWrapper[] wrappers = new KGMusicWrapper[files == null ? 0 : files.length];
        for (int i = 0; i < wrappers.length; i++) {
            wrappers[i] = wrapFile(files[i], initiator);
        }
        return wrappers;
    }

    public static KGMusicWrapper[] fromSongs(KGSong[] songs, Initiator initiator) {
        return wrapSongs(songs, initiator);
    }

    public static KGMusicWrapper[] fromMusics(KGMusic[] musics, Initiator initiator) {
        return wrapMusics(musics, initiator);
    }

    public static KGMusicWrapper[] createWrappers(KGMusic[] musics, Initiator initiator) {
        return wrapMusics(musics, initiator);
    }

    public static KGMusicWrapper[] wrapSongsForInsert(KGSong[] songs, Initiator initiator) {
        return markInserted(wrapSongs(songs, initiator));
    }

    public static KGMusicWrapper[] wrapMusicsForInsert(KGMusic[] musics, Initiator initiator) {
        return markInserted(wrapMusics(musics, initiator));
    }

    public static KGMusicWrapper[] wrapFilesForInsert(KGFile[] files, Initiator initiator) {
        return markInserted(wrapFiles(files, initiator));
    }

    private static KGMusicWrapper[] markInserted(KGMusicWrapper[] wrappers) {
        // Null slots left by null inputs are skipped. The same array comes back, changed in place.
        for (KGMusicWrapper wrapper : wrappers) {
            if (wrapper != null) {
                wrapper.setInserted(true);
            }
        }
        return wrappers;
    }

    public static KGSong toKGSong(KGMusicWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        // A wrapper without a file converts its music directly; only file wrappers need the
        // field-by-field copy below.
        if (!wrapper.isFile()) {
            return wrapper.getKGMusic().toSong();
        }
        KGFile file = wrapper.getKGFile();
        // The page path is the song's constructor argument. Hash, display name, mix id and file
        // path come from the file, and every other song field keeps what the constructor gives it.
        KGSong song = new KGSong(wrapper.getPagePath());
        song.setHashValue(file.getHash());
        song.setSongName(file.getDisplayName());
        song.setMixSongId(file.getMixId());
        song.setFilePath(file.getFilePath());
        return song;
    }

    public static KGSong[] toSongs(KGMusicWrapper[] wrappers) {
        KGSong[] songs = new KGSong[wrappers == null ? 0 : wrappers.length];
        for (int i = 0; i < songs.length; i++) {
            songs[i] = toKGSong(wrappers[i]);
        }
        return songs;
    }
}
