/*
 * Builds 16-byte command frames: byte 0 holds an opcode, byte 1 an optional argument, bytes 2–14
 * stay zero, and byte 15 a checksum from getCrcValue. Each builder allocates a fresh array per
 * call.
 */
package com.bravador.blife.activity.mi;

public class SendData {


    public static byte[] b018PlusRealHeart() {
        byte[] header = new byte[16];

        header[0] = (byte) 0x2c;
        header[1] = (byte) 0x01;

        // Only bytes 0 and 1 are set, so the checksum is 0x2c + 0x01 = 0x2d.
        header[15] = getCrcValue(header);
        return header;
    }

    // Checksum: sum of the first 15 bytes
    public static byte getCrcValue(byte[] header) {
        // Byte addition wraps modulo 256, so the mask and cast leave the sum unchanged.
        byte value = 0;
        for (int i = 0; i < 15; i++) {
            value += header[i];
        }

        return (byte) (value & 0xff);
    }

    public static byte[] setBaseHeartValue(int baseValue){
        byte[] header = new byte[16];

        header[0] = (byte) 0x6c;
        // Only the low 8 bits are kept, so 300 is sent as 44; 60 gives checksum 0x6c + 60 = 0xA8.
        header[1] = (byte) baseValue;

        header[15] = getCrcValue(header);
        return header;
    }

    public static byte[] getBaseHeartValue(){
        byte[] header = new byte[16];

        header[0] = (byte) 0x6d;

        header[15] = getCrcValue(header);
        return header;
    }

    public static byte[] getHeartPlusHistory(int day) {
        byte[] header = new byte[16];

        header[0] = (byte) 0x2f;
        // The day value is truncated to one byte, just like baseValue.
        header[1] = (byte) day;

        header[15] = getCrcValue(header);
        return header;
    }

    public static byte[] enableHeart(boolean isEnable) {
        byte[] header = new byte[16];

        header[0] = (byte) 0x19;
        // When disabled, byte 1 keeps the array's default zero, matching the explicit zero written
        // in enableAncsState.
        if (isEnable) {
            header[1] = (byte) 0x01;
        }
        header[15] = getCrcValue(header);
        return header;
    }

    public static byte[] getAncsState() {
        byte[] header = new byte[16];

        header[0] = (byte) 0x59;

        header[15] = getCrcValue(header);
        return header;
    }

    public static byte[] enableAncsState(boolean isEnable) {
        byte[] header = new byte[16];

        header[0] = (byte) 0x58;
        if (isEnable) {
            header[1] = (byte) 0x01;
        } else {
            header[1] = (byte) 0x00;
        }

        header[15] = getCrcValue(header);
        return header;
    }
}
