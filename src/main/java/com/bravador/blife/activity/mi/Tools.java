package com.bravador.blife.activity.mi;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the band protocol, and the band model the command set follows.
 */
public class Tools {

    /**
     * The band model. The bands the app registers are the "plus" kind, whose heart history,
     * real-time heart rate and step target use the newer commands; 0 would pick the older ones.
     */
    public static int DeviceType = DeviceConstant.DEVICE_B018_PLUS;

    public static String byte2Hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X ", b & 0xFF));
        }
        return hex.toString().trim();
    }

    /** A date sent as three BCD bytes, as "yyyy-MM-dd". */
    public static String getDateString(byte year, byte month, byte day) {
        return String.format("20%02x-%02x-%02x", year & 0xFF, month & 0xFF, day & 0xFF);
    }

    public static int getLowValue(byte b) {
        return b & 0xFF;
    }

    public static int getHighValue(byte b) {
        return (b & 0xFF) << 8;
    }

    public static int get2HighValue(byte b) {
        return (b & 0xFF) << 16;
    }

    public static int get3HighValue(byte b) {
        return (b & 0xFF) << 24;
    }

    /** The two hex digits of the byte, which read as decimal decode a BCD value. */
    public static String ByteToHexString(byte b) {
        return String.format("%02x", b & 0xFF);
    }

    /** One ASCII byte per character. */
    public static byte[] getNumberValue(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    public static byte[] getNameValue(String name) {
        return name.getBytes(StandardCharsets.UTF_8);
    }

    /** The contact name of a phone number, or null. */
    public static String getPeople(String number, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
