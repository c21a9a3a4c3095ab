/*
 * Calorie model that Algorithm picks for gender true at ANKLE: mul * svm against 22527 and 66035
 * selects one of three linear formulas; the upper two subtract multiples of local_b_2013.
 */
package com.bravador.blifelib.exerciseanalysis;

class FitLife_v2_Male_ANKLE extends CalorieAlgorithBaseClass{
    public FitLife_v2_Male_ANKLE(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender){
        super(weight,dataSavingInterval,locationInput,gender);
    }

    @Override
    public int CalCulateCalorieFromsvm(int svm){
        double res;
        // Weight 70, interval 10: svm 1000 gives 6000, under 22527, so 8.901 * 1000 * 0.007 =
        // 62.307, rounded to 62.
        if(mul*svm<22527){
            res=8.901*svm*local_a;
        }else if(mul*svm<66035){
            res=12.9*svm*local_a-12*local_b_2013;
        }else{
            res=14.87*svm*local_a-5*local_b_2013;
        }
        return (int)Math.round(res);
    }
}
