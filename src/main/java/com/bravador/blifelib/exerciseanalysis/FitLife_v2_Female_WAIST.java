/*
 * Calorie model that Algorithm picks for gender false at WAIST: mul * svm against 4190 and 48973
 * selects one of three linear formulas in svm, and the result is rounded to an int.
 */
package com.bravador.blifelib.exerciseanalysis;

class FitLife_v2_Female_WAIST extends CalorieAlgorithBaseClass{
    public FitLife_v2_Female_WAIST(int weight, int dataSavingInterval, WearingLocation locationInput, Boolean gender){
        super(weight,dataSavingInterval,locationInput,gender);
    }

    @Override
    public int CalCulateCalorieFromsvm(int svm){
        double res;
        // Weight 70, interval 10: svm 1000 gives 6000, so the middle formula yields 127.61 + 105 =
        // 232.61, rounded to 233.
        if(mul*svm<4190){
            res=51.24*svm*local_a;
        }else if(mul*svm<48973){
            res=18.23*svm*local_a+9*local_b_2013;
        }else{
            res=7.369*svm*local_a+77*local_b_2013;
        }

        return (int)Math.round(res);
    }
}
