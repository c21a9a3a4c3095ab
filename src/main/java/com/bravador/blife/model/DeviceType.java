/*
 * Lists the three band kinds and their numeric codes, the same codes DayActivity keeps in its
 * deviceType field. Two lookups map a device name string or a code back to a constant, and both
 * return null when nothing matches.
 */
package com.bravador.blife.model;

public enum DeviceType {

	THEBAND(0), BBAND(1), BBANDX(2);

	private int mValue;

	private DeviceType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/** デバイス取得 */
	public static DeviceType getDeviceType(String devicename) {
		// Some names must match exactly while others only need to appear inside devicename. The
		// checks run in order, and a null name throws NullPointerException.
		if (devicename.equals("FITMETERBLE")) {
			return THEBAND;
		} else if (devicename.equals("ColorHR1668")
				|| devicename.equals("ColorHR1810")
				|| devicename.equals("BP1751")
				|| devicename.contains("HR1755")) {
			return BBAND;
		} else if (devicename.contains("J1668_06X")) {
			return BBANDX;
		}
		else {
			return null;
		}
	}

	/** デバイス取得 device_type */
	public static DeviceType getDeviceType(int device_type) {
		if (device_type == 0) {
			return THEBAND;
		} else if (device_type == 1) {
			return BBAND;
		} else if (device_type == 2) {
			return BBANDX;
		} else {
			return null;
		}

	}
}
