package com.bravador.blife.activity.mi.miinterface;

/**
 * Raw-byte callbacks for detailed sleep data and for the reply to deleting it.
 */
public interface Sleep06XListener {
    void getDetailedSleepData(byte[] data);
    void deleteDetailSleepData(byte[] data);
}
