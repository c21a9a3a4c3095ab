/*
 * Callbacks that pass address, version, battery and name as raw byte arrays, plus acknowledgements
 * for three set operations.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface DeviceInfoListener {

    void getAddress(byte[] address);

    void getVerSion(byte[] version);

    void getBattery(byte[] battery);

    void setMcuModeCallBack();

    void getName(byte[] name);

    void setFactoryModeCallBack(boolean isSuccess);

    void setNameCallBack();
}
