/*
 * Turns svm readings into whole-number calorie values and MET values for one person, using a
 * calorie model picked once at construction from gender and wearing location. toCalorie hands each
 * reading to that model. toMET converts the model's rounded calorie through 1 + calorie *
 * const_MET, and toCalorieFromMET applies the inverse. The array overloads apply the single-value
 * methods element by element, so every value shares the same model and constant.
 */
package com.bravador.blifelib.exerciseanalysis;

class Algorithm {

    /**
     * Calorie model chosen by setCalorieAlgorith; the constructor sets it, so toCalorie and toMET
     * can rely on it being present.
     */
    private CalorieAlgorithmInterface CalcuateCalorie;
    final float VO2PerMet = 3.5f;
    private int mul = 1;
    private float const_MET;
    private int weight;
    private int dataSavingInterval;
    private int height;
    private int age;
    private WearingLocation location = WearingLocation.WAIST;
    private Boolean gender = true;

    public Algorithm(float weight, int dataSavingInterval, float height, int age, WearingLocation locationInput, Boolean gender) {
        // Weight and height are truncated to int, so 70.9 becomes 70 before const_MET and the
        // model use it.
        this.weight = (int) weight;
        this.dataSavingInterval = dataSavingInterval;
        this.height = (int) height;
        this.age = age;
        this.location = locationInput;
        this.gender = gender;
        // Integer division, so an interval of 0 throws ArithmeticException. Example: interval 10
        // and weight 70 give mul 6 and const_MET 6 / 1225, about 0.0049.
        mul = 60 / dataSavingInterval;

        const_MET = mul / (this.weight * 17.5f);

        setCalorieAlgorith();
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The model rounds the calorie to an int before the MET step, so MET moves in steps of
     * const_MET.
     */
    public float toMET(int svm){
        return toMETfromCalorie(this.CalcuateCalorie.CalCulateCalorieFromsvm(svm));
    }

    public float toMETfromCalorie(int calorie){
        return 1+calorie*const_MET;
    }

    private void setCalorieAlgorith(){
        // Unboxing gender throws NullPointerException when it is null; true selects the Male
        // models.
        if (gender) {
            // Any location not matched by the earlier tests, null included, falls to the POCKET
            // model.
            if (location== WearingLocation.ANKLE) {
                //Male
                CalcuateCalorie = new FitLife_v2_Male_ANKLE(this.weight, this.dataSavingInterval, location, gender);
            } else if (location== WearingLocation.WAIST) {
                //Male
                CalcuateCalorie = new FitLife_v2_Male_WAIST(this.weight, this.dataSavingInterval, location, gender);
            } else if (location == WearingLocation.WRIST) {
                //Male
                CalcuateCalorie = new FitLife_v2_Male_WRIST(this.weight, this.dataSavingInterval, location, gender);
            } else if (location == WearingLocation.UPPERARM) {
                //Male
                CalcuateCalorie = new FitLife_v2_Male_HUMERUS(this.weight, this.dataSavingInterval, location, gender);
            } else {
                //Male
                // POCKET
                CalcuateCalorie = new FitLife_v2_Male_POCKET(this.weight, this.dataSavingInterval, location, gender);
            }
        } else {
            if (location== WearingLocation.ANKLE) {
                //Female
                CalcuateCalorie = new FitLife_v2_Female_ANKLE(this.weight, this.dataSavingInterval, location, gender);
            } else if (location== WearingLocation.WAIST) {
                //Female
                CalcuateCalorie = new FitLife_v2_Female_WAIST(this.weight, this.dataSavingInterval, location, gender);
            } else if (location == WearingLocation.WRIST) {
                //Female
                CalcuateCalorie = new FitLife_v2_Female_WRIST(this.weight, this.dataSavingInterval, location, gender);
            } else if (location == WearingLocation.UPPERARM) {
                //Female
                CalcuateCalorie = new FitLife_v2_Female_HUMERUS(this.weight, this.dataSavingInterval, location, gender);
            } else {
                //Female
                // POCKET
                CalcuateCalorie = new FitLife_v2_Female_POCKET(this.weight, this.dataSavingInterval, location, gender);
            }
        }
    }

    public int toCalorie(int svm) {
        return this.CalcuateCalorie.CalCulateCalorieFromsvm(svm);
    }

    public int[] toCalorie(int[] svm) {
        int arrayLength = svm.length;
        int res[] = new int[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            res[i] = this.CalcuateCalorie.CalCulateCalorieFromsvm(svm[i]);
        }
        return res;
    }

    public float[] toMET(int[] svm) {
        int arrayLength = svm.length;
        float res[] = new float[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            res[i] = this.toMET(svm[i]);
        }
        return res;
    }

    /**
     * Inverse of toMETfromCalorie with rounding: MET 1.49 with const_MET 0.0049 gives 0.49 /
     * 0.0049 = 100, and any MET below 1 yields 0.
     */
    public int toCalorieFromMET(float MET){
        if(MET>=1){
            return Math.round((MET-1)/const_MET);
        }else{
            return 0;
        }
    }

}
