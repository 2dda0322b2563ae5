/*
 * Builds an encrypted query string from a plain parameter string. A fresh random key and IV are
 * drawn on each call. The params go through DES3Util and the key:iv pair goes through RSAUtil,
 * then both results are URL-encoded.
 */
package com.seldenix.ssp.ad.encrypt;

import com.seldenix.ssp.ad.utils.LogX;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

/**
 * 请求参数加密：每次请求生成随机的 3DES 密钥与向量，用它加密整串参数(data)，
 * 再用 RSA 公钥加密 "密钥:向量"(key)。结果是 "key=...&data=..."，可直接拼在 url 上。
 */
public class RequestEncryptUtil {

    private static final SecureRandom sRandom = new SecureRandom();

    public static String encryptRequest(String params) {
        String secretKey = randomHex(24);
        String iv = randomHex(8);
        String data = new DES3Util(secretKey, iv).encode(params);
        String key = RSAUtil.encrypt(secretKey + ":" + iv);
        try {
            return "key=" + URLEncoder.encode(key, "utf-8") + "&data=" + URLEncoder.encode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogX.d(RequestEncryptUtil.class, "encrypt request failed: " + e);
            return "";
        }
    }

    /**
     * Returns 2*byteCount uppercase hex chars. Each byte is masked to 0..255 first, so byte -1
     * becomes "FF" rather than a sign-extended value. 24 bytes give a 48-char key and 8 bytes give
     * a 16-char IV.
     */
    private static String randomHex(int byteCount) {
        byte[] bytes = new byte[byteCount];
        sRandom.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
