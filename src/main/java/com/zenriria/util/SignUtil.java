/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the hex digest.
 */
package com.zenriria.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 激励回调补充上报的签名：文本的MD5（32位小写十六进制） */
public class SignUtil {
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as non-negative, and %032x pads with leading zeros, so the
            // result is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
