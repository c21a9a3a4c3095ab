/*
 * Delivers one day's raw heart-rate bytes, live int readings, and a stop acknowledgement.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface HeartRateInfoListener {
    void getOneDayHeartRate(byte[] data);

    void realTimeHeatrtRate(int steps);

    void stopRealTimeHeatrtRateCallBack();
}
