/*
 * Plain data holder for one continuous exercise span: its start and end times, the average,
 * minimum and maximum MET, and the exception seconds.
 */
package com.bravador.blifelib.exerciseanalysis;

public class ContinuousExerciseInfo {
    public long StartTime;
    public long EndTime;
    public float AverageMET;
    public float MinimumMET;
    public float MaximumMET;
    public long ExceptionSecodsInExercise;

    public ContinuousExerciseInfo() {
    }

    /**
     * The int exception seconds widen to the long field.
     */
    public ContinuousExerciseInfo(long startTime, long endTime, float averageMET, float minimumMET, float maximumMET, int exceptionSecodsInExercise){
        this.StartTime = startTime;
        this.EndTime = endTime;
        this.AverageMET = averageMET;
        this.MinimumMET = minimumMET;
        this.MaximumMET = maximumMET;
        this.ExceptionSecodsInExercise = exceptionSecodsInExercise;
    }

    /**
     * End minus start, in whatever units the times carry; the result is negative if the end comes
     * before the start.
     */
    public long getTimeSpan(){
        return this.EndTime-this.StartTime;
    }
}
