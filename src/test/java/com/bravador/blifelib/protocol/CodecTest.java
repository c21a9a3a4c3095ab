package com.bravador.blifelib.protocol;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CodecTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void framesEscapesAndDecodesAPacket() {
        byte[] packet = Encoder.encoding(bytes(0x24, 0xF5, 0xFA, 0xF3, 0x01));
        assertArrayEquals(bytes(0xF5, 0x24, 0xF3, 0x00, 0xF3, 0x01, 0xF3, 0x02, 0x01, 0x07, 0xFA), packet);
        // The checksum byte stays at the end of the decoded payload.
        assertArrayEquals(bytes(0x24, 0xF5, 0xFA, 0xF3, 0x01, 0x07), Decoder.decoding(packet));
        assertArrayEquals(bytes(0xF5, 0x04, 0x04, 0xFA), Encoder.encoding((byte) 0x04));
    }
}
