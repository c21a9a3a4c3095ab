/*
 * Gson fills clubList from the JSON key ClubList, next to the envelope fields inherited from
 * ApiResult.
 */
package com.bravador.blife.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** クラブリストの応答 */
public class ClubListResult extends ApiResult {

	@SerializedName("ClubList")
	private List<Club> clubList;

	public List<Club> getClubList() {
		return clubList;
	}

}
