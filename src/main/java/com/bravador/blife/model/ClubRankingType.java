package com.bravador.blife.model;

/** Ranking of club members: steps since joining, or the day's steps. */
public enum ClubRankingType {

	TOTAL(0), TODAY(1);

	private int mValue;

	private ClubRankingType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}
}
