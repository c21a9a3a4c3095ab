/*
 * Fitness levels, best first, that select a VO2max estimate curve.
 */
package com.bravador.blifelib.exerciseanalysis;

public enum USERVO2MAXLEVEL {
    Superior,
    Excellent,
    Good,
    Fair,
    Poor,
    VeryPoor
}
