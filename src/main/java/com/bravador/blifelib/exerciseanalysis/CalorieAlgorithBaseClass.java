/*
 * Holds the values every calorie model shares, derived once from weight and interval, and a
 * default CalCulateCalorieFromsvm that returns 0. Subclasses override only that method.
 */
package com.bravador.blifelib.exerciseanalysis;

class CalorieAlgorithBaseClass implements CalorieAlgorithmInterface {
    int mul = 1;
    final float VO2PerMet = 3.5f;
    float const_MET;

    int weight;
    int dataSavingInterval;
    double local_a;
    double local_b_2013;
    WearingLocation location = WearingLocation.WAIST;
    Boolean gender = true;


    public CalorieAlgorithBaseClass(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender) {
        this.weight = weight;
        this.dataSavingInterval = dataSavingInterval;
        this.location = locationInput;
        this.gender = gender;

        // With weight 70 and interval 10, local_a is 0.007, mul is 6 and local_b_2013 is about
        // 11.667.
        local_a = (double) weight / 10000;
        mul = 60/dataSavingInterval;
        local_b_2013 = (double) weight * 1.0 / (double) mul;
        const_MET = mul / (weight * 17.5f);
    }


    @Override
    public int CalCulateCalorieFromsvm(int svm) {
        return 0;
    }
}
