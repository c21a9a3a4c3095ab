/*
 * Records the callbacks a BLEControl delivers so that a test thread can poll them. The fields are
 * volatile so that writes made on the callback thread are seen by the polling thread. Callbacks
 * the tests do not check are left empty.
 */
package com.bravador.blife.activity;

import com.bravador.blife.model.DayActivity;

import java.util.List;

/** Test helper: what a BLEControl reports to the screen that registered it. */
public class Recorder implements BLEEventCallback {
    public volatile boolean connected;
    /**
     * Boxed so that null means no result yet, which a false result can't show.
     */
    public volatile Boolean timeSet;
    public volatile List<DayActivity> days;
    public volatile boolean received;

    @Override
    public void deviceError() {
    }

    @Override
    public void deviceDisconncted() {
        connected = false;
    }

    @Override
    public void deviceConnected() {
        connected = true;
    }

    @Override
    public void deleteAllDataResult(boolean b) {
    }

    @Override
    public void setUserInfoResult(boolean b) {
    }

    @Override
    public void setTimeResult(boolean b) {
        timeSet = b;
    }

    @Override
    public void onDataReceived(List<DayActivity> dayActivityList) {
        days = dayActivityList;
        // This is set after days, so a poller that sees received as true also sees the list,
        // through volatile ordering.
        received = true;
    }

    @Override
    public void progressValue(int value) {
    }
}
