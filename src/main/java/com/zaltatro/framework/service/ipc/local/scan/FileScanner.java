/*
 * scanFile checks that the path is a regular file and, unless forced, not already recorded by
 * LocalMusicDao. It then inserts the path, the display name and the content hash, and optionally
 * refreshes the library pages. The hash is read in 8 KB chunks, so a large file is never held in
 * memory whole.
 */
package com.zaltatro.framework.service.ipc.local.scan;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.LocalMusicDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Adds a song file to the local library: its name (without the extension) is the song's display
 * name, and the MD5 of its content its hash.
 */
public class FileScanner {

    /**
     * notify: tell the library pages; force: add the file again though it is in the library.
     * Returns false when the file cannot be read or is in the library already.
     */
    public static boolean scanFile(String path, boolean notify, boolean force) {
        File file = new File(path);
        // A directory or missing path fails isFile() and returns false before the database is
        // queried.
        if (!file.isFile() || (!force && LocalMusicDao.queryByPath(path) != null)) {
            return false;
        }
        String name = file.getName();
        // Examples: "song.mp3" gives "song", "a.b.mp3" gives "a.b", and ".hidden" (dot at 0) keeps
        // the whole name.
        int dot = name.lastIndexOf('.');
        try {
            LocalMusicDao.insert(path, dot > 0 ? name.substring(0, dot) : name, md5(file));
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtils.e(e);
            return false;
        }
        if (notify) {
            com.zaltatro.android.mymusic.LocalMusicRefresher.refresh();
        }
        return true;
    }

    private static String md5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; only the n bytes actually
            // read are hashed.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        // Signum 1 reads the digest as unsigned, and %032x pads back the leading zeros BigInteger
        // drops, so the hash is always 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
