/*
 * UTF-8 encodes a string, passing null through as null.
 */
package com.seldenix.ssp.ad.utils;

import java.nio.charset.StandardCharsets;

/**
 * 字符串工具。
 */
public class StringUtil {

    public static byte[] getBytesUTF8(String str) {
        return str == null ? null : str.getBytes(StandardCharsets.UTF_8);
    }
}
