/*
 * Calorie model that Algorithm picks for gender false at WRIST: mul * svm against 4097 and 64028
 * selects one of three linear formulas in svm, and the result is rounded to an int.
 */
package com.bravador.blifelib.exerciseanalysis;

class FitLife_v2_Female_WRIST extends CalorieAlgorithBaseClass{
    public FitLife_v2_Female_WRIST(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender){
        super(weight,dataSavingInterval,locationInput,gender);
    }

    @Override
    public int CalCulateCalorieFromsvm(int svm){
        double res;
        // Weight 70, interval 10: svm 1000 gives 6000, so the middle formula yields 87.01 + 221.67
        // = 308.68, rounded to 309.
        if(mul*svm<4097){
            res=46.84*svm*local_a;
        }else if(mul*svm<64028){
            res=12.43*svm*local_a+19*local_b_2013;
        }else{
            res=7.711*svm*local_a+47*local_b_2013;
        }
        return (int)Math.round(res);
    }
}
