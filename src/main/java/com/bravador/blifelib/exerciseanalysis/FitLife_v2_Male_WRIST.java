/*
 * Calorie model that Algorithm picks for gender true at WRIST: mul * svm against 5092 and 51949
 * selects one of three linear formulas in svm, and the result is rounded to an int.
 */
package com.bravador.blifelib.exerciseanalysis;

class FitLife_v2_Male_WRIST extends CalorieAlgorithBaseClass{
    public FitLife_v2_Male_WRIST(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender){
        super(weight,dataSavingInterval,locationInput,gender);
    }

    @Override
    public int CalCulateCalorieFromsvm(int svm){
        double res;
        // Weight 70, interval 10: svm 1000 gives 6000, so the middle formula yields 120.54 + 175 =
        // 295.54, rounded to 296.
        if(mul*svm<5092){
            res=45.33*svm*local_a;
        }else if(mul*svm<51949){
            res=17.22*svm*local_a+15*local_b_2013;
        }else{
            res=7.494*svm*local_a+55*local_b_2013;
        }
        return (int)Math.round(res);
    }
}
