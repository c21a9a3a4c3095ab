package com.lefu.hetai_bleapi.api.utils;

/**
 * Part of the stand-in for the scale vendor's SDK: hex text to bytes.
 */
public class StringUtils {

    public static byte[] hexStringToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
