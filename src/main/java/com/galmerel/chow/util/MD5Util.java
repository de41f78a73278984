package com.galmerel.chow.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * MD5 digests for passwords and image names, as 32 lower-case hex digits.
 */
public class MD5Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The login password as sent to the server.
     */
    public static String getPassword(String password) {
        return md5(password);
    }

    /**
     * The pay password as sent to the server.
     */
    public static String getPayPassword(String payPassword) {
        return md5(payPassword);
    }

    /**
     * Counts the names handed out, so two images named from the same seed (e.g. the same phone
     * number and millisecond) still get different names.
     */
    private static final AtomicLong IMAGE_SEQUENCE = new AtomicLong();

    /**
     * A file name made from the digest of seed and a running number, with the given extension (with
     * or without a dot).
     */
    public static String getImageName(String seed, String extension) {
        String name = md5(seed + "#" + IMAGE_SEQUENCE.incrementAndGet());
        if (extension == null || extension.length() == 0) {
            return name;
        }
        return extension.startsWith(".") ? name + extension : name + "." + extension;
    }

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
