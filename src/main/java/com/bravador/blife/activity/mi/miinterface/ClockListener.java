/*
 * Single callback that hands the implementer a raw byte array of clock data.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface ClockListener {
    void getClock(byte[] data);
}
