/*
 * Holds one activity record: SVM and step value lists, a saving interval, a start time, the
 * device's system info, and raw bytes with their file index. Setters store the given references as
 * they are. The two adders append to whichever list is current, so after setSVMList, later setSVM
 * calls append to the caller's list.
 */
package com.bravador.blifelib.protocol.object;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief   Activity Data
 */
public class ActivityData {

    /**
     * SVMList
     */
    private List<Integer> mSvmList = new ArrayList<>();

    /**
     * StepList
     */
    private List<Integer> mStepList = new ArrayList<>();

    /**
     * SavingInterval
     */
    private double mSaveInterval = 0d;

    /**
     * StartTime
     */
    private TimeInfo mStartTime = null;


    /**
     * SystemInfo
     */
    private SystemInfo_Response systemInfo = null;

    /**
     * RawFileIndex
     */
    private int mRawFileIndex = 0;

    /**
     * RawData
     */
    private byte[] mRawData = null;

    /**
     * getSVMList
     * @return List
     */
    public List<Integer> getSVMList() { return mSvmList; }

    /**
     * Replaces the list reference; getSVMList then returns this same list.
     */
    public void setSVMList(List<Integer> svm) {
        mSvmList = svm;
    };

    public void setSVM(int svm) {
        // Appends one value, so values keep the order they were added in.
        mSvmList.add(svm);
    };

    /**
     * getSaveInterval
     * @return double
     */
    public double getSaveInterval() {
        // 0 until setSaveInterval is called.
        return mSaveInterval;
    }

    public void setSaveInterval(double interval) {
        mSaveInterval = interval;
    }

    /**
     * getStartTime
     * @return TimeInfo
     */
    public TimeInfo getStartTime() {
        // null until setStartTime is called.
        return mStartTime;
    }

    /**
     * setStartTime
     * @param timeInfo
     */
    public void setStartTime(TimeInfo timeInfo) {
        mStartTime = timeInfo;
    }

    /**
     * getRawFileIndex
     * @return int
     */
    public int getRawFileIndex() {
        // 0 until setRawFileIndex is called.
        return mRawFileIndex;
    }

    /**
     * setRawFileIndex
     * @param rawFileIndex
     */
    public void setRawFileIndex(int rawFileIndex) {
        mRawFileIndex = rawFileIndex;
    }

    public byte[] getRawData() {
        // Returns the stored array itself, so changes the caller makes show up here; null until
        // setRawData is called.
        return mRawData;
    }

    public void setRawData(byte[] rawData) {
        mRawData = rawData;
    }

    /**
     * null until setSystemInfoResponse is called.
     */
    public SystemInfo_Response getSystemInfoResponse() { return systemInfo; }

    /**
     * setSystemInfoResponse
     * @param systemInfo
     */
    public void setSystemInfoResponse(SystemInfo_Response systemInfo) {
        this.systemInfo = null;
        // The given reference is stored, so later changes to its byte array are seen through this
        // record.
        this.systemInfo = systemInfo;
    }

    /**
     * Returns the live list that setStep appends to.
     */
    public List<Integer> getStepList() {return mStepList;}

    public void setStep(int step){mStepList.add(step);}

}
