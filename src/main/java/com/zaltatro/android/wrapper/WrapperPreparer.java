/*
 * Fills in a local file for wrappers headed to the play queue: each wrapper whose song has no path
 * but has a hash is looked up in the local library by that hash, and a match's path is written
 * into the song object in place.
 */
package com.zaltatro.android.wrapper;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * Readies wrappers before they go into the play queue: a song without a file of its own that the
 * local library holds (by hash) gets the library's file, so that it plays from the device.
 */
public class WrapperPreparer {

    public static void prepare(KGMusicWrapper[] wrappers) {
        for (KGMusicWrapper wrapper : wrappers) {
            // Null slots are skipped, as are wrappers for which isFile() is true.
            if (wrapper == null || wrapper.isFile()) {
                continue;
            }
            KGMusic music = wrapper.getKGMusic();
            if (TextUtils.isEmpty(music.getFilePath()) && !TextUtils.isEmpty(music.getHash())) {
                LocalMusic local = LocalMusicDao.queryByHash(music.getHash());
                if (local != null) {
                    music.setFilePath(local.getFilePath());
                }
            }
        }
    }
}
