/*
 * Encrypts text with an embedded RSA public key using PKCS#1 padding. Input too long for one RSA
 * block is split into chunks, and their ciphertexts are joined by the "#PART#" separator. encrypt
 * runs the UTF-8 bytes through encryptByPublicKeyForSpilt and Base64-encodes the joined result
 * with Android's Base64. decrypt passes raw bytes to decryptByPrivateKeyForSpilt, which splits on
 * the separator and then Base64-decodes and decrypts each part on its own. Keys are rebuilt from
 * Base64 text on each call, and the public string methods catch exceptions and return an empty
 * string.
 */
package com.seldenix.ssp.ad.encrypt;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * 117 is the PKCS#1 v1.5 plaintext limit for a 1024-bit key: 128 modulus bytes minus 11 bytes
     * of padding.
     */
    public static final int DEFAULT_BUFFERSIZE = 117;         // RSA最大加密明文大小
    public static final int DEFAULT_KEY_SIZE = 1024; // 默认密钥长度
    /**
     * Separator bytes placed between chunk ciphertexts. Because it is six bytes long, the splitLen
     * <= 0 branch in the decrypt splitter is not taken.
     */
    public static final byte[] DEFAULT_SPLIT = "#PART#".getBytes();    // 当要加密的内容超过bufferSize，则采用partSplit进行分块加密

    private static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";//加密填充方式
    private static final String RSA = "RSA";// 非对称加密密钥算法
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP1Kih/K38O5JKETk5bTWQerfE3fxHffwIaz/GTECPC8SsywzwTZexB/BpJqGck9I35Jp4RsD2BlJldLiOEgRlA1bdmY/SOSyxTY9Hkh+vFqADQVo8vWtnLOwloNRkhp5kQiQxEyGEr6zJRd+DLVyFYuhgzlqOhyIS8XYkLnyZqwIDAQAB";
    private static final String PRIVATE_KEY = "";

    private static final String CHARSET_NAME = "UTF-8";

    /**
     * RSA加密
     * @param sourceString 待加密字符串
     * @return 加密后base64字符串，加密失败返回''
     */
    public static String encrypt(String sourceString) {
        byte[] bytes = null;
        try {
            // 加密
            bytes = encryptByPublicKeyForSpilt(sourceString.getBytes(CHARSET_NAME), Base64.decode(PUBLIC_KEY));

            // Android's DEFAULT flag wraps the output with line breaks, so the returned string may
            // contain newlines.
            bytes=  android.util.Base64.encode(bytes,android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }
        // bytes is null only after an exception, which yields an empty string.
        return bytes == null ? "" : new String(bytes);
    }
    /**
     * RSA解密
     * @param sourceString base64字符串，待解密字符串
     * @return 解密后的字符串，解密失败返回''
     */
    public static String decrypt(String sourceString) {
        byte[] bytes = null;
        try {
            // The input is not Base64-decoded as a whole here. decryptByPrivateKey decodes each
            // separator-delimited part, so the input is expected as Base64 parts joined by #PART#.
            bytes = decryptByPrivateKeyForSpilt(sourceString.getBytes(CHARSET_NAME), Base64.decode(PRIVATE_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  bytes != null ? new String(bytes) : "";
    }
    /**
     * 使用公钥进行加密
     * @param data 待加密数据
     * @param publicKey 公钥
     * @return
     * @throws Exception
     */
    private static byte[] encryptByPublicKey(byte[] data, byte[] publicKey) throws Exception {

        // 得到公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory kf = KeyFactory.getInstance(RSA);
        PublicKey keyPublic = kf.generatePublic(keySpec);
        // 加密数据
        Cipher cp = Cipher.getInstance(ECB_PKCS1_PADDING);
        cp.init(Cipher.ENCRYPT_MODE, keyPublic);
        return cp.doFinal(data);
    }

    /**
     * 使用私钥进行解密
     * @param encryptedData base64密文
     * @param privateKey 私钥
     * @return
     * @throws Exception
     */
    private static byte[] decryptByPrivateKey(byte[] encryptedData, byte[] privateKey) throws Exception {
        // 得到私钥
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory kf = KeyFactory.getInstance(RSA);
        PrivateKey keyPrivate = kf.generatePrivate(keySpec);
        // 解密数据
        Cipher cp = Cipher.getInstance(ECB_PKCS1_PADDING);
        cp.init(Cipher.DECRYPT_MODE, keyPrivate);
        // Each part arrives still Base64-encoded and is decoded only here, just before decryption.
        return cp.doFinal(android.util.Base64.decode(encryptedData,android.util.Base64.DEFAULT));
    }

    /**
     * 分段加密
     * @param data
     * @param publicKey
     * @return
     */
    public static byte[] encryptByPublicKeyForSpilt(byte[] data, byte[] publicKey) throws Exception {
        int dataLen = data.length;
        // 最多只能加密（bufferSize）byte的数据
        if(dataLen <= DEFAULT_BUFFERSIZE) {
            // Short input becomes a single block with no separator, so the decrypt splitter sees
            // one part.
            return encryptByPublicKey(data, publicKey);
        }
        List<Byte> allBytes = new ArrayList<Byte>(2048);
        int bufIndex = 0;
        byte[] buf = new byte[DEFAULT_BUFFERSIZE];
        int subDataLoop = 0;
        for(int i = 0; i < dataLen; i++) {
            buf[bufIndex++] = data[i];
            if(bufIndex == DEFAULT_BUFFERSIZE || i == dataLen - 1) {
                subDataLoop++;
                // The separator goes before every chunk after the first, so n chunks get n-1
                // separators.
                if(subDataLoop != 1) {
                    for(byte b : DEFAULT_SPLIT) {
                        allBytes.add(b);
                    }
                }
                byte[] encryptBytes = encryptByPublicKey(buf, publicKey);
                for(byte b : encryptBytes) {
                    allBytes.add(b);
                }
                bufIndex = 0;
                if(i == dataLen - 1) {
                    buf = null;
                } else {
                    // The next buffer is sized to what remains, capped at 117, so the final chunk
                    // carries no leftover bytes. For example, 300 bytes are encrypted as chunks of
                    // 117, 117 and 66, with two separators between the three ciphertexts.
                    buf = new byte[Math.min(DEFAULT_BUFFERSIZE, dataLen - i - 1)];
                }
            }
        }
        // Copies the boxed List<Byte> into a primitive array, keeping the order.
        byte[] result = new byte[allBytes.size()];
        {
            int i = 0;
            for(Byte b : allBytes) {
                result[i++] = b.byteValue();
            }
        }
        return result;
    }

    /**
     * 分段解密
     * @param encryptedData
     * @param privateKey
     * @return
     */
    public static byte[] decryptByPrivateKeyForSpilt(byte[] encryptedData, byte[] privateKey) throws Exception {
        int splitLen = DEFAULT_SPLIT.length;
        if(splitLen <= 0) {
            return decryptByPrivateKey(encryptedData, privateKey);
        }
        int dataLen = encryptedData.length;
        List<Byte> allBytes = new ArrayList<Byte>(1024);
        int latestStartIndex = 0;
        // Scans byte by byte for the separator; each match, or the final byte, closes the part
        // that starts at latestStartIndex.
        for(int i = 0; i < dataLen; i++) {
            byte bt = encryptedData[i];
            boolean isMatchSplit = false;
            // The final byte always closes the trailing part, which runs to the end of the data
            // and so includes this byte. Setting i past the end then stops the loop.
            if(i == dataLen - 1) {
                // 到data的最后了
                byte[] part = new byte[dataLen - latestStartIndex];
                System.arraycopy(encryptedData, latestStartIndex, part, 0, part.length);
                byte[] decryptPart = decryptByPrivateKey(part, privateKey);
                for(byte b : decryptPart) {
                    allBytes.add(b);
                }
                latestStartIndex = i + splitLen;
                i = latestStartIndex - 1;
            } else if(bt == DEFAULT_SPLIT[0]) {
                // 这个是以split[0]开头
                if(splitLen > 1) {
                    // A separator counts only if at least one byte follows it, because i +
                    // splitLen must stay below dataLen.
                    if(i + splitLen < dataLen) {
                        // 没有超出data的范围
                        for(int j = 1; j < splitLen; j++) {
                            if(DEFAULT_SPLIT[j] != encryptedData[i + j]) {
                                break;
                            }
                            if(j == splitLen - 1) {
                                // 验证到split的最后一位，都没有break，则表明已经确认是split段
                                isMatchSplit = true;
                            }
                        }
                    }
                } else {
                    // split只有一位，则已经匹配了
                    isMatchSplit = true;
                }
            }
            if(isMatchSplit) {
                // The part excludes the separator. latestStartIndex then jumps past the separator,
                // and i is set one before it so the loop's increment lands on the next part's
                // first byte.
                byte[] part = new byte[i - latestStartIndex];
                System.arraycopy(encryptedData, latestStartIndex, part, 0, part.length);
                byte[] decryptPart = decryptByPrivateKey(part, privateKey);
                for(byte b : decryptPart) {
                    allBytes.add(b);
                }
                latestStartIndex = i + splitLen;
                i = latestStartIndex - 1;
            }
        }
        byte[] result = new byte[allBytes.size()];
        {
            int i = 0;
            for(Byte b : allBytes) {
                result[i++] = b.byteValue();
            }
        }
        return result;
    }


}
