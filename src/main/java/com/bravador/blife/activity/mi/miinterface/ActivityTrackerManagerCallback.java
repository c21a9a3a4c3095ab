/*
 * Callbacks that deliver decoded values rather than raw bytes: step, distance, calorie and time
 * readings, a Calendar, target values, and connection outcomes as a success flag or an int status
 * code.
 */
package com.bravador.blife.activity.mi.miinterface;

import java.util.Calendar;

public interface ActivityTrackerManagerCallback {
    void realTimeMeterModeCallback(int steps,float distance,float calories,int time);

    void getTimeCallback(Calendar calendar);

    void setTargetStepsCallback();

    void getTargetStepsCallback(int targetSteps,int targetCalories);

    void getCurrentActivityInformationCallback(int steps, int distanceUnit, int calories, int time);

    void connectedCallback(boolean success);

    void connectedErrorCallback(int status);
}
