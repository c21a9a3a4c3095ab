/*
 * Each constant pairs a title string id with a unit string id, and the static helpers resolve
 * those ids against a Context. getUnit replaces the stored unit only for distance in the imperial
 * system. getCardDrawable gives icons only to the first five types.
 */
package com.bravador.blife.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bravador.blife.R;
import com.bravador.blife.util.UnitUtil;

/** 活動量データの種類 */
public enum TrackerDataType {

	/**
	 * Argument order is title resource, then unit resource; the enum's declaration order is also
	 * its ordinal order.
	 */
	STEP(R.string.tracker_step, R.string.tracker_step_unit),
	CALORIES(R.string.tracker_calories, R.string.common_kilocalorie),
	DISTANCE(R.string.tracker_distance, R.string.tracker_distance_unit),
	EXERCISE_TIME(R.string.tracker_exercise_time, R.string.tracker_exercise_time_unit),
	ACHIEVE(R.string.tracker_achieve, R.string.common_percentage),
	SLEEP(R.string.tracker_sleep, R.string.tracker_sleep_unit),
	HEARTRATE(R.string.tracker_heartrate, R.string.tracker_heartrate_unit),
	CARBOHYDRATE(R.string.tracker_carbohydrate, R.string.tracker_gram_unit),
	FAT(R.string.tracker_fat, R.string.tracker_gram_unit);

	private int mTitle;
	private int mUnit;

	private TrackerDataType(int title, int unit) {
		mTitle = title;
		mUnit = unit;
	}

	public static String getTitle(Context context, TrackerDataType type) {
		return context.getString(type.mTitle);
	}

	/** Only the distance depends on the unit system: km, or miles for si 1. */
	public static String getUnit(Context context, TrackerDataType type, int si) {
		if (type == DISTANCE && si == UnitUtil.UNIT_YARD_POUND) {
			return context.getString(R.string.tracker_distance_unit_mile);
		}
		// Every other case returns the constructor's unit id. For example, CARBOHYDRATE and FAT
		// both resolve tracker_gram_unit, and DISTANCE with si 0 gives the metric unit.
		return context.getString(type.mUnit);
	}

	/** The icon of a home card; the types that have no card have none. */
	public static Drawable getCardDrawable(Context context, TrackerDataType type) {
		switch (type) {
		case STEP:
			return context.getResources().getDrawable(R.drawable.icon_card_step);
		case CALORIES:
			return context.getResources().getDrawable(R.drawable.icon_card_calorie);
		case DISTANCE:
			return context.getResources().getDrawable(R.drawable.icon_card_distance);
		case EXERCISE_TIME:
			return context.getResources().getDrawable(R.drawable.icon_card_time);
		case ACHIEVE:
			return context.getResources().getDrawable(R.drawable.icon_card_achieve);
		// SLEEP, HEARTRATE, CARBOHYDRATE and FAT land here, so callers get null and no icon for
		// them.
		default:
			return null;
		}
	}
}
