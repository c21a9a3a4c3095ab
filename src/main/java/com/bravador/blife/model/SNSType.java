/*
 * Account source kinds with codes 0–3; getSNSType maps a code back to its constant and returns
 * null for any other value.
 */
package com.bravador.blife.model;

/** SNSタイプ */
public enum SNSType {
	EMAIL(0), FACEBOOK(1), TWITTER(2) , INSTAGRAM(3);

	private int mValue;

	private SNSType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static SNSType getSNSType(int value) {
		switch (value) {
		case 0:
			return EMAIL;
		case 1:
			return FACEBOOK;

		case 2:
			return TWITTER;
		case 3:
			return INSTAGRAM;
		default:
			return null;
		}

	}
}
