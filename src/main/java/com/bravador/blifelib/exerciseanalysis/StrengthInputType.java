/*
 * Lists the kinds of input a strength value can be derived from, each paired with an integer code
 * that getStrengthType maps back to the constant.
 */
package com.bravador.blifelib.exerciseanalysis;

public enum StrengthInputType {
    VO2MAX(0),
    VO2R(1),
    MET(2),
    STRENGTH(3),
    CALORIE(4),
    CALORIE_SUM(5),
    RPE(6),
    VS_BMR(7);

    public int Value;

    private StrengthInputType(int value) {
        Value = value;
    }

    static public StrengthInputType getStrengthType(int inputType) {
        switch (inputType) {
            case 0: return VO2MAX;
            case 1: return VO2R;
            case 2: return MET;
            case 3: return STRENGTH;
            case 4: return CALORIE;
            case 5: return CALORIE_SUM;
            case 6: return RPE;
            case 7: return VS_BMR;
        }
        // Codes outside 0–7 yield null, so callers must check the result before using it.
        return null;
    }

}
