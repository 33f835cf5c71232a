/*
 * Hashes an id's decimal text, so 42 is sent as the digest of "42".
 */
package com.zaltatro.common.utils;

/**
 * What the app sends instead of a plain id: the MD5 (hex) of its decimal text.
 */
public class HashUtil {

    public static String hash(long id) {
        return SignatureUtils.encode(String.valueOf(id));
    }
}
