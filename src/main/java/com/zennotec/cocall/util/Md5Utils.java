/*
 * Computes a file's MD5 as 32 lowercase hex characters, or returns null on any error.
 */
package com.zennotec.cocall.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * 获取文件的md5
     *
     * @param file
     * @return
     */
    public static String getMd5(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // DigestInputStream feeds each byte it reads into the digest, so the empty loop only
            // drains the file to its end.
            DigestInputStream dis = new DigestInputStream(fis, digest);
            byte[] buffer = new byte[1024];

            while (dis.read(buffer) > 0) ;

            digest = dis.getMessageDigest();
            byte[] digested = digest.digest();
            StringBuilder sb = new StringBuilder(digested.length * 2);
            for (byte aDigested : digested) {
                // Each byte is padded to two hex digits, so byte 0x0a becomes "0a" and the result
                // always has 32 characters.
                if ((aDigested & 0xff) < 0x10)
                    sb.append("0");
                sb.append(Integer.toHexString(aDigested & 0xFF));
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after a missing file, a missing MD5 provider or a read error; try-with-resources
        // has already closed the stream.
        return null;
    }
}
