/*
 * Decrypts AES/CBC data with PKCS5 padding, where the key and iv are given as text and turned into
 * bytes with the same charset as the result.
 */
package com.zaltatro.common.useraccount.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a text key and iv.
 */
public class AesUtils {

    /**
     * The key must encode to 16, 24 or 32 bytes and the iv to 16; otherwise init throws. A wrong
     * key or corrupt data fails in doFinal, and both surface as Exception.
     */
    public static String decrypt(byte[] data, String charset, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "AES"),
                new IvParameterSpec(iv.getBytes(charset)));
        return new String(cipher.doFinal(data), Charset.forName(charset));
    }
}
