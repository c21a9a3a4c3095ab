/*
 * Calorie model that Algorithm picks for gender true at UPPERARM: mul * svm against 6124 and 42874
 * selects one of three linear formulas in svm, and the result is rounded to an int.
 */
package com.bravador.blifelib.exerciseanalysis;

class FitLife_v2_Male_HUMERUS extends CalorieAlgorithBaseClass{
    public FitLife_v2_Male_HUMERUS(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender){
        super(weight,dataSavingInterval,locationInput,gender);
    }

    @Override
    public int CalCulateCalorieFromsvm(int svm){
        double res;
        // Weight 70, interval 10: svm 1000 gives 6000, just under 6124, so 33.96 * 1000 * 0.007 =
        // 237.72, rounded to 238.
        if(mul*svm<6124){
            res=33.96*svm*local_a;
        }else if(mul*svm<42874){
            res=27.72*svm*local_a+3*local_b_2013;
        }else{
            res=13.21*svm*local_a+27*local_b_2013;
        }
        return (int)Math.round(res);
    }
}
