package com.bravador.blifelib.protocol.object;

/**
 * 장치 정보를 요청하기 위한 패킷 구조
 */
public class SystemInfo_Request {
    public static final int LENGTH = 20;

    private byte[] arrSystemInfo;

    public SystemInfo_Request() {
        arrSystemInfo = new byte[LENGTH];
    }

    public SystemInfo_Request(byte[] parameterArray) {
        this.arrSystemInfo = parameterArray;
    }

    /**
     * 전체 패킷을 Byte 배열로 반환
     */
    public byte[] getBytes() {
        return arrSystemInfo;
    }

    /**
     * 가속도센서 범위
     * @param value
     */
    public void setAccRange(int value) {
        arrSystemInfo[0] = (byte)value;
    }

    public byte getAccRange() {
        return arrSystemInfo[0];
    }

    /**
     * LED 동작
     * @param value
     */
    public void setLEDNotice(int value) {
        arrSystemInfo[1] = (byte)value;
    }

    public byte getLEDNotice() { return arrSystemInfo[1]; }

    /**
     * Time 마킹 여부
     * @param value
     */
    public void setTimeMark(int value) {
        arrSystemInfo[2] = (byte)value;
    }

    public byte getTImeMark() { return arrSystemInfo[2]; }

    /**
     * 착용 위치
     * @param position
     */
    public void setWearingPosition(int position) {
        arrSystemInfo[3] = (byte)position;
    }

    public byte getWearingPosition() {
        return arrSystemInfo[3];
    }

    /**
     * 저장 주기 (byte array)
     */
    public byte[] getSavingIntervalBytes() {
        byte[] data = new byte[16];
        System.arraycopy(arrSystemInfo, 4, data, 0, 16);
        return data;
    }

    /**
     * 센서 원시 정보 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setRawSavingInterval(int value) {
        arrSystemInfo[4] = (byte)value;
    }

    public byte getRawSavingInterval() {
        return arrSystemInfo[4];
    }

    /**
     * 센서 필터링값 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setFilteredSavingInterval(int value) {
        arrSystemInfo[5] = (byte)value;
    }

    public byte getFilteredSavingInterval() {
        return arrSystemInfo[5];
    }

    /**
     * Activity 정보 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setActivitySavingInterval(int value) {
        arrSystemInfo[6] = (byte)value;
    }

    public byte getActivitySavingInterval() {
        return arrSystemInfo[6];
    }

    /**
     * 칼로리 정보 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setCaloriesSavingInterval(int value) {
        arrSystemInfo[7] = (byte)value;
    }

    public byte getCaloriesSavingInterval() {
        return arrSystemInfo[7];
    }

    /**
     * MET 정보 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setMETSavingInterval(int value) {
        arrSystemInfo[8] = (byte)value;
    }

    public byte getMETSavingInterval() {
        return arrSystemInfo[8];
    }

    /**
     * 조도 정보 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setIlluminanceSavingInterval(int value) {
        arrSystemInfo[9] = (byte)value;
    }

    public byte getIlluminanceSavingInterval() {
        return arrSystemInfo[9];
    }

    /**
     * 기압 정보 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setAtmSavingInterval(int value) {
        arrSystemInfo[10] = (byte)value;
    }

    public byte getAtmSavingInterval() {
        return arrSystemInfo[10];
    }

    /**
     * Reserved1 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setReserved1SavingInterval(int value) {
        arrSystemInfo[11] = (byte)value;
    }

    public byte getReserved1SavingInterval() {
        return arrSystemInfo[11];
    }

    /**
     * Reserved2 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setReserved2SavingInterval(int value) {
        arrSystemInfo[12] = (byte)value;
    }

    public byte getReserved2SavingInterval() {
        return arrSystemInfo[12];
    }

    /**
     * Reserved3 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setReserved3SavingInterval(int value) {
        arrSystemInfo[13] = (byte)value;
    }

    public byte getReserved3SavingInterval() {
        return arrSystemInfo[13];
    }

    /**
     * Reserved4 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setReserved4SavingInterval(int value) {
        arrSystemInfo[14] = (byte)value;
    }

    public byte getReserved4SavingInterval() {
        return arrSystemInfo[14];
    }

    /**
     * Reserved5 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setReserved5SavingInterval(int value) {
        arrSystemInfo[15] = (byte)value;
    }

    public byte getReserved5SavingInterval() {
        return arrSystemInfo[15];
    }

    /**
     * Reserved6 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setReserved6SavingInterval(int value) {
        arrSystemInfo[16] = (byte)value;
    }

    public byte getReserved6SavingInterval() {
        return arrSystemInfo[16];
    }

    /**
     * Reserved7 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setReserved7SavingInterval(int value) {
        arrSystemInfo[17] = (byte)value;
    }

    public byte getReserved7SavingInterval() {
        return arrSystemInfo[17];
    }

    /**
     * Reserved8 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setReserved8SavingInterval(int value) {
        arrSystemInfo[18] = (byte)value;
    }

    public byte getReserved8SavingInterval() {
        return arrSystemInfo[18];
    }

    /**
     * Reserved9 저장 주기
     * @param value [1:1초, 2:5초, 3:10초, 4:30초, 5:60초]
     */
    public void setReserved9SavingInterval(int value) {
        arrSystemInfo[19] = (byte)value;
    }

    public byte getReserved9SavingInterval() {
        return arrSystemInfo[19];
    }
}
