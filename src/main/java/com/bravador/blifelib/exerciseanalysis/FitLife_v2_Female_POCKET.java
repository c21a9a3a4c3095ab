/*
 * Calorie model that Algorithm picks for gender false when the location is POCKET or unmatched:
 * mul * svm against 6587 and 60209 selects one of three linear formulas in svm.
 */
package com.bravador.blifelib.exerciseanalysis;

class FitLife_v2_Female_POCKET extends CalorieAlgorithBaseClass{
    public FitLife_v2_Female_POCKET(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender){
        super(weight,dataSavingInterval,locationInput,gender);
    }

    @Override
    public int CalCulateCalorieFromsvm(int svm){
        double res;
        // Weight 70, interval 10: svm 1000 gives 6000, under 6587, so 18.18 * 1000 * 0.007 =
        // 127.26, rounded to 127.
        if(mul*svm<6587){
            res=18.18*svm*local_a;
        }else if(mul*svm<60209){
            res=15.25*svm*local_a+2.0956*local_b_2013;
        }else{
            res=7.923*svm*local_a+73.106*local_b_2013;
        }
        return (int)Math.round(res);
    }
}
