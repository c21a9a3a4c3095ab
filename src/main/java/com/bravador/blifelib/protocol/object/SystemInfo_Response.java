/*
 * Wraps a 33-byte system info response. It holds firmware major and minor version at 0 and 1, a
 * has-data flag at 2, a 10-byte SerialCode at 3–12 and the 20-byte SystemInfo_Request settings at
 * 13–32. The nested parts are copied in and out, so objects returned by their getters are detached
 * from this array.
 */
package com.bravador.blifelib.protocol.object;

/**
 * @brief   장치정보패킷 구조
 */
public class SystemInfo_Response {
    public static final int LENGTH = 33;

    private byte[] arrSystemInfo;

    public SystemInfo_Response() {
        arrSystemInfo = new byte[LENGTH];
    }

    /**
     * SystemInfo_Response
     * @param parameterArray byte[]
     */
    public SystemInfo_Response(byte[] parameterArray) {
        // Stores the reference without a length check, so an array shorter than 33 throws on reads
        // past its end.
        this.arrSystemInfo = parameterArray;
    }

    /**
     * get Byte Array
     * @return byte[]
     */
    public byte[] getBytes() {
        return arrSystemInfo;
    }

    /**
     * 펌웨어 메이저 버전
     * @param value
     */
    public void setMajorVersion(int value) {
        arrSystemInfo[0] = (byte)value;
    }

    public int getMajorVersion() {
        // The byte is sign-extended, so 0x80 and above read as negative.
        return arrSystemInfo[0];
    }

    /**
     * 펌웨어 마이너 버전
     * @param value
     */
    public void setMinorVersion(int value) {
        arrSystemInfo[1] = (byte)value;
    }

    public int getMinorVersion() {
        return arrSystemInfo[1];
    }

    /**
     * Notices The Data
     * @param onOff
     */
    public void setHasData(int onOff) {
        arrSystemInfo[2] = (byte)onOff;
    }

    public int getHasData() {
        return arrSystemInfo[2];
    }

    /**
     * 디바이스 시리얼 코드
     * @param value
     */
    public void setSerialCode(SerialCode value) {
        byte[] oValue = value.getBytes();
        // Copies the argument's whole array from offset 3; a Length-byte code fills exactly 3–12.
        for (int i = 0; i < oValue.length; i++) {
            arrSystemInfo[i + 3] = oValue[i];
        }
    }

    public SerialCode getSerialCode() {
        byte[] result = new byte[SerialCode.Length];
        for (int i = 0; i < SerialCode.Length; i++) {
            result[i] = arrSystemInfo[i + 3];
        }
        return new SerialCode(result);
    }

    /**
     * 장치 정보
     * @param value
     */
    public void setSystemInfo(SystemInfo_Request value) {
        byte[] oValue = value.getBytes();
        for (int i = 0; i < oValue.length; i++) {
            // A full 20-byte request fills 13–32, ending at the last byte of the 33-byte array.
            arrSystemInfo[i + 13] = oValue[i];
        }
    }

    public SystemInfo_Request getSystemInfo() {
        byte[]result = new byte[SystemInfo_Request.LENGTH];
        for (int i = 0; i < SystemInfo_Request.LENGTH; i++) {
            // Always reads exactly LENGTH bytes from offset 13.
            result[i] = arrSystemInfo[i + 13];
        }
        return new SystemInfo_Request(result);
    }
}
