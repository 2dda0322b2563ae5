/*
 * Thin wrappers over java.util.Base64: encoding uses the basic alphabet, decoding the MIME
 * decoder.
 */
package com.seldenix.ssp.ad.encrypt;

/**
 * 标准 Base64(无换行)。decode 容忍换行与空白。
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
