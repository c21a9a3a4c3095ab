/*
 * Five named choices for judging continuous exercise; this file holds no logic.
 */
package com.bravador.blifelib.exerciseanalysis;

// Continuous Exercise
public enum ContinuousCheckPolicy {
    Strictly,
    Loosely_AllowedException,
    Loosely_SumOverXExercise,
    CUSTOM,
    None
}
