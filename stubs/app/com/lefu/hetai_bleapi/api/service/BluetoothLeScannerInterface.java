package com.lefu.hetai_bleapi.api.service;

/**
 * Part of the stand-in for the scale vendor's SDK: a scan for a scale. A match is sent to the
 * handler given to BluetoothUtils.initBleScaner as message 101 with the BluetoothLeDevice, a scan
 * that times out with none as message 104.
 */
public interface BluetoothLeScannerInterface {

    /** Starts (enable) or stops a scan; a positive time in ms ends it with 104. */
    void scanLeDevice(int timeMs, boolean enable);

    /** Stops the scan and its timeout; nothing more is sent. */
    void cancelFind();
}
