package com.bravador.blifelib.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * @brief   Utility Class
 */
public class ProtocolUtils {

    public static int calculateBatteryRatio(byte a, byte b) {
        float voltage = a + 0.01f * b;
        return calculateBatteryRatio(voltage);
    }

    private static int calculateBatteryRatio(float voltage) {
        if (voltage >= 5) return 100;
        final int[] ratios = { 99, 91, 79, 65, 44, 15, 8, 5, 4, 3, 2, 1 };

        if (voltage > 4.1f) return ratios[0];
        if (voltage <= 3.0f) return ratios[ratios.length - 1];

        // linear interpolation within each 0.1V segment
        for (int i = 1; i < ratios.length; i++) {
            float segmentFloor = 4.1f - 0.1f * i;
            if (voltage > segmentFloor) {
                return Math.round(ratios[i] + (ratios[i-1] - ratios[i]) * (voltage - segmentFloor) / 0.1f);
            }
        }
        return ratios[ratios.length - 1];
    }

    /**
     * Get interval second values from param value
     * @param value     interval param value
     * @return double   interval seconds
     */
    public static double getIntervalValue(int value) {
        double r = 0;

        switch (value) {
            case 1: r = 1.0; break;
            case 2: r = 5.0; break;
            case 3: r = 10.0; break;
            case 4: r = 30.0; break;
            case 5: r = 60.0; break;
            case 10: r = 0.03125; break;
            default:
                try {
                    throw new Exception("unsupported input");
                } catch (Exception e) {
                }
                break;
        }
        return r;
    }

    /**
     * Convert to Integer from Byte Array(2 byte)
     * @param data byte[]
     * @return int
     */
    public static int convertToInt(byte[] data) {
        return (0x000000FF & data[0]) + ((0x000000FF & data[1]) << 8);
    }

    /**
     * Convert to Byte Array(4 byte) from Integer
     * @param n int
     * @return byte[4]
     */
    public static byte[] IntToByteArray(int n) {

        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / 8);
        buffer.putInt(n);
        buffer.order(ByteOrder.BIG_ENDIAN);

        return buffer.array();
    }

    /**
     * Convert to Integer from Byte Array
     * @param result byte[]
     * @return int
     */
    public static int ByteArrayToInt(byte[] result) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / 8);

        byte[] cData = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (result.length + i - 4 < 0) {
                cData[i] = 0;
            } else {
                cData[i] = result[result.length + i - 4];
            }
        }
        buffer = ByteBuffer.wrap(cData);
        buffer.order(ByteOrder.BIG_ENDIAN);
        return buffer.getInt();
    }

    /**
     * Convert to Integer from Byte Array
     * @param result byte[]
     * @return int
     */
    public static int ByteArrayToInt(byte[] result, ByteOrder order) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / 8);

        byte[] cData = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (result.length + i - 4 < 0) {
                cData[i] = 0;
            } else {
                cData[i] = result[result.length + i - 4];
            }
        }
        buffer = ByteBuffer.wrap(cData);
        buffer.order(order);
        return buffer.getInt();
    }

    /**
     * shortToByteArray
     * @param no
     * @return byte[]
     */
    public static byte[] shortToByteArray(int no) {
        byte[] code = new byte[2];
        int isSign = no;
        code[1] = (byte) (isSign & 0xFF);
        code[0] = (byte) ((isSign >> 8) & 0xFF);
        return code;
    }
}
