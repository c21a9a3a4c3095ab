package com.bravador.blife.model;

/** The log file sent by the drawer's send-log. */
public class BLog {

	private String email;
	private String date;
	private String logtext;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLogtext(String logtext) {
		this.logtext = logtext;
	}

}
