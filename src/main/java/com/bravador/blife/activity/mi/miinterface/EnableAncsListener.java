/*
 * Reports a state as an int and acknowledges the enable request without arguments.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface EnableAncsListener {
    void getAncsState(int state);
    void enableAncsCallback();
}
