/*
 * Callbacks for basic settings: some report success as a boolean, some are bare acknowledgements,
 * and the rest hand back decoded personal, sleep-mode or distance-mode values.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface BasicInfoListener {
    void setTimeCallBack(boolean success);

    void setTimeModeCallBack();

    void setPersonInfoCallback(boolean success);

    void getPersonalInformationCallback(boolean isMan, int age, int height, int weight, int stepLenghth);

    void getSleepMode(int sleepMode);

    void setLanguageCallBack();

    void setDistanceMode(boolean isDistanceMode);
}
