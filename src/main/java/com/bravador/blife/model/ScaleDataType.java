/*
 * Each constant holds its icon's drawable id. The static helpers turn a type into its title, unit,
 * icon and decimal count for display.
 */
package com.bravador.blife.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bravador.blife.R;
import com.bravador.blife.util.UnitUtil;

/**
 * 体組成データの種類. The order is the ring's segment order and that of the
 * newhome_weightscale_typename names.
 */
public enum ScaleDataType {

	WEIGHT(R.drawable.icon_weight),
	FAT(R.drawable.icon_fat),
	MUSCLE(R.drawable.icon_muscle),
	WATER(R.drawable.icon_water),
	MUSCULOSKELETON(R.drawable.icon_musculoskeletal),
	BONE(R.drawable.icon_bone),
	VISCERALFAT(R.drawable.icon_intestine),
	BMI(R.drawable.icon_bmi),
	BMR(R.drawable.icon_bmr);

	private int mDrawable;

	private ScaleDataType(int drawable) {
		mDrawable = drawable;
	}

	public static String getTitle(Context context, ScaleDataType type) {
		// The lookup is by ordinal, so adding or reordering constants requires the same change in
		// the string array. A shorter array throws ArrayIndexOutOfBoundsException for the later
		// types.
		return context.getResources().getStringArray(R.array.newhome_weightscale_typename)[type.ordinal()];
	}

	/** Masses in kg, or lb for si 1. */
	public static String getUnit(Context context, ScaleDataType type, int si) {
		switch (type) {
		case WEIGHT:
		case MUSCLE:
		case BONE:
		case MUSCULOSKELETON:
			// Any si other than UnitUtil.UNIT_YARD_POUND, including 0, gives kilograms.
			return context.getString(si == UnitUtil.UNIT_YARD_POUND ? R.string.common_pound : R.string.common_kilogram);
		case FAT:
		case WATER:
			return context.getString(R.string.common_percentage);
		case VISCERALFAT:
			return context.getString(R.string.scale_visceralfat_unit);
		case BMR:
			return context.getString(R.string.common_kilocalorie);
		// BMI reaches this branch, so its unit is an empty string.
		default:
			return "";
		}
	}

	public static Drawable getCardDrawable(Context context, ScaleDataType type) {
		return context.getResources().getDrawable(type.mDrawable);
	}

	/** Decimal places, as ScaleData.getValueString prints them. */
	public static int getPointNumber(ScaleDataType type) {
		// Example: VISCERALFAT and BMR print as whole numbers, while WEIGHT prints with one place,
		// as in 62.4.
		return (type == VISCERALFAT || type == BMR) ? 0 : 1;
	}
}
