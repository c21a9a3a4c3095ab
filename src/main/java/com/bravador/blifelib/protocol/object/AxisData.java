/*
 * Unpacks three signed 12-bit axis values from a LENGTH-byte record. X is the low nibble of byte 0
 * plus byte 1. Y is byte 2 plus the high nibble of byte 3. Z is the low nibble of byte 3 plus byte
 * 4.
 */
package com.bravador.blifelib.protocol.object;

/**
 * Axis raw data capsulation
 */
public class AxisData {
    public static final int LENGTH = 5;

    private short X;
    private short Y;
    private short Z;

    /**
     * raw must hold at least LENGTH bytes, or indexing throws.
     */
    public AxisData(byte[] raw) {
        setX(raw);
        setY(raw);
        setZ(raw);
    }

    /**
     *
     * @return value of X axis
     */
    public short getX() {
        return X;
    }

    /**
     *
     * @return value of Y axis
     */
    public short getY() {
        return Y;
    }

    /**
     *
     * @return value of Z axis
     */
    public short getZ() {
        return Z;
    }

    private void setX(byte[] raw) {
        // 0x8 in byte 0 is bit 11 of X, its sign bit.
        boolean negative = (raw[0] & 0x8) > 0;
        int value = ((raw[0] & 0xF) << 8);
        value += (raw[1] & 0xFF);

        if(negative) {
            // 12-bit two's complement: 0xFFF becomes 4095 - 4096 = -1, and 0x800 becomes -2048.
            this.X = (short)(value - 0x1000);
        } else {
            this.X = (short)(value);
        }
    }

    private void setY(byte[] raw) {
        // Y's sign bit is the top bit of byte 2, since byte 2 holds Y's high eight bits.
        boolean negative = (raw[2] & 0x80) > 0;
        int value = ((raw[2] & 0xFF) << 4);
        // The low four bits of Y come from the top nibble of byte 3, whose low nibble belongs to
        // Z.
        value += ((raw[3] & 0xF0) >> 4);

        if(negative) {
            this.Y = (short)(value - 0x1000);
        } else {
            this.Y = (short)(value);
        }
    }

    private void setZ(byte[] raw) {
        boolean negative = (raw[3] & 0x8) > 0;
        int value = ((raw[3] & 0xF) << 8);
        value += (raw[4] & 0xFF);

        if(negative) {
            this.Z = (short)(value - 0x1000);
        } else {
            this.Z = (short)(value);
        }
    }
}
