/*
 * Declares notifications about a BLE device: connection changes, errors, boolean command results,
 * progress values and lists of received daily activity data.
 */
package com.bravador.blife.activity;

import com.bravador.blife.model.DayActivity;

import java.util.List;

public interface  BLEEventCallback{
    void deviceError();

    void deviceDisconncted();

    void deviceConnected();

    void deleteAllDataResult(boolean b);

    void setUserInfoResult(boolean b);

    void setTimeResult(boolean b);

    void onDataReceived(List<DayActivity> dayActivityList);

    void progressValue(int value);


}
