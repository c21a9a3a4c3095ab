package com.bravador.blifelib.exerciseanalysis;

/*
 * Find it how to improve your score when your score is not max
 * this is abstract class
 */
public abstract class MoreExerciseForMaxScore {
     /**
      * These stay false and 0 until a subclass constructor sets them.
      */
     boolean isAchieveMax;
     int possibleMaxScore;

    public abstract boolean isAchieveMax();
    public abstract int getPossibleMaxScore();

}
