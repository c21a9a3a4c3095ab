/*
 * Mutable holder for one exercise program's scoring criteria: a name, a strength input type,
 * From/To ranges for strength, times, minutes and times per day, and two Boolean flags. Values
 * come in through the full constructor or the setters and go out through matching getters. No
 * method checks the values against each other. The constructor sets all twelve fields, so none
 * keeps its default. The name, the strength type and the two boxed flags may be null.
 */
package com.bravador.blifelib.exerciseanalysis;

/**
 * Describes information about a class of exercise program for personalized score
 * This has nullable object
 */
public class ExerciseProgram {

    /**
     * ** ex) WALKING, SHORTWALK, NORMAL WEIGHT WORKOUT,HEAVYWEIGHT WORKOUT
     */
    private String programName;

    /**
     * Reference field that may be null; nothing in this class reads it.
     */
    private StrengthInputType strengthInputType;


    /**
     * ex) lb or Kg..
     */
    private float strength_From;
    /**
     * Upper end of the strength range; nothing keeps it at or above strength_From.
     */
    private float strength_To;

    /**
     * Stored as given, with no check that From is at most To; the same holds for the minutes and
     * times-a-day pairs.
     */
    private int times_From;
    private int times_To;

    private int minutes_From;
    private int minutes_To;

    /**
     * Boxed Boolean, so it may be null, and unboxing a null value where a primitive is needed
     * throws NullPointerException.
     */
    private Boolean isContinuedExerciseOnly;
    private Boolean isMultipleTimesADay;

    /**
     * Nothing here ties this range to isMultipleTimesADay.
     */
    private int timesAday_From;
    private int timesAday_To;

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setStrengthInputType(StrengthInputType strengthInputType) {
        this.strengthInputType = strengthInputType;
    }

    public void setStrength_From(float strength_From) {
        this.strength_From = strength_From;
    }

    public void setStrength_To(float strength_To) {
        this.strength_To = strength_To;
    }

    public void setTimes_From(int times_From) {
        this.times_From = times_From;
    }

    public void setTimes_To(int times_To) {
        this.times_To = times_To;
    }

    public void setMinutes_From(int minutes_From) {
        this.minutes_From = minutes_From;
    }

    public void setMinutes_To(int minutes_To) {
        this.minutes_To = minutes_To;
    }

    public void setIsContinuedExerciseOnly(Boolean isContinuedExerciseOnly) {
        this.isContinuedExerciseOnly = isContinuedExerciseOnly;
    }

    public void setIsMultipleTimesADay(Boolean isMultipleTimesADay) {
        this.isMultipleTimesADay = isMultipleTimesADay;
    }

    public void setTimesAday_From(int timesAday_From) {
        this.timesAday_From = timesAday_From;
    }

    public void setTimesAday_To(int timesAday_To) {
        this.timesAday_To = timesAday_To;
    }

    /**
     * Each parameter is assigned to the field of the same name by plain assignment, with no
     * validation.
     */
    public ExerciseProgram(String programName, StrengthInputType strengthInputType,
                           float strength_From, float strength_To, int times_From, int times_To,
                           int minutes_From, int minutes_To, Boolean isContinuedExerciseOnly,
                           Boolean isMultipleTimesADay, int timesAday_From, int timesAday_To) {
        this.programName = programName;
        this.strengthInputType = strengthInputType;

        this.strength_From = strength_From;
        this.strength_To = strength_To;

        this.times_From = times_From;
        this.times_To = times_To;

        this.minutes_From = minutes_From;
        this.minutes_To = minutes_To;

        this.isContinuedExerciseOnly = isContinuedExerciseOnly;
        this.isMultipleTimesADay = isMultipleTimesADay;

        this.timesAday_From = timesAday_From;
        this.timesAday_To = timesAday_To;

    }

    public String getProgramName() {
        return programName;
    }

    public StrengthInputType getStrengthInputType() {
        return strengthInputType;
    }

    public float getStrength_From() {
        return strength_From;
    }

    public float getStrength_To() {
        return strength_To;
    }

    public int getTimes_From() {
        return times_From;
    }

    public int getTimes_To() {
        return times_To;
    }

    public int getMinutes_From() {
        return minutes_From;
    }

    public int getMinutes_To() {
        return minutes_To;
    }

    /**
     * Returns the boxed value, which is null if null was passed in.
     */
    public Boolean getIsContinuedExerciseOnly() {
        return isContinuedExerciseOnly;
    }

    public Boolean getIsMultipleTimesADay() {
        return isMultipleTimesADay;
    }

    public int getTimesAday_From() {
        return timesAday_From;
    }

    public int getTimesAday_To() {
        return timesAday_To;
    }
}
