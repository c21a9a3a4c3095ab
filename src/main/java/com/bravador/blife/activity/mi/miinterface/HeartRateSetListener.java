/*
 * Three getters deliver decoded maximum, range (as an int array) and static values; three
 * argument-free callbacks acknowledge the matching sets.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface HeartRateSetListener {

    void getMaxHeartRate(int max);

    void getHeartRateRange(int[] min);

    void getStaticHeartRate(int staticHeart);

    void setMaxHeartRateCallback();

    void setStaticHeartRateCallback();

    void setHeartRateRangeCallback();
}
