/*
 * Raw-byte callbacks for detailed steps, total steps and the replies to deleting step data.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface HistoryData06XListener {
    void getDetailedStepsData(byte[] data);

    void getTotalStepsData(byte[] data);

    void deleteStepData(byte[] data);
}
