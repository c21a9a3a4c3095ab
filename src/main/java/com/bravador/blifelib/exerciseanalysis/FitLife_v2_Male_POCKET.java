/*
 * Calorie model that Algorithm picks for gender true when the location is POCKET or unmatched: mul
 * * svm against 15758 and 67107 selects one of three linear formulas in svm.
 */
package com.bravador.blifelib.exerciseanalysis;

class FitLife_v2_Male_POCKET extends CalorieAlgorithBaseClass{
    public FitLife_v2_Male_POCKET(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender){
        super(weight,dataSavingInterval,locationInput,gender);
    }

    @Override
    public int CalCulateCalorieFromsvm(int svm){
        double res;
        // Weight 70, interval 10: svm 1000 gives 6000, under 15758, so 16.13 * 1000 * 0.007 =
        // 112.91, rounded to 113.
        if(mul*svm<15758){
            res=16.13*svm*local_a;
        }else if(mul*svm<67107){
            res=14.03*svm*local_a+3.3576*local_b_2013;
        }else{
            res=9.683*svm*local_a+61.349*local_b_2013;
        }
        return (int)Math.round(res);
    }
}
