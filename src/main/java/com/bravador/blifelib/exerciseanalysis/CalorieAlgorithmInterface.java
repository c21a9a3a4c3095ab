/*
 * Single-method contract that turns one svm value into a whole calorie count.
 */
package com.bravador.blifelib.exerciseanalysis;

interface CalorieAlgorithmInterface {
    int CalCulateCalorieFromsvm(int svm);
}
