/*
 * Reports the outcome of a calorie-sum score check: whether the top score is reached, the best
 * score otherwise reachable, and how many more calories are needed.
 */
package com.bravador.blifelib.exerciseanalysis;

public class MoreExeriseForMaxSocre_CalorieSum extends MoreExerciseForMaxScore {
    int needMoreCalorie;

    public int getNeedMoreCalorie() { return needMoreCalorie; }

    public MoreExeriseForMaxSocre_CalorieSum(boolean isAchieveMax, int possibleMaxScore, int needMoreCalorie) {
        this.isAchieveMax = isAchieveMax;
        // Reaching the maximum forces the score to 100, ignoring the possibleMaxScore argument.
        if(this.isAchieveMax)
            this.possibleMaxScore=100;
        else
            this.possibleMaxScore = possibleMaxScore;
        this.needMoreCalorie = needMoreCalorie;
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
