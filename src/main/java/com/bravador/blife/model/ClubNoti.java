/*
 * Notice holder read from server JSON or filled through setters. id has only a getter, while
 * clubid and writerid have only setters. Title, content and writedate are readable and writable.
 */
package com.bravador.blife.model;

/** A club notice; writedate is "yyyy-MM-dd". */
public class ClubNoti {

	private int id;
	private int clubid;
	private String title;
	private String content;
	private int writerid;
	private String writedate;

	public int getId() {
		return id;
	}

	public void setClubid(int clubid) {
		this.clubid = clubid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setWriterid(int writerid) {
		this.writerid = writerid;
	}

	public String getWritedate() {
		return writedate;
	}

	public void setWritedate(String writedate) {
		this.writedate = writedate;
	}

}
