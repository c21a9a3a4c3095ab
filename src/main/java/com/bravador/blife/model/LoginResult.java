/*
 * Gson response wrapper that holds the ApiResult fields plus the logged-in user's UserInfo from
 * the JSON key LoginUserInfo.
 */
package com.bravador.blife.model;

import com.google.gson.annotations.SerializedName;

/** ログイン情報 */
public class LoginResult extends ApiResult {

	@SerializedName("LoginUserInfo")
	private UserInfo loginUserInfo;

	public UserInfo getLoginUserInfo() {
		return loginUserInfo;
	}

	public void setLoginUserInfo(UserInfo loginUserInfo) {
		this.loginUserInfo = loginUserInfo;
	}

}
