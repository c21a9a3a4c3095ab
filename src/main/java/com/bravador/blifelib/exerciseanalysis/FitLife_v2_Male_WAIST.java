/*
 * Calorie model that Algorithm picks for gender true at WAIST: mul * svm against 8196 and 45379
 * selects one of three linear formulas in svm, and the result is rounded to an int.
 */
package com.bravador.blifelib.exerciseanalysis;

class FitLife_v2_Male_WAIST extends CalorieAlgorithBaseClass{
    public FitLife_v2_Male_WAIST(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender){
        super(weight,dataSavingInterval,locationInput,gender);
    }

    @Override
    public int CalCulateCalorieFromsvm(int svm){
        double res;
        // Weight 70, interval 10: svm 1000 gives 6000, under 8196, so 35.01 * 1000 * 0.007 =
        // 245.07, rounded to 245.
        if(mul*svm<8196){
            res=35.01*svm*local_a;
        }else if(mul*svm<45379){
            res=18.28*svm*local_a+9*local_b_2013;
        }else{
            res=7.23*svm*local_a+74*local_b_2013;
        }
        return (int)Math.round(res);
    }
}
