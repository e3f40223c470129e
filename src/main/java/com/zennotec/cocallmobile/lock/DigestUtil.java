/*
 * Turns a string into base-36 text by hashing its bytes with MessageDigest and reading the result
 * as a signed BigInteger made non-negative.
 */
package com.zennotec.cocallmobile.lock;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    public static String hashToString(String value) {
        byte[] digest = digest(value.getBytes());
        // When digest returns null because the algorithm was not found, the string's own bytes are
        // encoded instead.
        if (digest == null) {
            digest = value.getBytes();
        }

        // BigInteger reads the bytes as two's complement and abs drops the sign, so a value and
        // its negation give the same text.
        BigInteger bi = new BigInteger(digest);
        bi = bi.abs();

        return bi.toString(36);
    }

    private static byte[] digest(byte[] raw) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(raw);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
        }

        return digest;
    }
}
