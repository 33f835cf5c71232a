/*
 * Turns text into a lowercase hex MD5 digest of its UTF-8 bytes; getKey is an instance wrapper
 * over the same static encode.
 */
package com.zaltatro.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests that the app sends instead of plain values.
 */
public class SignatureUtils {

    /** The MD5 digest of the text, as lowercase hex. */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive and %02x pads to two digits, so
                // byte -1 becomes "ff" and 5 becomes "05"; 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this case is wrapped as unchecked instead
            // of being declared.
            throw new IllegalStateException(e);
        }
    }

    /** The app's key for the given use: the digest of its name (32 hex characters). */
    public String getKey(String name) {
        return encode(name);
    }
}
