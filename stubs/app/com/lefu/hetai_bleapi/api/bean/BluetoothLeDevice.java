package com.lefu.hetai_bleapi.api.bean;

import android.bluetooth.BluetoothDevice;

import com.lefu.hetai_bleapi.api.utils.BleUtil;

/**
 * Part of the stand-in for the scale vendor's SDK: a device seen by a scan, with its signal and
 * scan record.
 */
public class BluetoothLeDevice {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    public String getAddress() {
        return device.getAddress();
    }

    /** The device's name, else the advertised one, else "". */
    public String getName() {
        String name = device.getName();
        if (name == null) {
            name = BleUtil.parseAdertisedData(scanRecord).getName();
        }
        return name == null ? "" : name;
    }
}
