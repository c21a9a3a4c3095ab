/*
 * Both callbacks hand over raw bytes: one for fetched heart-rate data, one for deletion replies.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface HeartRateInfo06XListener {
    void getHeartRateData(byte[] bytes);

    void deleteHeartRateData(byte[] bytes);
}
