/*
 * Gson response wrapper that carries the common ApiResult fields plus the list of DayActivity
 * records read from the JSON key DayActivityList.
 */
package com.bravador.blife.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 期間単位のリストアイテム */
public class DayActivityListResult extends ApiResult {

	@SerializedName("DayActivityList")
	private List<DayActivity> dayActivityList;

	public List<DayActivity> getDayActivityList() {
		return dayActivityList;
	}

	public void setDayActivityList(List<DayActivity> dayActivityList) {
		this.dayActivityList = dayActivityList;
	}

}
