/*
 * Score-improvement result for strength programs: it stores whether the max was reached, a
 * possible max score, a day count and a range start, and exposes them through getters.
 */
package com.bravador.blifelib.exerciseanalysis;

public class MoreExerciseForMaxScore_StrengthType extends MoreExerciseForMaxScore{

    int days;
    int rangeFrom;
    /**
     * When isAchieveMax is true, the possibleMaxScore argument is ignored and 100 is stored;
     * otherwise the argument is kept as given.
     */
    public MoreExerciseForMaxScore_StrengthType(boolean isAchieveMax, int possibleMaxScore, int days, int rangeFrom){
        this.isAchieveMax = isAchieveMax;
        if(this.isAchieveMax==true){
            this.possibleMaxScore = 100;
        }else{
            this.possibleMaxScore = possibleMaxScore;
        }
        this.days=days;
        this.rangeFrom = rangeFrom;
    }

    public int getRangeFrom() {
        return rangeFrom;
    }

    public int getDays() {
        return days;
    }

    @Override
    public boolean isAchieveMax() {
        return isAchieveMax;
    }

    @Override
    public int getPossibleMaxScore() {
        return possibleMaxScore;
    }
}
