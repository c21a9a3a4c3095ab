/*
 * Each field is set once by the constructor and there are no setters. The address, signal strength
 * and type have getters; the name has none.
 */
package com.bravador.blife.model;

/** A tracker found by a scan. */
public class BLEDeviceInfo {

	private String deviceName;
	private String deviceAddress;
	private int rssi;
	private DeviceType deviceType;

	public BLEDeviceInfo(String deviceName, String deviceAddress, int rssi, DeviceType deviceType) {
		this.deviceName = deviceName;
		this.deviceAddress = deviceAddress;
		this.rssi = rssi;
		this.deviceType = deviceType;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public int getRssi() {
		return rssi;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}
}
