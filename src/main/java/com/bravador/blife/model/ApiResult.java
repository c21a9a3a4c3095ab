package com.bravador.blife.model;

/** サーバーの応答: result, value and comment, the envelope every answer carries. */
public class ApiResult {

	private boolean result;
	private String value;
	private String comment;

	public boolean isResult() {
		return result;
	}

	public String getValue() {
		return value;
	}

	public String getComment() {
		return comment;
	}

}
