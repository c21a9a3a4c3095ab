/*
 * Callback contract for status changes, found devices and raw bytes received from the scale.
 */
package com.bravador.blife.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface ScaleEventCallback {
    void statusOfBTManagerChanged(ConnectionStatus status);
    void findDeviceResult(BluetoothDevice device);
    void onDataAvailable(byte[] data);
}
