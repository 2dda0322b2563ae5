/*
 * Encrypts and decrypts text with Triple DES in CBC mode with PKCS5 padding, passing ciphertext as
 * Base64. The key and IV are kept as hex strings and turned into bytes by hex2byte on every encode
 * or decode call, so a setter takes effect on the next call. Both directions catch every
 * exception, print it and return an empty string instead of throwing.
 */
package com.seldenix.ssp.ad.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES3Util {

    /**
     * Hex text of the key. DESedeKeySpec needs at least 24 bytes and reads the first 24, so this
     * must hold at least 48 hex digits.
     */
    private String secretKey;
    /**
     * Hex text of the IV. CBC over the 64-bit DESede block needs exactly 8 bytes, which is 16 hex
     * digits.
     */
    private String iv;
    private static final String encoding = "utf-8";

    public DES3Util(String secretKey, String iv) {
        this.secretKey = secretKey;
        this.iv = iv;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    /**
     * 加密
     *
     * @param content 需要加密的内容
     * @return
     */
    public String encode(String content) {
        try {
            DESedeKeySpec keySpec = new DESedeKeySpec(hex2byte(this.secretKey));
            SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(hex2byte(this.iv));
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            // Plaintext is taken as UTF-8 bytes and decode rebuilds the String with the same
            // charset, so a round trip keeps non-ASCII text.
            byte[] cipherByte = cipher.doFinal(content.getBytes(encoding));
            String base64Str = Base64.encode(cipherByte);
            return base64Str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so an empty result means failure. Encrypting even empty
        // text succeeds with one full padding block.
        return "";
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     * @return
     */
    public String decode(String content) {
        try {
            DESedeKeySpec keySpec = new DESedeKeySpec(hex2byte(this.secretKey));
            SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(hex2byte(this.iv));
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            // A wrong key or IV, or altered input, typically fails the padding check here and
            // falls through to the empty-string return.
            byte[] cipherByte = cipher.doFinal(Base64.decode(content));
            return new String(cipherByte, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns each pair of hex digits into one byte; for example, "0aFF" gives {0x0A, (byte)0xFF}.
     * An odd length throws IllegalArgumentException and a non-hex digit throws
     * NumberFormatException from parseInt; encode and decode catch both.
     */
    private byte[] hex2byte(String strhex) throws IllegalArgumentException {
        if (strhex.length() % 2 != 0)
            throw new IllegalArgumentException();
        char[] achar = strhex.toCharArray();
        byte[] result = new byte[strhex.length() / 2];
        for (int i = 0, j = 0; i < strhex.length(); j++) {
            int iTmp = Integer.parseInt("" + achar[i++] + achar[i++], 16) & 0xff;
            byte bTmp = new Integer(iTmp).byteValue();
            result[j] = bTmp;
        }
        return result;
    }

    /**
     * Reverse of hex2byte with upper-case output. Each byte is masked to 0 to 255 and zero-padded
     * to two digits, so {0x0A, (byte)0xFF} gives "0AFF".
     */
    private String byte2hex(byte[] binarry) {
        int iTmp = 0;
        String hstr = "";
        for (int i = 0; i < binarry.length; i++) {
            iTmp = binarry[i];
            iTmp = iTmp & 0xff;
            String strHex = Integer.toHexString(iTmp);
            if (strHex.length() == 1)
                hstr += "0" + strHex;
            else
                hstr += strHex;
        }
        return hstr.toUpperCase();
    }

    public static String getEncoding() {
        return encoding;
    }
}
