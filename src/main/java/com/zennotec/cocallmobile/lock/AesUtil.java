/*
 * Encrypts and decrypts strings with AES and passes ciphertext around as uppercase hex. The key is
 * made by seeding a SecureRandom with the seed string's bytes and handing it to a 128-bit
 * KeyGenerator. decrypt derives the key again from its seed, so it only gets the original text
 * back when given the same seed and when the SecureRandom yields the same output for that seed.
 */
package com.zennotec.cocallmobile.lock;

import android.os.Build;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static String encrypt(String seed, String clear)
            throws Exception {

        // getBytes uses the platform default charset, so both ends must share it for the key and
        // text bytes to match.
        byte[] rawKey = generateKey(seed.getBytes());
        byte[] text = clear.getBytes();
        byte[] encrypted = encryptBytes(rawKey, text);
        return bytesToHex(encrypted);
    }

    public static String decrypt(String seed, String encrypted)
            throws Exception {

        byte[] rawKey = generateKey(seed.getBytes());
        byte[] bytes = hexToBytes(encrypted);
        byte[] clear = decryptBytes(rawKey, bytes);
        return new String(clear);
    }

    private static byte[] generateKey(byte[] seed)
            throws Exception {

        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        // From SDK 17 on, the SecureRandom is requested from the provider named Crypto; older
        // versions use the plain lookup.
        if (Build.VERSION.SDK_INT >= 17) {
            sr = SecureRandom.getInstance("", "Crypto");
        } else {
            sr = SecureRandom.getInstance("");
        }
        // The seed is set before the generator draws any output, so with a provider that uses only
        // this seed, the same seed gives the same key.
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();

        return raw;
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear)
            throws Exception {

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Mode and padding are left to the provider default, so encryptBytes and decryptBytes must
        // resolve to the same transformation.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);

        return encrypted;
    }

    private static byte[] decryptBytes(byte[] raw, byte[] encrypted)
            throws Exception {

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);

        return decrypted;
    }

    /**
     * Reads two hex digits per byte. A string of odd length loses its last digit, and non-hex text
     * throws NumberFormatException. Values up to 255 wrap through byteValue, e.g. "FF" parses to
     * 255 and is stored as -1.
     */
    public static byte[] hexToBytes(String hex) {

        int length = hex.length() / 2;
        byte[] result = new byte[length];

        for (int i=0 ; i<length ; i++) {
            result[i] = Integer.valueOf(
                    hex.substring(i * 2, i * 2 + 2), 16).byteValue();
        }

        return result;
    }

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Null gives an empty string; otherwise each byte becomes two characters, e.g. byte -1 gives
     * "FF".
     */
    public static String bytesToHex(byte[] data) {

        if (data == null) {
            return "";
        }

        StringBuffer buffer = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            appendHex(buffer, data[i]);
        }

        return buffer.toString();
    }

    private static void appendHex(StringBuffer buffer, byte b) {

        // The mask after the shift keeps sign extension out of the index: for -1, b >> 4 is -1 and
        // & 0x0F turns it into 15.
        buffer.append(HEX.charAt((b >> 4) & 0x0F)).
                append(HEX.charAt(b & 0x0F));
    }
}
