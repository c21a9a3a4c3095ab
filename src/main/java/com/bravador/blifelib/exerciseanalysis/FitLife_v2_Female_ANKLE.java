/*
 * Calorie model that Algorithm picks for gender false at ANKLE: mul * svm against 14348 and 68977
 * selects one of three linear formulas in svm, and the result is rounded to an int.
 */
package com.bravador.blifelib.exerciseanalysis;

class FitLife_v2_Female_ANKLE extends CalorieAlgorithBaseClass{
    public FitLife_v2_Female_ANKLE(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender){
        super(weight,dataSavingInterval,locationInput,gender);
    }

    @Override
    public int CalCulateCalorieFromsvm(int svm){
        double res;
        // Weight 70, interval 10 (mul 6): svm 1000 gives 6000, under 14348, so 13.99 * 1000 *
        // 0.007 = 97.93, rounded to 98.
        if(mul*svm<14348){
            res=13.99*svm*local_a;
        }else if(mul*svm<68977){
            res=12.56*svm*local_a-7*local_b_2013;
        }else{
            res=14.87*svm*local_a+2*local_b_2013;
        }
        return (int)Math.round(res);
    }
}
