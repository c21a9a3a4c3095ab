/*
 * Passes a base heart value as a float and acknowledges a successful set.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface HeartBaseValue {
    void getBaseHeartValue(float value);

    void setBaseHeartValueSuccsseful();
}
