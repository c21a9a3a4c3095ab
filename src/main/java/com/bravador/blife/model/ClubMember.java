package com.bravador.blife.model;

/** A club member with its ranking, as the club info lists it. */
public class ClubMember {

	private int userid;
	private String username;
	private String imagepath;
	private int rank;
	private int rankvalue;
	private int todayvalue;

	public int getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getImagepath() {
		return imagepath;
	}

	public int getRank() {
		return rank;
	}

	public int getRankvalue() {
		return rankvalue;
	}

	public int getTodayvalue() {
		return todayvalue;
	}

}
