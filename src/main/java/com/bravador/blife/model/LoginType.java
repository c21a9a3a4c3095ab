/*
 * Login modes with codes 0–2 and JSON names, where EVERY is written and read as "email".
 * getLoginType maps a code back to its constant and returns null for any other value.
 */
package com.bravador.blife.model;

import com.google.gson.annotations.SerializedName;

/** ログインするタイプ */
public enum LoginType {

	@SerializedName("email")
	EVERY(0),

	@SerializedName("simple")
	SIMPLE(1),

	@SerializedName("auto")
	AUTO(2);

	private int mValue;

	private LoginType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static LoginType getLoginType(int value) {
		switch (value) {
		case 0:
			return EVERY;
		case 1:
			return SIMPLE;

		case 2:
			return AUTO;

		default:
			return null;
		}
	}
}
