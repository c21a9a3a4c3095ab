/*
 * Parses tagged blocks. Each block is an ID byte followed by a length byte that counts itself.
 * Blocks with the correction-value or user-info ID are copied whole, length byte first. Parsing
 * stops at the end of the input or at the first bad length, keeping the blocks already found.
 */
package com.bravador.blifelib.protocol.object;

/**
 * @brief   ExtendHeader
 */
public class ExtendHeader {
    private final byte CORRECTION_VALUE_ID = (byte)0xF3;
    private final byte USERINFO_ID = (byte)0xF2;

    private byte[] arrCorrectionValues;
    private byte[] arrUserInfo;

    /**
     * ExtendHeader
     * @param extendHeader byte[]
     */
    public ExtendHeader(byte[] extendHeader) {
        int pos = 0;

        while (pos < extendHeader.length) {
            byte id = extendHeader[pos++];
            // the length byte counts itself and is kept as the first byte of the block
            switch (id) {
                case CORRECTION_VALUE_ID:
                    int len1 = blockLength(extendHeader, pos);
                    if (len1 < 0) {
                        return;
                    }
                    // A repeated ID replaces the block stored earlier.
                    arrCorrectionValues = new byte[len1];
                    System.arraycopy(extendHeader, pos, arrCorrectionValues, 0, len1);
                    // Example: 0xF2 then 03 aa bb gives arrUserInfo {03, aa, bb}, and pos moves
                    // past bb.
                    pos += len1;
                    break;

                case USERINFO_ID:
                    int len2 = blockLength(extendHeader, pos);
                    if (len2 < 0) {
                        return;
                    }
                    arrUserInfo = new byte[len2];
                    System.arraycopy(extendHeader, pos, arrUserInfo, 0, len2);
                    pos += len2;
                    break;
                // An unknown ID consumes only its one byte, so the next byte is read as a new ID.
                default:
            }
        }
    }

    private static int blockLength(byte[] data, int pos) {
        if (pos >= data.length) {
            return -1;
        }
        int len = data[pos] & 0xff;
        // A zero length would never advance pos, and one past the end would overrun the copy, so
        // both stop parsing.
        if (len < 1 || len > data.length - pos) {
            return -1;
        }
        return len;
    }

    /**
     * CorrectionValues
     * @return byte[]
     */
    public byte[] CorrectionValues() {
        return arrCorrectionValues;
    }

    /**
     * getUserInfo
     * @return UserInfo
     */
    public UserInfo getUserInfo() {
        // Gets null when no user-info block was found.
        return new UserInfo(arrUserInfo);
    }
}
