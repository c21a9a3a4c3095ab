/*
 * Scores exercise against an exercise program's target ranges, and derives energy, distance, fat
 * and carbohydrate figures from series of per-interval MET samples. The constructor turns the
 * program's strength input into either a calorie range or a MET range, and it builds an Algorithm
 * from the user's body data; later instance methods read those fields. getContinuousExercise
 * splits a MET series into sections that lie inside the MET range. The list-based weekly scorers
 * grade each day and pass their counts to the private CalculateWeekAchievement. The
 * getNeedMoreExercise variants rescore padded copies of the input to count how many minimal days
 * would reach 100, and static helpers turn totals into ActivityRank grades.
 */
package com.bravador.blifelib.exerciseanalysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instance methods that read program, userInfo or algorithm need the four-argument constructor,
 * because the no-argument constructor leaves those fields null.
 */
public class ExerciseAnalyzer {

    /**
     * Four ordered grades. Value holds 0 to 3 in declaration order, and the static rank helpers at
     * the end of the class return these grades.
     */
    public enum ActivityRank {
        NOTGOOD(0),
        NORMAL(1),
        GOOD(2),
        VERYGOOD(3);
        public int Value;

        ActivityRank(int value) {
            this.Value = value;
        }

        /**
         * Maps an int back to a grade. Any value outside 0 to 3, such as -1 or 7, falls through to
         * NOTGOOD.
         */
        public static ActivityRank getActivityRank(int value){
            switch(value){
                case 0: return ActivityRank.NOTGOOD;
                case 1: return ActivityRank.NORMAL;
                case 2: return ActivityRank.GOOD;
                case 3: return ActivityRank.VERYGOOD;
            }
            return ActivityRank.NOTGOOD;
        }
    }

    private ExerciseProgram program;
    private UserInfoForAnalyzer userInfo;
    /**
     * These stay NaN unless the strength input type is one of the MET-style types. Every
     * comparison with NaN is false, so for VS_BMR, CALORIE and CALORIE_SUM programs no sample
     * passes the range test in getContinuousExercise.
     */
    private double metFrom = Double.NaN;
    private double metTo = Double.NaN;
    private WearingLocation wearAt;
    /**
     * Set only for VS_BMR and the two calorie input types, and left at 0 otherwise. For VS_BMR
     * they hold BMR times the raw strength value. The VS_BMR weekly scorers compute their own
     * bounds with a further division by 100 and do not read these fields.
     */
    private int calorieFrom;
    private int calorieTo;
    /**
     * Also used to size blocks as 60 / dataSavingInterval and unitTime / dataSavingInterval, so
     * the integer division truncates values that do not divide evenly, and 0 throws
     * ArithmeticException.
     */
    private int dataSavingInterval; // [second]
    /**
     * Ascending MET cut points. setStrengthMETScale writes into this same array, so its length
     * stays 3 and getStrength always returns 0 to 3, which matches the four slots in
     * MinutesforEachStrength.
     */
    private float[] strengthScale = new float[]{1.5f,3f,6f};

    /**
     * Built once in the constructor from weight, saving interval, height, age, wear location and
     * sex. The four Calculate_* instance conversions delegate to it.
     */
    private Algorithm algorithm;


    public ExerciseAnalyzer(){}

    /**
     * Chooses the target unit by input type. VS_BMR multiplies BMR by each strength bound and
     * truncates, so BMR 1500 and a strength of 0.2 give 300. The two calorie types take the bounds
     * as calories directly. Every other type converts the bounds to MET. program and userInfo must
     * be assigned first, because calcuateMETfromStrength reads them.
     */
    public ExerciseAnalyzer( ExerciseProgram program, UserInfoForAnalyzer userInfo, WearingLocation wearLocation, int datSavingInterval){
        this.program = program;
        this.userInfo = userInfo;
        this.wearAt = wearLocation;
        this.dataSavingInterval = datSavingInterval;

        if(this.program.getStrengthInputType() == StrengthInputType.VS_BMR) {
            this.calorieFrom = (int) (userInfo.getBMR() * program.getStrength_From());
            this.calorieTo = (int) (userInfo.getBMR() * program.getStrength_To());

        } else if(this.program.getStrengthInputType() == StrengthInputType.CALORIE ||
                this.program.getStrengthInputType() == StrengthInputType.CALORIE_SUM ){
            this.calorieFrom = (int)program.getStrength_From();
            this.calorieTo = (int)program.getStrength_To();
        }else{

            this.metFrom = calcuateMETfromStrength(program.getStrength_From());
            this.metTo = calcuateMETfromStrength(program.getStrength_To());

            // For STRENGTH programs the upper bound is replaced. With the default scale,
            // strengthTo 1 gives strengthScale[1] = 3.0, and anything above 2 gives 99, which
            // works as an open upper bound.
            if(this.program.getStrengthInputType() == StrengthInputType.STRENGTH) this.metTo = calcuateMETTo_StrengthType(program.getStrength_To());
        }


        // Uses only user data, wear location and the interval. It does not depend on the ranges
        // computed above, so a later setStrengthMETScale call leaves both the algorithm and
        // metFrom/metTo unchanged.
        this.algorithm = new Algorithm(this.userInfo.getWeight(),
                this.dataSavingInterval,
                this.userInfo.getHeight(),
                this.userInfo.getAge(),
                wearAt, this.userInfo.getSex());

    }

    public ExerciseProgram getProgram(){
        return program;
    }

    public UserInfoForAnalyzer getUserInfo(){
        return userInfo;
    }

    public double getMetFrom(){return metFrom;}
    public double getMetTo(){return metTo;}
    public WearingLocation getWearAt(){return wearAt;}
    public int getDataSavingInterval(){return dataSavingInterval;}
    public int getCalorieFrom(){return calorieFrom;}
    public int getCalorieTo(){return calorieTo;}

    /**
     * Sums a piecewise-linear function of (MET - 1) over the samples and divides each term by the
     * number of samples per hour. Values below 3.857142857 use slope 2.1. Values below 9.571428571
     * use slope 0.525 plus 3.975. Larger values use slope 1.05. For example, with a 60-second
     * interval, MET 3 adds (3 - 1) * 2.1 / 60 = 0.07.
     */
    public static double getDistanceFromMETArray(List<Float> METArray, int metDataSavingIntervalInSeconds){
        double distance = 0;
        // Integer division, so an interval of 7 gives 514 samples per hour. An interval of 0
        // throws ArithmeticException. An interval above 3600 gives 0, and then the double division
        // below yields Infinity.
        int numOfMETperHour = 3600 / metDataSavingIntervalInSeconds;
        for (Float MET : METArray) {
            // 0 and 1 MET are not counted
            if(MET == 0 || MET == 1) 
                continue;
            double Calorie;
            if(MET < 3.857142857){
                Calorie = (MET - 1) * 2.1;
                Calorie /= numOfMETperHour;
            }else if(MET < 9.571428571){
                Calorie = (MET - 1) * 0.525 + 3.975;
                Calorie /= numOfMETperHour;
            }else{
                Calorie = (MET - 1) * 1.05;
                Calorie /= numOfMETperHour;
            }
            
            distance += Calorie;
        }
        return distance;
    }

    
    /**
     * Uses the same three bands but skips every sample below 2, so no term can be negative. For
     * example, MET 5 at a 60-second interval adds (4 * 0.525 + 3.975) / 60 = 0.10125.
     */
    public static double getDistanceFromMETArray_over2MET(List<Float> METArray, int metDataSavingIntervalInSeconds){
        double distance = 0;
        int numOfMETperHour = 3600 / metDataSavingIntervalInSeconds;
        for (Float MET : METArray) {
            // 0 and less than 2 MET are not counted
            if(MET == 0) continue; 
            if(MET < 2) continue;
            double Calorie;
            if(MET < 3.857142857){
                Calorie = (MET - 1) * 2.1;
                Calorie /= numOfMETperHour;
            }else if(MET < 9.571428571){
                Calorie = (MET - 1) * 0.525 + 3.975;
                Calorie /= numOfMETperHour;
            }else{
                Calorie = (MET - 1) * 1.05;
                Calorie /= numOfMETperHour;
            }
            
            distance += Calorie;
        }
        return distance;
    }

    /**
     * Generalises the cutoff to x. Samples below x are skipped. With x at or below 0 only exact
     * zeros are skipped, so values between 0 and 1 can again add negative terms.
     */
    public static double getDistanceFromMETArray_overXMET(List<Float> METArray, int metDataSavingIntervalInSeconds, double x){
        double distance = 0;
        int numOfMETperHour = 3600 / metDataSavingIntervalInSeconds;
        for (Float MET : METArray) {
            // 0 and less than x MET are not counted
            if(MET == 0) continue; 
            if(MET < x ) continue;
            double Calorie;
            if(MET < 3.857142857){
                Calorie = (MET - 1) * 2.1;
                Calorie /= numOfMETperHour;
            }else if(MET < 9.571428571){
                Calorie = (MET - 1) * 0.525 + 3.975;
                Calorie /= numOfMETperHour;
            }else{
                Calorie = (MET - 1) * 1.05;
                Calorie /= numOfMETperHour;
            }
            
            distance += Calorie;
        }
        return distance;
    }

    /**
     * The lists are paired by index, and stepArray must be at least as long as METArray or get
     * throws. For example, a sample with sex true, MET 4 and 100 steps adds (4 * 0.079274 +
     * 0.4030) * 100 = 72.0, and the final sum is divided by 1000.
     */
    public static double getDistanceFrmMETArrayAndStepArray(List<Float> METArray, List<Integer> stepArray, UserInfoForAnalyzer userInfo){
        double distance = 0;
        for (int i = 0; i < METArray.size(); i++) {
            double stridePerMET = strideByMET(METArray.get(i), userInfo);

            distance += stridePerMET * stepArray.get(i);
        }

        return distance/1000;
    }

    /**
     * getSex() selects one of two coefficient pairs, and each pair has a break at MET 6.38. For
     * example, true with MET 5 gives 5 * 11.736 + 69.262 = 127.942.
     */
    public static double calculatedStepPerMinuteByMET(double MET, UserInfoForAnalyzer userInfo){
        if(userInfo.getSex()) {
            if (MET < 6.38){
                return MET * 11.736 + 69.262;
            }else{
                return MET * 4.2073 + 131.92;
            }
        }
        else{
            if (MET < 6.38){
                return  MET * 14.698 + 64.74;
            }else{
                return  MET * 3.6033 + 146.250;
            }
        }

    }
    /**
     * Below a sex-specific MET cut (3.07 for true, 2.73 for false) the stride depends only on
     * height. Above the cut it is linear in MET, with a second pair of coefficients from 6.38 up.
     * For example, false with MET 2 and height 160 gives 0.48.
     */
    private static double strideByMET(double MET, UserInfoForAnalyzer userInfo){
        if(userInfo.getSex()) {
            if (MET < 3.07f) return userInfo.getHeight() * 0.0037;
            else if(MET < 6.38) return MET * 0.079274 + 0.4030;
            else return MET * 0.069205 + 0.38980;
        } else{
            if (MET < 2.73f) return userInfo.getHeight() * 0.0030;
            else if(MET < 6.38) return MET * 0.10198 + 0.2177;
            else return MET * 0.10186 + 0.09278;
        }
    }

    private int getSNUCalorie(float MET){
        // Scales MET by 69.6 / 7 and rounds, so MET 7 gives 69.6, which rounds to 70.
        return (int)Math.round((MET*69.6)/7);
    }

    /**
     * Copies from index 0 up to strengthScale.length bounds. Extra values are ignored, and a
     * shorter scale leaves the rest unchanged.
     */
    public void setStrengthMETScale(float[] scale){
        // Values are copied as given, and their order is not checked. getStrength picks the first
        // cut that exceeds the average, so an unsorted scale changes which class wins.
        int count = 0;
        for(int i=0;i<scale.length;i++){
            count++;
            if(count > strengthScale.length)
                break;
            strengthScale[i] = scale[i];
        }
    }

    /**
     * Each of these four conversions passes its argument to the Algorithm built in the
     * constructor. The result depends on that algorithm's weight and interval settings.
     */
    public int Calcuate_Calorie(int min){
        return algorithm.toCalorie(min);
    }

    public float Calculate_MET(int minute){
        return algorithm.toMET(minute);
    }

    public float Calculate_METbyCaloire(int calorie){
        return algorithm.toMETfromCalorie(calorie);
    }

    public int Calculate_CalorieFromMET(float MET){
        return algorithm.toCalorieFromMET(MET);
    }

    /**
     * Works out to round((MET - 1) * weight * 17.5 / (60 / dataSavingTime)). For example, interval
     * 60, weight 70 and MET 3 give 2 * 1225 = 2450. An interval above 60 makes minute 0, so for
     * MET above 1 the float division gives Infinity, which Math.round clamps to Integer.MAX_VALUE.
     */
    public static int Calculate_CalorieFromMET(int dataSavingTime, float weight, float MET) {
        if (MET >= 1) {
            int divider = 60;
            int minute = divider / dataSavingTime;
            float calorie = minute / (weight * 17.5f);
            float To = MET - 1;
            To = To / calorie;
            return Math.round(To);
        } else return 0;
    }

    /**
     * Any sum at or above strength_From scores 100, and the branch above strength_To gives 100 as
     * well. A lower sum scores its rounded share, so a From of 2000 and a sum of 1500 give 75.
     */
    public int CalculateWeekAchievement_CalorieSum ( int calorie){
        int s = (int)getProgram().getStrength_From();
        int ScoreOfTimes = 0;
        if(calorie > (int)getProgram().getStrength_To()){
            ScoreOfTimes = 100;
        }else if(calorie >= s){
            ScoreOfTimes = 100;
        }else{
            ScoreOfTimes = (int)Math.round(calorie * 100.0 / s);
        }
        return ScoreOfTimes;
    }

    /**
     * Averages only the samples that are at least 1 and rounds to three decimals, so [0, 2, 3.5]
     * gives 2.75. If no sample qualifies, 0f / 0 is NaN and Math.round(NaN) is 0, so the method
     * returns 0.
     */
    public float CalculateAverageMET( float[] minutes)
    {
        int numNotZero = 0;
        float sumMET = 0;

        for (int i = 0; i < minutes.length; i++) {
            if(minutes[i] >= 1){
                sumMET += minutes[i];
                numNotZero++;
                
            }
        }

        
        double ave = sumMET / (numNotZero);
        return (float)(Math.round(ave*1000)/(double)1000);
    }

    /**
     * Groups samples into one-minute blocks of 60 / dataSavingInterval samples. A sample below 1
     * counts as 1 in the block average but not as measured. Each block with at least one measured
     * sample adds a minute to the class that getStrength returns. For example, at interval 10 the
     * block [0,0,0,4,4,4] averages 15 / 6 = 2.5, which is class 1 with the default scale.
     */
    public int[] MinutesforEachStrength(float[] minutes){
        int[] minutesOfMETorder = new int[4];

        // number of saved values per minute
        int unitMin = 60 / dataSavingInterval;

        int metFillMin = 0;
        int metFillUnitMetNum = 0;
        float totalMet = 0;
        for(int i=0;i<minutes.length;i++){
            metFillMin++;
            if(minutes[i] < 1){
                totalMet += 1f;
            }
            else{
                metFillUnitMetNum++;
                totalMet += minutes[i];
            }

            if(metFillMin ==  unitMin){
                float average = totalMet / metFillMin;
                if(metFillUnitMetNum > 0) {
                    int strengthOfMET = getStrength(average);
                    minutesOfMETorder[strengthOfMET] = minutesOfMETorder[strengthOfMET] + 1;
                }
                totalMet = 0;
                metFillMin = 0;
                metFillUnitMetNum = 0;
            }
        }

        if(totalMet >= 1 && metFillMin > 0){
            float average = totalMet / metFillMin;
            // A trailing partial minute counts only if its measured samples cover at least 30
            // seconds. At interval 10, three measured samples give exactly 30 and are counted.
            if(metFillUnitMetNum * dataSavingInterval >= 30) {
                int strengthOfMET = getStrength(average);
                minutesOfMETorder[strengthOfMET] = minutesOfMETorder[strengthOfMET] + 1;
            }
        }

        return minutesOfMETorder;

    }

    /**
     * Returns the index of the first cut point strictly greater than the average, so a value equal
     * to a cut goes to the higher class. With the default scale, 3.0 gives 2 and 2.9 gives 1. A
     * NaN average fails every test and gives 3.
     */
    public int getStrength(float average){
        for(int i=0;i<strengthScale.length;i++){
            if(strengthScale[i] > average){
                return i;
            }
        }
        return strengthScale.length;
    }

    public int CalculateWeekAchievement_VS_BMR(List<Integer> calorieList)
    {
        // The bounds are percentages of BMR, so BMR 1500 with From 20 and To 40 gives 300 and 600.
        // A day below From records its integer percentage, so 150 gives 50. With calorieFrom 0, a
        // negative day would divide by zero.
        int calorieFrom = (int)(userInfo.getBMR() * program.getStrength_From()/100);
        int calorieTo = (int)(userInfo.getBMR() * program.getStrength_To()/100);
        int timesFrom = program.getTimes_From();
        int timesTo = program.getTimes_To();

        List<Integer> nList = new ArrayList<>();
        int numOfContainedTimes = 0;
        int contained = 0;
        for(int i=0;i<calorieList.size();i++){
            if(calorieList.get(i) > calorieTo){
                // When From equals To, a day above the bound falls through and is counted as
                // contained instead of larger. CalculateWeekAchievement adds larger into
                // contained, so the score is the same either way.
                if(calorieFrom != calorieTo){
                    numOfContainedTimes += 1;
                    continue;
                }
            }
            else if(calorieList.get(i) < calorieFrom) {
                nList.add((calorieList.get(i) * 100) / calorieFrom);
                continue;
            }

            contained = contained+ 1;
        }

        return CalculateWeekAchievement(7, timesFrom, timesTo, numOfContainedTimes, contained, nList);
    }

    public int CalculateWeekAchievement_Calorie(List<Integer> calorieList)
    {
        // VS_BMR strengths are percentages of BMR, so they are routed to the scorer that applies
        // the BMR scaling. Every other type compares the raw strength values as calories.
        if(getProgram().getStrengthInputType() == StrengthInputType.VS_BMR)
            return CalculateWeekAchievement_VS_BMR(calorieList);

        int calorieFrom = (int)(program.getStrength_From());
        int calorieTo = (int)(program.getStrength_To());
        int timesFrom = program.getTimes_From();
        int timesTo = program.getTimes_To();

        List<Integer> nList = new ArrayList<>();
        int numOfContainedTimes = 0;
        int contained = 0;
        for(int i=0;i<calorieList.size();i++){
            if(calorieList.get(i) > calorieTo){
                if(calorieFrom != calorieTo){
                    numOfContainedTimes += 1;
                    continue;
                }
            }
            else if(calorieList.get(i) < calorieFrom) {
                nList.add((calorieList.get(i) * 100) / calorieFrom);
                continue;
            }

            contained = contained+ 1;
        }

        return CalculateWeekAchievement(7, timesFrom, timesTo, numOfContainedTimes, contained, nList);
    }

    /**
     * Returns null unless the input type is CALORIE. If the current score is below 100, the method
     * copies the list and appends days of exactly strength_From calories until the rescored week
     * reaches 100 or the remaining days run out. It returns how many days it appended and the
     * score it reached. An empty list throws at the last-day lookup when the score is below 100.
     */
    public MoreExerciseForMaxScore_StrengthType getNeedMoreExercise_Calorie(List<Integer> calorieList)
    {
        if(getProgram().getStrengthInputType() != StrengthInputType.CALORIE)
            return null;

        int currentScore = this.CalculateWeekAchievement_Calorie(calorieList);
        // The extra 1 pairs with the last-day check. With 3 days recorded, a last day that met the
        // target leaves 5 - 1 = 4 days (days 4 to 7). A last day that missed is dropped and
        // refilled, so 5 days are simulated.
        int lastDays = 8 - calorieList.size();

        int calorieFrom = (int)program.getStrength_From();

        int needMorePercentForHigherScore = currentScore;
        int needMinimumMoreExerciseAmount = 0;
        boolean hasEnough = false;
        if(currentScore == 100){
            hasEnough = true;
            needMorePercentForHigherScore = 100;
        }
        else {
            List<Integer> tempCalorieList = new ArrayList<>();
            tempCalorieList.addAll(calorieList);

            // The last day is treated as still open. If it is under the target it is removed, so
            // the simulation can replace it with a full day.
            if(tempCalorieList.get(tempCalorieList.size()-1) < program.getStrength_From()){
                tempCalorieList.remove(calorieList.size()-1);
            }
            else{
                lastDays = lastDays - 1;
            }

            for(int i=0;i<lastDays;i++){

                needMinimumMoreExerciseAmount += 1;
                tempCalorieList.add(calorieFrom);
                needMorePercentForHigherScore = CalculateWeekAchievement_Calorie(tempCalorieList);

                if(needMorePercentForHigherScore == 100) break;
            }
        }

        return new MoreExerciseForMaxScore_StrengthType(hasEnough, needMorePercentForHigherScore, needMinimumMoreExerciseAmount, calorieFrom);
    }

    /**
     * Returns null unless the input type is VS_BMR. It follows getNeedMoreExercise_Calorie step by
     * step, but the per-day target is BMR * strength_From / 100 truncated, so BMR 1500 and From 20
     * pad each day with 300.
     */
    public MoreExerciseForMaxScore_StrengthType getNeedMoreExercise_VS_BMR(List<Integer> calorieList)
    {
        if(getProgram().getStrengthInputType() != StrengthInputType.VS_BMR)
            return null;

        int currentScore = this.CalculateWeekAchievement_VS_BMR(calorieList);
        int lastDays = 8 - calorieList.size();

        int calorieFrom = (int)(userInfo.getBMR() * program.getStrength_From()/100);

        int needMorePercentForHigherScore = currentScore;
        int needMinimumMoreExerciseAmount = 0;
        boolean hasEnough = false;
        if(currentScore == 100){
            hasEnough = true;
            needMorePercentForHigherScore = 100;
        }
        else {
            List<Integer> tempCalorieList = new ArrayList<>();
            tempCalorieList.addAll(calorieList);

            int CalorieFrom = (int)(userInfo.getBMR() * program.getStrength_From()/100);
            if(tempCalorieList.get(tempCalorieList.size()-1) < CalorieFrom){
                tempCalorieList.remove(calorieList.size()-1);
            }
            else{
                lastDays = lastDays - 1;
            }

            for(int i=0;i<lastDays;i++){

                needMinimumMoreExerciseAmount += 1;
                tempCalorieList.add(calorieFrom);
                needMorePercentForHigherScore = CalculateWeekAchievement_VS_BMR(tempCalorieList);

                if(needMorePercentForHigherScore == 100) break;
            }
        }

        return new MoreExerciseForMaxScore_StrengthType(hasEnough, needMorePercentForHigherScore, needMinimumMoreExerciseAmount, calorieFrom);
    }

    /**
     * Returns null for the calorie input types. Each entry of MinutesList is wrapped as a day with
     * a single session, scored with the given policy, and then padded with days of timesFrom
     * sessions of minutesFrom minutes until the score reaches 100. An empty list throws at the
     * last-day lookup, because it scores 0 and still has 7 days left.
     */
    public MoreExerciseForMaxScore_StrengthType getNeedMoreExercise(ContinuousCheckPolicy policy, List<Integer> MinutesList)
    {
        if(getProgram().getStrengthInputType() == StrengthInputType.CALORIE ||
                getProgram().getStrengthInputType() == StrengthInputType.CALORIE_SUM)
        {
            return null;
        }

        // 현재의 이행도
        List<List<Integer>> METArrays = new ArrayList<List<Integer>>();
        for(int i=0;i<MinutesList.size();i++)
        {
            List<Integer> l = new ArrayList<>();
            l.add(MinutesList.get(i));

            METArrays.add(l);
        }

        int currentScore = this.CalcuateWeekAchieveByMinutesList(policy, METArrays);
        // Unlike the calorie variants this uses 7, and a last day that falls short is added back
        // by incrementing lastDays below. With 7 or more days recorded, nothing is simulated and
        // the amount stays 0.
        int lastDays = 7-MinutesList.size();

        boolean hasEnough = false;
        int needMorePercentForHigherScore = currentScore;
        int needMinimumMoreExerciseAmount = 0;
        int minutesFrom = program.getMinutes_From();

        if(currentScore == 100){
            hasEnough = true;
            needMorePercentForHigherScore = 100;
        }
        else {
            if (lastDays != 0) {
                List<List<Integer>> tempMETArray = new ArrayList<>();
                tempMETArray.addAll(METArrays);
                // 마지막 요일을 채우기 위한 계산
                int timesFrom = program.getTimesAday_From();
                // The last day counts only the sessions that reach minutesFrom. In this method
                // each day holds one session, so it falls short whenever that session is under
                // minutesFrom and timesFrom is at least 1.
                List<Integer> lastDayMETarray = METArrays.get(METArrays.size() - 1);
                int lastDayExceptNum = 0;
                for (int k = 0; k < lastDayMETarray.size(); k++) {
                    if (lastDayMETarray.get(k) >= minutesFrom) {
                        lastDayExceptNum = lastDayExceptNum + 1;
                    }
                }
                // 마지막 요일의 횟수가 미만이면 마지막 요일 리스트를 삭제하고 채울 요일에 포함함
                if (lastDayExceptNum < timesFrom) {
                    tempMETArray.remove(METArrays.size() - 1);
                    lastDays = lastDays + 1;
                }

                // 모든 요일 최소수치로 채우기
                for (int i = 0; i < lastDays; i++) {
                    needMinimumMoreExerciseAmount += 1;
                    List<Integer> tempMetList = new ArrayList<>();
                    // With timesFrom 0 a padded day holds no sessions.
                    for (int k = 0; k < timesFrom; k++)
                        tempMetList.add(minutesFrom);

                    tempMETArray.add(tempMetList);
                    needMorePercentForHigherScore = CalcuateWeekAchieveByMinutesList(policy, tempMETArray);
                    if (needMorePercentForHigherScore == 100)
                        break;
                }
            }
        }

        return new MoreExerciseForMaxScore_StrengthType(hasEnough, needMorePercentForHigherScore, needMinimumMoreExerciseAmount, minutesFrom);
    }

    /**
     * Grades each day's session minutes and then scores the week. Loosely_SumOverXExercise
     * compares a daily sum with the minute range. When both times-per-day bounds are 1, one
     * session in range passes the day. Otherwise a day passes on its count of in-range sessions. A
     * day that falls short contributes a partial percentage of minutesFrom to nList.
     */
    public int CalcuateWeekAchieveByMinutesList(ContinuousCheckPolicy policy, List<List<Integer>> MinutesList){
        int timesFrom = program.getTimesAday_From();
        int timesTo = program.getTimesAday_To();
        int minutesTo = program.getMinutes_To();
        int minutesFrom = program.getMinutes_From();

        List<Integer> nList = new ArrayList<>();
        int numOfContainedTimes = 0;
        int contained = 0;

        if(policy == ContinuousCheckPolicy.Loosely_SumOverXExercise){
            for(int i=0;i<MinutesList.size();i++){
                List<Integer> todayMinutesAve = MinutesList.get(i);

                int sum = 0;
                int maxExerciseMinutes = 0;
                for(int k=0;k<todayMinutesAve.size();k++){
                    if (maxExerciseMinutes < todayMinutesAve.get(k))
                        maxExerciseMinutes = todayMinutesAve.get(k);
                    // Strictly greater than 10, so sessions of exactly 10 minutes are left out of
                    // the sum. For example, [8, 12, 15] sums to 27, which with a minutesFrom of 30
                    // records 90.
                    if (todayMinutesAve.get(k) > 10) {
                        sum += todayMinutesAve.get(k);
                    }
                }
                // If no session is over 10 minutes, the longest one is used, so [4, 7] still gives
                // partial credit for 7 minutes.
                if (sum == 0)
                {
                    sum = maxExerciseMinutes;
                }

                if (sum > minutesTo) {
                    numOfContainedTimes++;
                } else if (sum >= minutesFrom) {
                    contained++;
                } else {
                    double x = sum;
                    double scale = (100 * x / minutesFrom);
                    nList.add((int) Math.round(scale));
                }
            }
        }
        else if(timesFrom == 1 && timesTo == 1){
            for(int i=0;i<MinutesList.size();i++){
                List<Integer> todayMinutesAve = MinutesList.get(i);

                int numOfLarger = 0;
                int numOfContained = 0;
                int highestPercent = 0;
                for(int k=0;k<todayMinutesAve.size();k++){
                    int pieceOfExerciseMinutes = todayMinutesAve.get(k);

                    if (pieceOfExerciseMinutes > minutesTo) {
                        numOfLarger++;
                    } else if (pieceOfExerciseMinutes >= minutesFrom) {
                        numOfContained++;
                    } else {
                        double x = pieceOfExerciseMinutes;
                        double scale = (100 * x) / minutesFrom;
                        int percent = (int)Math.round(scale);

                        if(percent > highestPercent) highestPercent = percent;
                    }
                }

                // 하루에 최대치나 기준치 이상의 운동이 있을경우 성공
                if (numOfLarger > 0) {
                    numOfContainedTimes++;
                } else if (numOfContained == 1 || numOfContained > 1) {
                    contained++;
                } else {
                    nList.add(highestPercent);
                }
            }
        }
        else{
            for(int i=0;i < MinutesList.size();i++)
            {
                List<Integer> todayMinutesAve = MinutesList.get(i);

                // Starting at 100 makes the first partial percentage below 100 the minimum.
                int minOfList = 100;
                List<Integer> nListArray = new ArrayList<>();
                int numOfLarger = 0;
                int numOfContained = 0;

                for(int k=0;k < todayMinutesAve.size();k++){
                    int pieceOfExerciseMinutes = todayMinutesAve.get(k);

                    if(pieceOfExerciseMinutes > minutesTo){
                        numOfLarger = numOfLarger + 1;
                    }
                    else if(pieceOfExerciseMinutes >= minutesFrom) {
                        numOfContained = numOfContained + 1;
                    }
                    else{
                        double x = pieceOfExerciseMinutes;
                        double scale = (100 * x) / minutesFrom;
                        int scalePiece = (int)Math.round(scale);
                        // Partial sessions fill nListArray up to timesTo entries while minOfList
                        // tracks the smallest of them. Later partial sessions go through the
                        // replacement branch.
                        if(nListArray.size() < timesTo){
                            nListArray.add(scalePiece);
                            if(scalePiece < minOfList) minOfList = scalePiece;
                        }
                        else{
                            if(scalePiece > minOfList){
                                for(int j=0;j<nListArray.size();j++){
                                    if(nListArray.get(j) < minOfList)
                                        nListArray.remove(j);
                                }
                                nListArray.add(scalePiece);
                                minOfList = 0;
                                for(int j=0;j<nListArray.size();j++){
                                    if(nListArray.get(j) < minOfList)
                                        minOfList = nListArray.get(j);
                                }
                            }
                        }
                    }
                }

                if(numOfLarger > 0){
                    numOfContainedTimes = numOfContainedTimes + 1;
                }
                else if(numOfContained > timesTo || numOfContained >=timesFrom){
                    contained = contained + 1;
                }
                else{
                    int achieveSum = 0;
                    int achieveNum = 0;
                    // getUpperNList modifies nListArray in place. This is safe here because the
                    // list is rebuilt for each day.
                    List<Integer> nbyStrengthList  = getUpperNList(nListArray, timesFrom);
                    for(int k=0;k<nbyStrengthList.size();k++){
                        achieveSum += nbyStrengthList.get(k);
                        achieveNum += 1;
                    }
                    if(achieveNum > 0){
                        double x = (double)achieveSum;
                        double scale = x / achieveNum/1 ;
                        int scalePiece = (int)Math.round(scale);
                        nList.add(scalePiece);
                    }
                    else
                    {
                        nList.add(0);
                    }
                }
            }
        }

        // The program's times bounds are per week, and with 7 days the thresholds in
        // CalculateWeekAchievement equal those bounds.
        return CalculateWeekAchievement(7, program.getTimes_From(), program.getTimes_To(), numOfContainedTimes, contained, nList);
    }

    /**
     * Applies the same three grading modes to the sections from getContinuousExercise. Section
     * length in minutes is getTimeSpan() / 60000, rounded, so 90,000 gives 2. In the
     * Loosely_SumOverXExercise mode every section is summed, without the over-10-minute filter or
     * the longest-session fallback used by CalcuateWeekAchieveByMinutesList.
     */
    public int CalcuateWeekAchieve(ContinuousCheckPolicy policy, List<List<ContinuousExerciseInfo>> MinutesList)
    {
        int timesFrom = program.getTimesAday_From();
        int timesTo = program.getTimesAday_To();
        int minutesTo = program.getMinutes_To();
        int minutesFrom = program.getMinutes_From();

        List<Integer> nList = new ArrayList<>();

        int numOfContainedTimes = 0;
        int contained = 0;

        if(policy == ContinuousCheckPolicy.Loosely_SumOverXExercise){
            for(int i=0;i<MinutesList.size();i++){
                List<ContinuousExerciseInfo> todayMinutesAve = MinutesList.get(i);

                int sum = 0;
                for (int k = 0; k < todayMinutesAve.size(); k++) {
                    // Math.round on a double returns a long, which is cast to int before it is
                    // added.
                    sum += (int)(Math.round((double)(todayMinutesAve.get(k).getTimeSpan()) / 60000f));
                }

                if (sum > minutesTo) {
                    numOfContainedTimes++;
                } else if (sum >= minutesFrom) {
                    contained++;
                } else {
                    double x = sum;
                    double scale = (100 * x / minutesFrom);
                    nList.add((int) Math.round(scale));
                }
            }
        }
        else if(timesFrom == 1 && timesTo == 1){
            for(int i=0;i<MinutesList.size();i++){
                List<ContinuousExerciseInfo> todayMinutesAve = MinutesList.get(i);

                int numOfLarger = 0;
                int numOfContained = 0;
                int highestPercent = 0;
                for(int k=0;k<todayMinutesAve.size();k++) {
                    int pieceOfExerciseMinutes = (int)(Math.round((double)(todayMinutesAve.get(k).getTimeSpan()) / 60000f));

                    if (pieceOfExerciseMinutes > minutesTo) {
                        numOfLarger++;
                    } else if (pieceOfExerciseMinutes >= minutesFrom) {
                        numOfContained++;
                    } else {
                        double x = pieceOfExerciseMinutes;
                        double scale = (100 * x) / minutesFrom;
                        int percent = (int)Math.round(scale);

                        if(percent > highestPercent) highestPercent = percent;
                    }
                }

                // 하루에 최대치나 기준치 이상의 운동이 있을경우 성공
                if (numOfLarger > 0) {
                    numOfContainedTimes++;
                } else if (numOfContained == 1 || numOfContained > 1) {
                    contained++;
                } else {
                    nList.add(highestPercent);
                }
            }
        }
        else{
            for(int i=0;i < MinutesList.size();i++)
            {
                List<ContinuousExerciseInfo> todayMinutesAve = MinutesList.get(i);

                int minOfList = 100;
                List<Integer> nListArray = new ArrayList<>();
                int numOfLarger = 0;
                int numOfContained = 0;

                for(int k=0;k < todayMinutesAve.size();k++){

                    int pieceOfExerciseMinutes = (int)(Math.round((double)(todayMinutesAve.get(k).getTimeSpan()) / 60000f));

                    if(pieceOfExerciseMinutes > minutesTo){
                        numOfLarger = numOfLarger + 1;
                    }
                    else if(pieceOfExerciseMinutes >= minutesFrom) {
                        numOfContained = numOfContained + 1;
                    }
                    else{
                        double x = pieceOfExerciseMinutes;
                        double scale = (100 * x) / minutesFrom;
                        int scalePiece = (int)Math.round(scale);
                        if(nListArray.size() < timesTo){
                            nListArray.add(scalePiece);
                            if(scalePiece < minOfList) minOfList = scalePiece;
                        }
                        else{
                            if(scalePiece > minOfList){
                                for(int j=0;j<nListArray.size();j++){
                                    if(nListArray.get(j) < minOfList)
                                        nListArray.remove(j);
                                }
                                nListArray.add(scalePiece);
                                minOfList = 0;
                                for(int j=0;j<nListArray.size();j++){
                                    if(nListArray.get(j) < minOfList)
                                        minOfList = nListArray.get(j);
                                }
                            }
                        }
                    }
                }

                if(numOfLarger > 0){
                    numOfContainedTimes = numOfContainedTimes + 1;
                }
                else if(numOfContained > timesTo || numOfContained >=timesFrom){
                    contained = contained + 1;
                }
                else{
                    int achieveSum = 0;
                    int achieveNum = 0;
                    List<Integer> nbyStrengthList  = getUpperNList(nListArray, timesFrom);
                    for(int k=0;k<nbyStrengthList.size();k++){
                        achieveSum += nbyStrengthList.get(k);
                        achieveNum += 1;
                    }
                    if(achieveNum > 0){
                        // 이행횟수가 부족하고 조건을 만족하지 못한 경우 큰 이행건수 위주로 계산
                        double x = (double)achieveSum;
                        double scale = x / achieveNum ;
                        int scalePiece = (int)Math.round(scale);
                        nList.add(scalePiece);
                    }
                    else
                    {
                        nList.add(0);
                    }
                }
            }
        }

        return CalculateWeekAchievement(7, program.getTimes_From(), program.getTimes_To(), numOfContainedTimes, contained, nList);
    }

    
    /**
     * Modifies and returns the same list. An empty list becomes [0], and a single entry is
     * returned as it is. Otherwise zero minima are stripped until one entry is left or the minimum
     * is nonzero, and then the smallest entries are removed until at most times remain. For
     * example, [0, 40, 70, 20] with times 2 becomes [40, 70]. With times 0 the list ends up empty.
     */
    private List<Integer> getUpperNList(List<Integer> nList, int times){
        if(nList.size() == 0){
            // no entries: use a single 0 score
            nList.add(0);
            return nList;
        }
        else if(nList.size() == 1) return nList;

        int minIndex = nList.indexOf(Collections.min(nList));
        while(true) {
            if(nList.size() <= 1) return nList;
            else if (nList.get(minIndex) == 0) {
                nList.remove(minIndex);
                minIndex = nList.indexOf(Collections.min(nList));
            } else break;
        }

        int realTimes = times;
        // Asking for more entries than remain keeps them all, and nothing is removed.
        if(nList.size() < times) {
            realTimes = nList.size();
        }
        // keep only the largest realTimes entries
        int removeCount = nList.size() - realTimes;
        for(int i=0;i<removeCount;i++){
            nList.remove(nList.indexOf(Collections.min(nList)));
        }
        return nList;
    }
    

    /**
     * For VS_BMR the strength is a percentage of BMR. The cast applies to getStrength_From() alone,
     * so its fraction is dropped before it is taken: 20 and BMR 1500 give 300.
     */
    public float GetFromStrength(){
        // The two calorie types truncate the strength to whole calories. The MET-style types
        // return metFrom as computed in the constructor.
        if(getProgram().getStrengthInputType() == StrengthInputType.CALORIE_SUM ||
            getProgram().getStrengthInputType() == StrengthInputType.CALORIE)
            return (int)program.getStrength_From();
        else if(getProgram().getStrengthInputType() == StrengthInputType.VS_BMR) {
            return (int)program.getStrength_From()*userInfo.getBMR()/100f;
        } else return (float)metFrom;
    }

    /**
     * Aggregates the samples into hourly MET values and then accumulates a fat and a carbohydrate
     * amount for each hour. Both amounts scale with the hour's energy from toCalorieFromMET. A fat
     * fraction, which falls with MET relative to the user's maximum MET and rises after long
     * active streaks, splits the energy between them.
     */
    public FatAndCarbonhydrateConsumtion getFatandCarbonhydrate(List<Float> metArray, int metDataSavingIntervalMinutes){
        FatAndCarbonhydrateConsumtion result = new FatAndCarbonhydrateConsumtion(0f, 0f);


        List<Float> tempMETList = new ArrayList<>();
        if(metDataSavingIntervalMinutes < 60){
            // Integer division, so an interval of 30 averages pairs, and an interval of 7 averages
            // groups of 8. An interval of 0 throws ArithmeticException.
            int metToNumHour = 60 / metDataSavingIntervalMinutes;
            for(int i = 0 ; i < metArray.size(); i += metToNumHour){
                float metAveOfHour = 0f;

                for(int k=0;k<metToNumHour;k++){
                    int index = i+k;
                    float m = index >= metArray.size() ? 0f : metArray.get(index);
                    // Zeros and positions past the end of the array count as 1.0. For example, at
                    // interval 30, [4, 0, 3] gives hourly values of 2.5 and 2.0.
                    if(m == 0) m = 1.0f;
                    metAveOfHour += m;
                }
                metAveOfHour /= metToNumHour;
                tempMETList.add(metAveOfHour);
            }

            metArray = tempMETList;
        }

        // Built with 60 as its interval argument instead of dataSavingInterval, for the hourly
        // values. The shared algorithm field is left unchanged.
        Algorithm alg = new Algorithm(userInfo.getWeight(), 60, userInfo.getHeight(), userInfo.getAge(), wearAt, userInfo.getSex());

        int hour = 0;
        for(int i=0;i<metArray.size();i++){
            hour = hour + 1;
            float metOfHour = metArray.get(i);
            // An hour below 2 MET resets the streak, and that hour's own fat fraction then gets no
            // bonus.
            if(metOfHour < 2){
                hour = 0;
            }

            // MET / maxMET is capped at 1. A ratio of 0.5 gives 0.7808 - 0.37835 = 0.40245.
            float fatRate = 0.7808f - (0.7567f * toVo2MaxFromMET(metOfHour));
            // A streak of 10 to 99 hours adds hour * 0.001032, so 20 hours add 0.02064. Above 99
            // the bonus stays at 0.1032.
            if(hour > 99){
                fatRate += 0.1032f;
            }
            else if(hour > 9){
                fatRate += hour * 0.00103200f;
            }

            // toCalorieFromMET returns an int, which is scaled down by 1000 as a float.
            float kcalBurnedPerHour = alg.toCalorieFromMET(metOfHour) / 1000f;
            // With a nonnegative MET the fat fraction stays between 0.0241 and 0.884, so both the
            // fat share and the carbohydrate share are positive.
            result.fatBurned += 0.105847f * fatRate * kcalBurnedPerHour;
            result.carbonhydrateBurned += (1 - fatRate) * 0.243907f * kcalBurnedPerHour;
        }

        return result;
    }


    private float toVo2MaxFromMET(float MET){
        float value = MET / userInfo.getMaxMET();
        if(value > 1) value = 1;

        return  value;
    }

    /**
     * Returns null unless the input type is CALORIE_SUM. The shortfall is strength_From minus the
     * current sum, truncated, so a From of 2000 and a sum of 1500 report a score of 75 and a need
     * of 500. needMorePercentForHigherScore is always 100.
     */
    public MoreExeriseForMaxSocre_CalorieSum getNeedMoreExercise(int currentSum){
        if(this.getProgram().getStrengthInputType() != StrengthInputType.CALORIE_SUM)
            return null;

        int currentScore = this.CalculateWeekAchievement_CalorieSum(currentSum);
        boolean hasEnough = false;
        int needCalorieForMaxScore = 0;
        int needMorePercentForHigherScore = 100;
        if(currentScore == 100){
           hasEnough = true;
           needCalorieForMaxScore = 0;
        }
        else{
           hasEnough = false;
           needCalorieForMaxScore = (int)(this.getProgram().getStrength_From() - currentSum);
        }
        return new MoreExeriseForMaxSocre_CalorieSum(hasEnough, needMorePercentForHigherScore, needCalorieForMaxScore);
    }

    /**
     * Turns per-day counts into a 0..100 weekly score. The thresholds scale by daysInPeriod/7, and
     * every caller passes 7. thresholdFrom is at least 1, and thresholdTo is raised to
     * thresholdFrom if it is lower. Days above the maximum count as met days, and reaching
     * thresholdFrom met days gives 100. Note that nList is consumed.
     */
    private static int CalculateWeekAchievement( int daysInPeriod, int timesFrom,int timesTo, int larger, int contianed, List<Integer> nList){
        // Days above the maximum are folded into the met days here. For example, with timesFrom 5,
        // timesTo 7, larger 1, contained 2 and nList [80, 50, 30], there are 3 met days and 2
        // missing. The score is (300 + 80 + 50) / 5 = 86.
        contianed += larger;
        int thresholdFrom = (int)Math.round((double)(timesFrom * daysInPeriod) / 7.0d);
        int thresholdTo = (int)Math.round((double)(timesTo * daysInPeriod) / 7.0d);
        // This floor keeps the division at 981 from ever being by zero.
        if(thresholdFrom == 0)
            thresholdFrom = 1;
        if(thresholdFrom > thresholdTo)
            thresholdTo = thresholdFrom;

        int Score = 0;
        if(contianed < thresholdFrom){
            int numOfNotContained = thresholdFrom - contianed;

            Score = contianed * 100;
            for(int i=0;i<numOfNotContained;i++) {
                if(nList.size() > 0){
                    int maxIndex = nList.indexOf(Collections.max(nList));
                    // Integer division rounds each partial down to a multiple of the threshold
                    // count, so 83 with a count of 5 becomes 80. When nList runs out, the
                    // remaining missing days add nothing.
                    int nPieceStrengthScore = nList.get(maxIndex) / (contianed + numOfNotContained) * (contianed + numOfNotContained);
                    Score += nPieceStrengthScore;
                    nList.remove(maxIndex);
                }
            }
            contianed +=  numOfNotContained;
            // Integer division, so the average is truncated.
            Score = Score /contianed;
        }
        else if(contianed <= thresholdTo){
            // Here contained is at least thresholdFrom, which is at least 1, so this always yields
            // 100.
            Score = Math.round(100 * contianed / contianed);
        }
        else{
            Score = 100;
        }

        if(Score < 0) Score = 0;
        if(Score > 100) Score = 100;

        return Score;
    }

    /**
     * Averages the series into blocks of unitTime / dataSavingInterval samples and then scans the
     * blocks. Each block inside [metFrom, metTo] starts or extends a section. Out-of-range blocks
     * are tolerated up to exceptionTime seconds under Loosely_AllowedException. A longer gap
     * closes the section at its last in-range block. The None policy instead returns one item for
     * the whole period.
     */
    public List<ContinuousExerciseInfo> getContinuousExercise(ContinuousCheckPolicy policy, float[] countArray, long timeStamp,int numToSave, int unitTime, int exceptionTime, int achievePeriodInSeconds){
        int exceptSeconds = 0;
        // Only Loosely_AllowedException tolerates gaps. Every other policy leaves exceptSeconds at
        // 0, so the first out-of-range block closes the section whenever unitTime is positive.
        if(policy == ContinuousCheckPolicy.Loosely_AllowedException){
            exceptSeconds = exceptionTime;
        }

        if(policy == ContinuousCheckPolicy.Loosely_SumOverXExercise){
            numToSave = 10;
        }
        else if(policy == ContinuousCheckPolicy.None){
            numToSave = 1;
        }
        // Loosely_AllowedException and the remaining policies keep the caller's value, but never
        // less than 1 section.
        if(numToSave < 1){
            numToSave = 1;
        }

        // This local copy shadows the field with the same value.
        int dataSavingInterval = this.dataSavingInterval;
        int elementSizeOfAverage = 1;
        int indexOfLast = countArray.length-1;

        // 저장시간 단위의 countArray를 단위시간 평균 배열로 변형
        List<Float> averageArrayByElementSize = new ArrayList<Float>();

        int elementSize = unitTime;

        // A unitTime that is not larger than the interval keeps one sample per block. Otherwise
        // the division truncates, so 90 seconds over 60 gives 1.
        if(elementSize != 0 && elementSize > dataSavingInterval){
            // 예를들어
            // 데이터 저장 텀이 60초에 운동체크 기준이 5분이기 때문에 5개 당 1개의 데이터
            elementSizeOfAverage = elementSize / dataSavingInterval;
        }

        int divider = 0;
        float sum = 0;
        for(int i=0; i<=indexOfLast;i++){
            divider++;
            sum += countArray[i];

            if(divider == elementSizeOfAverage){
                averageArrayByElementSize.add(sum / elementSizeOfAverage);
                divider = 0;
                sum = 0;
            }
        }

        // A trailing partial block is averaged over its own count. For example, 7 samples in
        // blocks of 5 give a final average over 2 samples.
        if(divider != 0){
            sum = sum / divider;
            averageArrayByElementSize.add(sum);
        }

        // whole-period item, used for the None policy
        ContinuousExerciseInfo addedItem = new ContinuousExerciseInfo();

        addedItem.StartTime = timeStamp;
        // Spans the whole input. At interval 60 with 1440 samples the end is 86,400,000 ms after
        // timeStamp.
        addedItem.EndTime = dataSavingInterval * countArray.length * 1000 + timeStamp;
        // Both start at 1, so the whole-period item's range always includes 1, even when every
        // in-range MET is higher.
        addedItem.MaximumMET = 1;
        addedItem.MinimumMET = 1;


        List<ContinuousExerciseInfo> addedItemArray = new ArrayList<ContinuousExerciseInfo>();
        List<Float> exceptionMETList = new ArrayList<Float>();
        boolean isExercise = false;
        // total seconds spent out of range within the current exercise
        int secondsOfException = 0;
        // seconds spent in range within the current exercise
        int secondsOfTotal = 0;
        // seconds of the current out-of-range run
        int seconds = 0;
        float sumMET = 0;
        float AsSumMetOfException = 0;

        for(int i=0;i<averageArrayByElementSize.size();i++){
            float MET = averageArrayByElementSize.get(i);

            // Both ends are inclusive. When metFrom and metTo are NaN this is false for every
            // block, so no section or in-range total is produced.
            if(MET >= metFrom && MET <= metTo){
                if(policy == ContinuousCheckPolicy.None){
                    sumMET += MET;
                    secondsOfTotal += unitTime;
                    if(MET > addedItem.MaximumMET){
                        addedItem.MaximumMET = MET;
                    }
                    if(MET < addedItem.MinimumMET){
                        addedItem.MinimumMET = MET;
                    }
                }
                else{
                    if(!isExercise){
                        // a new exercise section starts
                        ContinuousExerciseInfo newItem = new ContinuousExerciseInfo();
                        addedItemArray.add(newItem);
                        // The offset assumes each block lasts unitTime seconds. Block 3 with a
                        // unitTime of 300 starts 900,000 ms after timeStamp.
                        newItem.StartTime = timeStamp + i * 1000 * unitTime;
                        newItem.ExceptionSecodsInExercise = 0;
                        newItem.MinimumMET = MET;
                        newItem.MaximumMET = MET;
                        exceptionMETList.clear();
                        secondsOfTotal = unitTime;
                        sumMET = MET;
                        secondsOfException = 0;
                    }
                    else{
                        // the exercise goes on, the tolerated exception METs are included
                        ContinuousExerciseInfo lastItem = addedItemArray.get(addedItemArray.size()-1);
                        if(lastItem.MinimumMET > MET){
                            lastItem.MinimumMET = MET;
                        }
                        if(lastItem.MaximumMET < MET){
                            lastItem.MaximumMET = MET;
                        }
                        // The tolerated gap's METs join the sum only once the section resumes. For
                        // example, two gap blocks of 1.2 followed by an in-range 4 add 4 + 2.4.
                        sumMET += MET + AsSumMetOfException;
                        secondsOfTotal += unitTime;
                    }
                    isExercise = true;
                    seconds = 0;
                    AsSumMetOfException = 0;
                }
            }
            else if(policy != ContinuousCheckPolicy.None && isExercise){
                // This is the length of the current gap including this block. With exceptionTime
                // 600 and unitTime 300, the first two gap blocks are tolerated and the third
                // closes the section.
                int exceptionRun = seconds + unitTime;
                if(exceptionRun > exceptSeconds){
                    // the exception lasted too long: close the current section
                    ContinuousExerciseInfo lastItem = addedItemArray.get(addedItemArray.size()-1);
                    // Drops the trailing tolerated gap, so the section ends at its last in-range
                    // block. For example, 1800 seconds in range, 900 seconds of exceptions and a
                    // trailing 600 give a span of 2100.
                    int spanSeconds = secondsOfTotal + secondsOfException - seconds;
                    lastItem.EndTime = lastItem.StartTime + spanSeconds * 1000;
                    // Weights each block's MET by unitTime and divides by the span, so three
                    // blocks at 4 over 900 seconds average 4.
                    lastItem.AverageMET = unitTime * sumMET / spanSeconds;
                    lastItem.ExceptionSecodsInExercise = secondsOfException - seconds;
                    // The exception list is cleared only when a section starts or closes. Blocks
                    // from every tolerated gap in this section, including the trailing one, can
                    // widen its minimum and maximum.
                    if(exceptionMETList.size() > 0){
                        float minMETOfException = exceptionMETList.get(exceptionMETList.indexOf(Collections.min(exceptionMETList)));
                        float maxMETOfException = exceptionMETList.get(exceptionMETList.indexOf(Collections.max(exceptionMETList)));
                        if(minMETOfException < lastItem.MinimumMET){
                            lastItem.MinimumMET = minMETOfException;
                        }
                        if(maxMETOfException > lastItem.MaximumMET){
                            lastItem.MaximumMET = maxMETOfException;
                        }
                    }

                    // 구간 저장 리스트에서 가장 짧은 구간부터 제거하기
                    if(addedItemArray.size() > numToSave){
                        addedItemArray.remove(findMinimum(addedItemArray));
                    }

                    exceptionMETList.clear();
                    isExercise = false;
                    secondsOfException = 0;
                    secondsOfTotal = 0;
                    seconds = 0;
                    sumMET = 0;
                }
                else{
                    // 유예 시간이 지나지 않은 예외 데이터 모으기
                    exceptionMETList.add(MET);
                    secondsOfException += unitTime;
                    AsSumMetOfException += MET;
                    seconds = exceptionRun;
                }
            }
        }

        // 마지막에 운동상태로 끝났을 경우 적용
        if(isExercise) {
            // Unlike a close inside the loop, the exception seconds recorded here still include a
            // trailing tolerated gap, while the span excludes it.
            ContinuousExerciseInfo lastItem = addedItemArray.get(addedItemArray.size()-1);
            int spanSeconds = secondsOfTotal + secondsOfException - seconds;
            lastItem.EndTime = lastItem.StartTime + spanSeconds * 1000;
            lastItem.AverageMET = unitTime * sumMET / spanSeconds;
            lastItem.ExceptionSecodsInExercise = secondsOfException;

            if (exceptionMETList.size() > 0) {
                float minMETOfException = exceptionMETList.get(exceptionMETList.indexOf(Collections.min(exceptionMETList)));
                float maxMETOfException = exceptionMETList.get(exceptionMETList.indexOf(Collections.max(exceptionMETList)));
                if (minMETOfException < lastItem.MinimumMET) {
                    lastItem.MinimumMET = minMETOfException;
                }
                if (maxMETOfException > lastItem.MaximumMET) {
                    lastItem.MaximumMET = maxMETOfException;
                }
            }
        }

        if(policy == ContinuousCheckPolicy.None)
        {
            // If no block was in range, both factors are zero and AverageMET becomes NaN.
            addedItem.AverageMET =  sumMET * unitTime/ secondsOfTotal;
            List<ContinuousExerciseInfo> TotalList = new ArrayList<ContinuousExerciseInfo>();
            TotalList.add(addedItem);
            return TotalList;
        }

        if(policy != ContinuousCheckPolicy.Loosely_SumOverXExercise) {
            // Removes the shortest section until numToSave remain. With no sections the loop does
            // nothing and an empty list is returned.
            while (addedItemArray.size() > numToSave) {
                addedItemArray.remove(findMinimum(addedItemArray));
            }
            return addedItemArray;
        }

        // 가장 짧은 구간이 기준 시간 이상이 될 때까지 짧은 구간을 제거
        while(addedItemArray.size() > 1) {
            ContinuousExerciseInfo item = findMinimum(addedItemArray);
            if(item.getTimeSpan() / 1000L >= achievePeriodInSeconds) break;

            addedItemArray.remove(item);
        }
        return addedItemArray;
    }

    /**
     * Returns the first section with the smallest span, because the strict comparison keeps the
     * earliest tie. An empty list throws at get(0).
     */
    private static ContinuousExerciseInfo findMinimum(List<ContinuousExerciseInfo> list) {
        ContinuousExerciseInfo info = list.get(0);
        long lowestValue = info.getTimeSpan();
        for (int i = 0; i < list.size(); i++) {
            if (lowestValue > list.get(i).getTimeSpan()) {
                lowestValue = list.get(i).getTimeSpan();
                info = list.get(i);
            }
        }

        return info;
    }


    public double calcuateMETTo_StrengthType(float strengthTo){
        // Truncates the strength to an index, so 1.9 reads strengthScale[1].
        if(strengthTo > 2) return 99;
        else return strengthScale[(int)strengthTo];
    }

    /**
     * For STRENGTH, 0 gives 1 MET and 1 to 3 pick the three cut points, so 2 gives 3.0 with the
     * default scale. RPE, VO2MAX and VO2R convert through the helpers below with the strength
     * truncated to int. Every other type uses the strength as a MET value directly.
     */
    private double calcuateMETfromStrength(float strength){
        if(this.program.getStrengthInputType() == StrengthInputType.STRENGTH){
            if(strength == 0) return 1;
            if(metFrom > 3) return 99;
            return strengthScale[(int)(strength -1)];
        }
        else if(this.program.getStrengthInputType() == StrengthInputType.RPE){
            return ConvertRPEtoMET((int)strength);
        }
        else if(this.program.getStrengthInputType() == StrengthInputType.VO2MAX){
            return calcMETvsVO2Max(userInfo.getMaxMET(), (int)strength);
        }
        else if(this.program.getStrengthInputType() == StrengthInputType.VO2R){
            return calcMETvsVO2R(userInfo.getMaxMET(), (int)strength);
        }
        else
            return strength;
    }

    private float ConvertRPEtoMET(int rpe){
        // Below 7 the result is 1 and from 20 up it is the maximum MET. In between it is linear,
        // so a maximum of 12 and RPE 13 give 8 * 11 / 15 = 5.87.
        if(rpe <= 6) return 1;
        else if(rpe >= 20) return userInfo.getMaxMET();
        float met = (rpe - 5) * (userInfo.getMaxMET() - 1) / 15;
        if(met < 1) met = 1;
        else if(met > userInfo.getMaxMET()) met = userInfo.getMaxMET();
        return met;
    }

    /**
     * <summary>
     * 지방 점수
     * </summary>
     */
    public static ActivityRank fatRank(float weight, double distance)
    {
        // The value is divided by weight before it is graded, so 30 with weight 70 gives 0.4286,
        // which is NORMAL.
        distance = distance / weight;
        if (distance < 0.40239)
            return ActivityRank.NOTGOOD;
        else if (distance < 0.431906)
            return ActivityRank.NORMAL;
        else if (distance < 0.476784)
            return ActivityRank.GOOD;
        else
            return ActivityRank.VERYGOOD;
    }
    /**
     * <summary>
     * 수준별 거리
     * </summary>
     */
    public static ActivityRank distanceRank(double distance)
    {
        // Each lower bound is inclusive for the higher grade, so 12.3 is GOOD and 13.3 is
        // VERYGOOD.
        if (distance < 11)
            return ActivityRank.NOTGOOD;
        else if (distance < 12.3)
            return ActivityRank.NORMAL;
        else if (distance < 13.3)
            return ActivityRank.GOOD;
        else
            return ActivityRank.VERYGOOD;
    }
    /**
     * <summary>
     * 수준별 칼로리
     * </summary>
     */
    public static ActivityRank calorieRank(UserInfoForAnalyzer userInfo, int burnedCalorie){
        int bmr = userInfo.getBMR();
        // The thresholds are strict fractions of BMR. With BMR 1500, a value above 450 is
        // VERYGOOD, above 420 GOOD and above 375 NORMAL, so exactly 450 is GOOD.
        if(burnedCalorie > 0.3 * bmr ) return ActivityRank.VERYGOOD;
        else if(burnedCalorie > 0.28 * bmr) return ActivityRank.GOOD;
        else if(burnedCalorie > 0.25 * bmr) return ActivityRank.NORMAL;
        else return ActivityRank.NOTGOOD;
    }
    /**
     * <summary>
     * 수준별 시간
     * </summary>
     */
    public static ActivityRank strengthOverLight(int strengthOverLightInMinutes)
    {
        // The thresholds are strict, so exactly 45 minutes is GOOD and exactly 22 is NOTGOOD.
        if (strengthOverLightInMinutes > 45)
            return ActivityRank.VERYGOOD;
        else if (strengthOverLightInMinutes > 35)
            return ActivityRank.GOOD;
        else if (strengthOverLightInMinutes > 22)
            return ActivityRank.NORMAL;
        else
            return ActivityRank.NOTGOOD;
    }
    /**
     * <summary>
     * 평균 MET 등급
     * </summary>
     */
    public static ActivityRank averageMETRank(float nAverageMET)
    {
        // Each bound goes to the higher grade, so 1.36 is GOOD and 1.4 is VERYGOOD.
        if (nAverageMET < 1.32)
            return ActivityRank.NOTGOOD;
        else if (nAverageMET < 1.36)
            return ActivityRank.NORMAL;
        else if (nAverageMET < 1.4)
            return ActivityRank.GOOD;
        else
            return ActivityRank.VERYGOOD;
    }

    private float calcMETvsVO2Max(float VO2Max, int percentage)
    {
        // Takes a percentage of the maximum MET with a floor of 1, so a maximum of 10 at 60
        // percent gives 6, and 5 percent gives 1.
        float met = VO2Max * percentage / 100;
        if(met < 1) met = 1;
        return met;
    }

    private float calcMETvsVO2R(float VO2Max, int percentage)
    {
        // Scales only the range above 1, so a maximum of 10 at 60 percent gives 1 + 9 * 0.6 = 6.4.
        float met = (VO2Max - 1) / 100f * percentage + 1;
        if(met < 1) met = 1;
        return met;
    }
}
