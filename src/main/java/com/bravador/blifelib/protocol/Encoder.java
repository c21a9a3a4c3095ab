/*
 * Builds framed packets: a start marker, the escaped payload bytes, one escaped checksum byte and
 * an end marker. The checksum is the byte sum of the command (when given) and every data byte,
 * wrapping modulo 256. byteEncoding swaps any byte equal to a marker or the escape byte for a
 * two-byte escape pair, so the frame bounds stay unambiguous until Decoder undoes it.
 */
package com.bravador.blifelib.protocol;

import com.bravador.blifelib.protocol.type.CodeConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @brief   Encoding Packet
 */
public class Encoder {

    /**
     * encoding
     * @param command   byte
     * @param data      byte[]
     * @return  byte[]
     */
    public static byte[] encoding(byte command, byte[] data) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            baos.write(CodeConstants.PC_COMM_START);
            baos.write(byteEncoding(command));

            // Example: command 0x10 with data {0x01, 0xFF} sums to 0x110, which the byte cast
            // keeps as 0x10.
            byte CS = (byte) (0 + command);
            for (int i = 0; i < data.length; i++) {
                CS += data[i];
                baos.write(byteEncoding(data[i]));
            }
            // The checksum is escaped like a data byte, since it may equal a marker value.
            baos.write(byteEncoding(CS));
            // Only the two framing markers are ever written unescaped.
            baos.write(CodeConstants.PC_COMM_END);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // baos is created before any write, so it is non-null here.
        return baos.toByteArray();
    }

    /**
     * encoding
     * @param data  byte[]
     * @return byte[]
     */
    public static byte[] encoding(byte[] data) {
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            baos.write(CodeConstants.PC_COMM_START);

            // Without a command byte, the sum starts at zero and covers the data only.
            byte CS = 0;
            for (int i = 0; i < data.length; i++) {
                CS += data[i];
                baos.write(byteEncoding(data[i]));
            }
            baos.write(byteEncoding(CS));
            baos.write(CodeConstants.PC_COMM_END);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    /**
     * encoding
     * @param data  byte
     * @return byte[]
     */
    public static byte[] encoding(byte data) {
        // Same frame as the array form, with a one-byte payload.
        return encoding(new byte[] { data });
    }


    /**
     * Byte Encoding for escape character
     * @param data  byte
     * @return  byte[]
     */
    private static byte[] byteEncoding(byte data) {
        // Only three byte values need escaping, and each grows to two bytes, so an encoded payload
        // can be up to twice its raw length.
        if (data == CodeConstants.PC_COMM_START) {
            return new byte[]{CodeConstants.PC_COMM_EXCEPTION, CodeConstants.PC_COMM_EXP_START};
        }
        else if (data == CodeConstants.PC_COMM_END) {
            return new byte[]{CodeConstants.PC_COMM_EXCEPTION, CodeConstants.PC_COMM_EXP_END};
        }
        else if (data == CodeConstants.PC_COMM_EXCEPTION) {
            return new byte[]{CodeConstants.PC_COMM_EXCEPTION, CodeConstants.PC_COMM_EXP_EXP};
        }
        else {
            return new byte[]{data};
        }
    }
}
