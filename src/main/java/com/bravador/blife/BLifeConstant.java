/*
 * Holds the default order of scale measurement types, from weight first to BMR last, as one shared
 * public array.
 */
package com.bravador.blife;

import com.bravador.blife.model.ScaleDataType;

public class BLifeConstant {
	public static ScaleDataType[] DefaultViewOrder = new ScaleDataType[]{ScaleDataType.WEIGHT, ScaleDataType.FAT, ScaleDataType.MUSCLE, ScaleDataType.WATER, ScaleDataType.MUSCULOSKELETON, ScaleDataType.BONE, ScaleDataType.VISCERALFAT, ScaleDataType.BMI, ScaleDataType.BMR};
}
