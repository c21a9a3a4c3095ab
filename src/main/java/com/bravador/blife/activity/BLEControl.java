/*
 * Declares the operations for driving a BLE device: connection lifecycle, setup commands, activity
 * data retrieval, and registration for event notifications.
 */
package com.bravador.blife.activity;

public interface BLEControl {
    void init();

    void destroy();

    void connect(String address);

    void disconnect();

    void checkDevice();

    void sendAuthNumber(String authNumber);

    void setCurrentTime();

    void setUserInfo();

    void setStepTarget(int value);

    void deleteAllData();

    void getActivityData();

    void startSync();

    boolean getConnected();

    /**
     * Only getConnected returns a value; BLEEventCallback declares result methods for time, user
     * info and data deletion.
     */
    void registerEventCallback(BLEEventCallback bleEventCallback);
}
