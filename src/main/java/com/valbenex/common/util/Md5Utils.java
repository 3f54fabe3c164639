/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string if the MD5 algorithm is unavailable.
 */
package com.valbenex.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String msg) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null msg throws a NullPointerException here, which the catch below does not
            // handle.
            md.update(msg.getBytes());
            byte[] bs = md.digest();
            StringBuffer hexString = new StringBuffer("");
            String temp;
            for (int i = 0; i < bs.length; i++) {
                temp = Integer.toHexString(0xFF & bs[i]);
                if (temp.length() < 2) {
                    // Pads one-digit bytes, so 0x0a gives "0a" rather than "a".
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(0xFF & bs[i]));
            }
            ret = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
