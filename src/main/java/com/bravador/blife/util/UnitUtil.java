/*
 * Converts weight between kilograms and pounds and height between centimetres and feet, with int
 * codes for the two unit systems.
 */
package com.bravador.blife.util;

public class UnitUtil {
    public static final int UNIT_SI = 0;
    public static final int UNIT_YARD_POUND = 1;

    /**
     * Converts only when the units differ: weightValue(UNIT_SI, UNIT_YARD_POUND, 150) runs
     * lb_to_kg and gives about 68.04.
     */
    public static float weightValue(int saveUnit, int curUnit, float weight) {
        if (saveUnit != curUnit) {
            if (saveUnit == UNIT_SI)
                weight = lb_to_kg(weight);
            else if (saveUnit == UNIT_YARD_POUND)
                weight = kg_to_lb(weight);
        }
        return weight;
    }

    // rounded to one decimal place
    public static float kg_to_lb(float kg) {
        // 70 kg gives 154.3234, times 10 gives 1543.234, which rounds to 1543, so the result is
        // 154.3.
        return (float)(Math.round(kg * 2.20462F * 10.0) / 10.0);
    }

    public static float cm_to_ft(float cm) {
        return cm * (float)0.0328;
    }

    public static float ft_to_cm(float ft) {
        return ft / (float)0.0328;
    }

    public static float lb_to_kg(float lb) {
        return lb * (float)0.45359236;
    }
}
