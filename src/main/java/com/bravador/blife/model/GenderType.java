/*
 * Gender choice with codes 0–2; Gson writes MALE, FEMALE and NONE as "true", "false" and "none".
 */
package com.bravador.blife.model;

import com.google.gson.annotations.SerializedName;

/** 性別区分 */
public enum GenderType {
	/** 男性 */
	@SerializedName("true")
	MALE(1),
	/** 女性 */
	@SerializedName("false")
	FEMALE(0),
	/** 設定しない */
	@SerializedName("none")
	NONE(2);

	private int mValue;

	private GenderType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public String getBooleanString() {

		String value = null;
		// NONE (2) matches neither check, so it yields null.
		if (mValue == 0) {
			value = "false";
		}

		if (mValue == 1) {
			value = "true";

		}
		return value;
	}

	public boolean getBoolean() {
		// Returns true for NONE as well as MALE, because only FEMALE's 0 gives false.
		return mValue != 0;
	}

	public static GenderType getGenderType(int value) {
		switch (value) {
		case 0:
			return FEMALE;
		case 1:
			return MALE;
		case 2:
			return NONE;

		default:
			return null;
		}
	}
}
