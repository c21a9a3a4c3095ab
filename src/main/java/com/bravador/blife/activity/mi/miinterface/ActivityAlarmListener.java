/*
 * Callback pair: one method receives raw alarm bytes, the other signals a completed set.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface ActivityAlarmListener {

    void getActivityAlarm(byte[] data);

    void setActivityAlarmCallBack();
}
