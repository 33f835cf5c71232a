/*
 * Path-based helpers for reading and writing whole files, copying, listing, and deleting files or
 * folder trees. Writers make the parent folder first through createDir. Failures come back as
 * false, -1 or null, and write and copy errors are also logged through LogUtils. deleteDir walks
 * the tree depth-first with listFiles, emptying each folder before it removes it.
 */
package com.zaltatro.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers. Failures are logged and reported through the return value.
 */
public class FileUtils {

    /** The text after the last dot of the name, lowercase; "" when there is none. */
    public static String getExtension(String path) {
        // Only the last path segment counts, so a dot in a folder name is ignored:
        // "a.dir/song.MP3" gives "mp3", "a.dir/readme" gives "", and "track." gives "".
        String name = path == null ? "" : new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static long getLength(File file) {
        return file == null ? 0 : file.length();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists; the result is true once the folder is there either way.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Writes data to path, making its folder first.
     */
    public static boolean writeBytes(String path, byte[] data) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result is not checked here; a folder that could not be made shows up when the
            // stream opens, as an IOException that is logged and gives false.
            createDir(file.getParent());
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 0 when copied, -1 otherwise.
     */
    public static int copyFile(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            createDir(target.getParent());
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop, and each chunk writes
            // only the n bytes just read, not the whole 8 KB buffer.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            LogUtils.e(e);
            return -1;
        }
    }

    /**
     * The files of a folder, or null when it is not one.
     */
    public static File[] listFiles(String dir) {
        return dir == null ? null : new File(dir).listFiles();
    }

    /**
     * The file's text (UTF-8), or null when it cannot be read.
     */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(String content, String path) {
        return writeBytes(path, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Deletes the file; reason is logged with it.
     */
    public static boolean deleteFile(String path, int reason) {
        LogUtils.debug("FileUtils", "delete " + path + " reason " + reason);
        return path != null && new File(path).delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static void deleteDir(String path) {
        File[] files = listFiles(path);
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Recurses into subfolders first because File.delete removes only empty
                    // folders; a child that fails to delete keeps its folder in place.
                    deleteDir(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        // Removes the folder once it is emptied; for a plain file path, listFiles gives null, so
        // this deletes just that file.
        new File(path).delete();
    }
}
