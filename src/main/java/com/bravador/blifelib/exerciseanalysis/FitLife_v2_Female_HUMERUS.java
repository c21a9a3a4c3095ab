/*
 * Calorie model that Algorithm picks for gender false at UPPERARM: mul * svm against 3080 and
 * 49329 selects one of three linear formulas in svm, and the result is rounded to an int.
 */
package com.bravador.blifelib.exerciseanalysis;

class FitLife_v2_Female_HUMERUS extends CalorieAlgorithBaseClass{
    public FitLife_v2_Female_HUMERUS(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender){
        super(weight,dataSavingInterval,locationInput,gender);
    }

    @Override
    public int CalCulateCalorieFromsvm(int svm){
        double res;
        // Weight 70, interval 10: svm 1000 gives 6000, so the middle formula yields 144.06 + 140 =
        // 284.06, rounded to 284.
        if(mul*svm<3080){
            res=47.91*svm*local_a;
        }else if(mul*svm<49329){
            res=20.58*svm*local_a+12*local_b_2013;
        }else{
            res=8.386*svm*local_a+60*local_b_2013;
        }
        return (int)Math.round(res);
    }
}
