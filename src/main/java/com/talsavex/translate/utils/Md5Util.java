/*
 * Returns the MD5 digest of a string as lowercase hex, or "" if the MD5 algorithm is unavailable.
 */
package com.talsavex.translate.utils;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String str) {
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] src = str.toCharArray();
        byte[] src_byte = new byte[src.length];
        // Each char keeps only its low 8 bits, so text beyond Latin-1 does not hash like its UTF-8
        // bytes; for example '中' (0x4E2D) becomes 0x2D.
        for (int i = 0; i < src.length; i++) {
            src_byte[i] = (byte) src[i];
        }
        byte[] md5 = algorithm.digest(src_byte);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5.length; i++) {
            int val = md5[i] & 0xff;
            // Pads values below 16 with a leading zero, so 0x0a becomes "0a" and the result is
            // always 32 characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
