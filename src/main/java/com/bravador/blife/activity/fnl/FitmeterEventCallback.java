/*
 * Callback contract for connection-state changes, each receive result with its error code,
 * completion of all files with a success flag, and progress counts.
 */
package com.bravador.blife.activity.fnl;

import java.util.List;

public interface FitmeterEventCallback {
    void statusOfBTManagerChanged(ConnectionStatus connectionStatus);
    void receiveCompleted(int i, int errorCode, byte[] data);
    void onReceiveAllFileComplete(List<ReceivedDataInfo> dataList, boolean success);
    void onProgressValueChnaged(int current, int total);
}
