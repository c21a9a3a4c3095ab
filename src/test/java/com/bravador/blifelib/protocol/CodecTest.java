/*
 * Checks the byte codec and the device objects against hand-built arrays. A payload is framed
 * between 0xF5 and 0xFA, with its body escaped and a checksum at the end, then decoded back, and
 * raw records are read as weight, axis and time values.
 */
package com.bravador.blifelib.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bravador.blifelib.protocol.object.AxisData;
import com.bravador.blifelib.protocol.object.TimeInfo;
import com.bravador.blifelib.protocol.object.UserInfo;

import java.util.Calendar;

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
        // Each 0xF5, 0xFA or 0xF3 inside the frame becomes 0xF3 followed by 0x00, 0x01 or 0x02.
        // The checksum 0x07 is the low byte of the payload's sum: 0x24+0xF5+0xFA+0xF3+0x01 =
        // 0x307.
        assertArrayEquals(bytes(0xF5, 0x24, 0xF3, 0x00, 0xF3, 0x01, 0xF3, 0x02, 0x01, 0x07, 0xFA), packet);
        // The checksum byte stays at the end of the decoded payload.
        assertArrayEquals(bytes(0x24, 0xF5, 0xFA, 0xF3, 0x01, 0x07), Decoder.decoding(packet));
        assertArrayEquals(bytes(0xF5, 0x04, 0x04, 0xFA), Encoder.encoding((byte) 0x04));
    }

    /**
     * The timeout fails the test if decoding an unframed packet never returns.
     */
    @Test(timeout = 10000)
    public void packetWithoutAStartOrAnEndDecodesToNothing() {
        assertArrayEquals(new byte[0], Decoder.decoding(bytes(0x24, 0x01)));
        assertArrayEquals(new byte[0], Decoder.decoding(bytes(0xF5, 0x24, 0x01)));
    }

    @Test
    public void deviceObjectsReadWeightAxisAndTime() {
        // The value 130 is stored as the signed byte -126, so the weight has to be read unsigned.
        assertEquals(130, new UserInfo(bytes(0, 0, 0, 1, 130, 170, 30, 1, 0)).getWeight());
        // -2048 is 0x8000 read as a signed 16-bit value, -32768, divided by 16.
        assertEquals(-2048, new AxisData(bytes(0, 0, 0x80, 0x00, 0)).getY());

        Calendar leapDay = Calendar.getInstance();
        leapDay.set(2024, Calendar.FEBRUARY, 28, 23, 59, 30);
        TimeInfo time = new TimeInfo(leapDay.getTimeInMillis());
        TimeInfo copy = time.copyCurrentValue();
        time.addSecond(60);
        assertEquals("2024-02-29", time.getDateString());
        assertEquals("2024-02-28", copy.getDateString());
    }
}
