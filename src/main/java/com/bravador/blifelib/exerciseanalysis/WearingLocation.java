/*
 * Lists the body positions where a device can be worn, each with an integer code from 1 to 5 that
 * getWearingLocation maps back to the constant.
 */
package com.bravador.blifelib.exerciseanalysis;

public enum  WearingLocation {
    WAIST(1),
    WRIST(2),
    ANKLE(3),
    UPPERARM(4),
    PANTSPOCKET(5);

    public int Value;

    private WearingLocation(int value){
        Value=value;
    }

    static public WearingLocation getWearingLocation(int wearingLocation){
        switch (wearingLocation){
            case 1: return WAIST;
            case 2: return WRIST;
            case 3: return ANKLE;
            case 4: return UPPERARM;
            case 5: return PANTSPOCKET;
        }
        // Unknown codes, including 0, fall back to WAIST rather than returning null.
        return WAIST;
    }
}
