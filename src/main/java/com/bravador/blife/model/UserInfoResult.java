/*
 * Gson reads the user from the JSON key UserInfo; it is null when the key is missing.
 */
package com.bravador.blife.model;

import com.google.gson.annotations.SerializedName;

/** ユーザー情報の応答 */
public class UserInfoResult extends ApiResult {

	@SerializedName("UserInfo")
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

}
