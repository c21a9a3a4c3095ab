/*
 * Wraps an 8-byte block header and reads its fields by fixed offset: two STX bytes at 0 and 1, a
 * four-byte FLDF text at 2–5, and major and minor version bytes at 6 and 7.
 */
package com.bravador.blifelib.protocol.object;

/**
 * @brief   Data Block Header
 */
public class DataBlockHeader {
    /**
     * Length
     */
    public static final int Length = 8;

    /**
     * arrDataBlockHeader
     */
    private byte[] arrDataBlockHeader;

    /**
     * DataBlockHeader
     * @param dataBlockHeader byte[]
     */
    public DataBlockHeader(byte[] dataBlockHeader) {
        // The reference is stored without a length check, so arrays shorter than 8 throw when a
        // getter reads past their end.
        this.arrDataBlockHeader = dataBlockHeader;
    }

    /**
     * get Byte Array
     * @return byte[]
     */
    public byte[] getBytes() {
        return this.arrDataBlockHeader;
    }

    public byte getSTX1() {
        return this.arrDataBlockHeader[0];
    }

    public byte getSTX2() {
        return this.arrDataBlockHeader[1];
    }

    public String getFLDF() {
        byte[] fldf = new byte[4];

        fldf[0] = this.arrDataBlockHeader[2];
        fldf[1] = this.arrDataBlockHeader[3];
        fldf[2] = this.arrDataBlockHeader[4];
        fldf[3] = this.arrDataBlockHeader[5];

        // new String(byte[]) uses the platform default charset.
        return new String(fldf);
    }

    public int getMajorVersion() {
        // The byte is sign-extended, so values 0x80 and above read as negative.
        return this.arrDataBlockHeader[6];
    }

    public int getMinorVersion() {
        return this.arrDataBlockHeader[7];
    }
}
