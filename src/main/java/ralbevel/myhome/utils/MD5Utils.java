/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hexadecimal.
 */
package ralbevel.myhome.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密
 */
public class MD5Utils {

    /**
     * @return 32 位小写十六进制 MD5
     */
    public static String getMD5Str(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255 and %02x pads it, so 0x0a
                // becomes "0a" and the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is rethrown as an unchecked state
            // error instead of a checked one.
            throw new IllegalStateException(e);
        }
    }
}
