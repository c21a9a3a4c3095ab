/*
 * Reverses the framing built by Encoder. It skips bytes up to the start marker, then copies bytes
 * up to the end marker. Along the way it turns each two-byte escape pair back into the single byte
 * it stands for. An invalid escape pair makes the result an empty array.
 */
package com.bravador.blifelib.protocol;

import com.bravador.blifelib.protocol.type.CodeConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @brief   Decoding Packet
 */
public class Decoder {
    private final static String TAG = "fitmate";
    public Decoder() { }

    /**
     * decoding
     * @param packet byte[]
     * @return byte[]
     */
    public static byte[] decoding(byte[] packet) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte ch;
        ByteArrayInputStream bais = new ByteArrayInputStream(packet);

        // The first byte is read before the loop, so a packet that begins with the start marker
        // skips no data.
        ch = (byte) bais.read();
        while (ch != CodeConstants.PC_COMM_START) {
            if (bais.available() == 0) {
                // A packet without a start marker decodes to nothing.
                return new byte[0];
            }
            ch = (byte) bais.read();
        }

        // Steps past the start marker, which is never copied to the output.
        ch = (byte) bais.read();
        while (ch != CodeConstants.PC_COMM_END) {
            if (ch == CodeConstants.PC_COMM_EXCEPTION) {
                // An escape byte always consumes the byte after it, and the pair maps back to the
                // start, end or escape byte, matching Encoder.byteEncoding.
                ch = (byte) bais.read();
                if (ch == CodeConstants.PC_COMM_EXP_START) {
                    baos.write(CodeConstants.PC_COMM_START);
                } else if (ch == CodeConstants.PC_COMM_EXP_END) {
                    baos.write(CodeConstants.PC_COMM_END);
                } else if (ch == CodeConstants.PC_COMM_EXP_EXP) {
                    baos.write(CodeConstants.PC_COMM_EXCEPTION);
                } else {
                    // An unknown second byte makes the escape pair invalid, so everything decoded
                    // so far is dropped.
                    baos.reset();
                    break;
                }
            } else {
                baos.write(ch);
            }
            if (bais.available() == 0) {
                // A packet cut short before its end marker decodes to nothing.
                baos.reset();
                break;
            }
            ch = (byte) bais.read();
        }

        // For a packet from Encoder, this holds the command byte (if one was sent), the data, and
        // the checksum byte as its last byte; the checksum is not compared here.
        byte[] b = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) { }

        return b;
    }
}
