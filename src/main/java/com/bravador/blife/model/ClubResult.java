/*
 * Gson reads one Club from the JSON key ClubInfo; it is null when the key is absent.
 */
package com.bravador.blife.model;

import com.google.gson.annotations.SerializedName;

/** クラブ情報の応答 */
public class ClubResult extends ApiResult {

	@SerializedName("ClubInfo")
	private Club clubinfo;

	public Club getClubinfo() {
		return clubinfo;
	}

}
