/*
 * Computes a file's MD5 over repeated isReady calls, keeping the open stream and digest between
 * calls. setPath starts a new file. The caller polls isReady until it answers true, then reads
 * getHash, which is null if the file could not be opened or read.
 */
package com.zaltatro.common.sharelib.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a file (MD5, lowercase hex) a piece at a time: each {@link #isReady()} reads at most
 * stepSize bytes, in reads of bufferSize, so a long file never blocks its caller for long.
 */
public class HashCalculator {
    private final byte[] buffer;
    private final int stepSize;
    private String path;
    private FileInputStream in;
    private MessageDigest digest;
    private String hash;

    public HashCalculator(int bufferSize, int stepSize) {
        this.buffer = new byte[bufferSize];
        this.stepSize = stepSize;
    }

    public void setPath(String path) {
        cancel();
        this.path = path;
        hash = null;
    }

    /** Reads the next piece; true once the whole file is hashed (a file that can't be read ends with no hash). */
    public boolean isReady() {
        if (hash != null || path == null) {
            return true;
        }
        try {
            if (in == null) {
                in = new FileInputStream(path);
                digest = MessageDigest.getInstance("MD5");
            }
            int read = 0;
            // Example with bufferSize 8192 and stepSize 65536: each call makes up to eight reads.
            // A 65536-byte file fills the first call exactly, which returns false; the second
            // call's read hits the end and returns true.
            while (read < stepSize) {
                int n = in.read(buffer, 0, Math.min(buffer.length, stepSize - read));
                if (n < 0) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : digest.digest()) {
                        // b & 0xff turns the signed byte into 0..255, so each byte gives exactly
                        // two hex digits and the result has 32.
                        hex.append(String.format("%02x", b & 0xff));
                    }
                    hash = hex.toString();
                    cancel();
                    return true;
                }
                digest.update(buffer, 0, n);
                read += n;
            }
            return false;
        } catch (IOException | NoSuchAlgorithmException e) {
            cancel();
            // With path cleared, later calls answer true at once with no hash until setPath is
            // called again.
            path = null;
            return true;
        }
    }

    public String getHash() {
        return hash;
    }

    /**
     * Closes only the stream; hash and path stay. A later isReady with the path still set
     * therefore reopens the file with a fresh digest and hashes from the start.
     */
    public void cancel() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            in = null;
        }
    }
}
