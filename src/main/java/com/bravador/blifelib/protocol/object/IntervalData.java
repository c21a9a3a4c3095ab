package com.bravador.blifelib.protocol.object;

/**
 * One enabled save slot of an activity file: its data type (the slot index) and its sampling
 * interval in seconds.
 */
public class IntervalData {

	private byte dataType;
	private double frequency;

	public IntervalData(byte dataType, double frequency) {
		this.dataType = dataType;
		this.frequency = frequency;
	}

	public byte getDataType() {
		return dataType;
	}

	public double getFrequency() {
		return frequency;
	}
}
