/*
 * Gson reads the notice list from the JSON key ClubNotiList; the list stays null when the key is
 * missing.
 */
package com.bravador.blife.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** クラブのお知らせリストの応答 */
public class ClubNotiListResult extends ApiResult {

	@SerializedName("ClubNotiList")
	private List<ClubNoti> clubNotiList;

	public List<ClubNoti> getClubNotiList() {
		return clubNotiList;
	}

}
