/*
 * A singleton created eagerly at class load. findTracker, connect and disConnect have empty
 * bodies, and getConnectState always returns false.
 */
package com.bravador.blife.bluetooth;

public class TrackerBTManager {

    private static final TrackerBTManager ourInstance = new TrackerBTManager();

    public static TrackerBTManager getInstance() {
        return ourInstance;
    }

    private TrackerBTManager() {
    }

    public void findTracker(){

    }

    public void connect(){

    }

    public void disConnect(){

    }

    public boolean getConnectState(){

        return false;
    }
}
