/*
 * Raw-byte callbacks for one day's history, total activity, and the reply to deleting a day's
 * data.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface HistoryDataListener {

    void getOneDayHistoryData(byte[] data);

    void getTotalActivityData(byte[] data);

    void deleteOneDayDataCallback(byte[] data);
}
