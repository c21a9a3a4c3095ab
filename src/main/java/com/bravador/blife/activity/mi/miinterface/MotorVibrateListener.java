/*
 * Both callbacks pass raw byte arrays, one for motor vibration and one for enabling auto sleep.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface MotorVibrateListener {
    void setMotorVibrate(byte[] data);

    void enableAutoSleep(byte[] data);
}
