package com.bravador.blife;

/**
 * Keeps the home-level screens, so that logging out closes them all.
 */
public class LogoutActivityManager extends ActivityManager {

    private static final LogoutActivityManager sInstance = new LogoutActivityManager();

    public static LogoutActivityManager getInstance() {
        return sInstance;
    }
}
