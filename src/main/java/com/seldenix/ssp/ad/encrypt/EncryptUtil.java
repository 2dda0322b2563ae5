/*
 * Computes MD5 digests of strings as 32-character lower-case hex text, in two forms: one digests
 * the trimmed input, the other digests the input with a second string appended.
 */
package com.seldenix.ssp.ad.encrypt;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

    /**
     * MD5加密
     * @param s
     * @return
     */
    public static String md5(String s){
        // Null or empty input returns an empty string without hashing.
        if(TextUtils.isEmpty(s)){
            return "";
        }else{
            s = s.trim();
            MessageDigest messageDigest=null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, so non-ASCII input is hashed
                // according to that charset.
                byte[] messageDigestBytes=messageDigest.digest(s.getBytes());
                StringBuilder strHexString = new StringBuilder();
                for (byte MessageDigestByte : messageDigestBytes) {
                    // Masking with 0xFF avoids negative values, and single-digit results are
                    // zero-padded so each byte takes two characters; for example, byte 0x05
                    // becomes "05".
                    String str = Integer.toHexString(0xFF & MessageDigestByte);
                    if (str.length() == 1) {
                        strHexString.append("0").append(str);
                    } else {
                        strHexString.append(str);
                    }
                }
                return strHexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // Reached only if MD5 is unavailable. This form then returns the trimmed input itself,
            // whereas the two-argument form returns an empty string.
            return s;
        }
    }

    /**
     * MD5加密
     * @param s
     * @return
     */
    public static String md5(String s,String param){
        if(TextUtils.isEmpty(s)){
            return "";
        }else{
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");// 提供信息摘要算法的功能 MD5
                // No trimming here, and string concatenation turns a null param into the text
                // "null", so md5("a", null) hashes "anull".
                s = s + param;
                byte[] messageDigestBytes=messageDigest.digest(s.getBytes());
                StringBuilder strHexString = new StringBuilder();
                for (byte MessageDigestByte : messageDigestBytes) {
                    String str = Integer.toHexString(0xFF & MessageDigestByte);
                    if (str.length() == 1) {
                        strHexString.append("0").append(str);
                    } else {
                        strHexString.append(str);
                    }
                }
                return strHexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
