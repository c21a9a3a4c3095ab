/*
 * Checks ExerciseAnalyzer's calorie, MET, strength, continuous-exercise, distance and weekly-score
 * results for one fixed user profile and a session of one MET value per minute. Each analyzer is
 * built from an ExerciseProgram, that user, a wrist location and 60, and the expected numbers are
 * fixed values for these inputs.
 */
package com.bravador.blifelib.exerciseanalysis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ExerciseAnalyzerTest {

    private final UserInfoForAnalyzer user = new UserInfoForAnalyzer(30, true, 175, 70,
            ContinuousCheckPolicy.Loosely_SumOverXExercise, 10, USERVO2MAXLEVEL.Fair);
    private final ExerciseAnalyzer analyzer = new ExerciseAnalyzer(
            new ExerciseProgram("p", StrengthInputType.STRENGTH, 2, 3, 5, 7, 30, 60, false, false, 0, 0),
            user, WearingLocation.WRIST, 60);

    /** 5 minutes at MET 1, 25 at MET 4, 10 at MET 1. */
    private static float[] session() {
        float[] met = new float[40];
        for (int i = 0; i < met.length; i++) met[i] = (i >= 5 && i < 30) ? 4.0f : 1.0f;
        return met;
    }

    @Test
    public void caloriesAndMet() {
        assertEquals(3.0, analyzer.getMetFrom(), 1e-9);
        assertEquals(2496, analyzer.Calcuate_Calorie(12000));
        assertEquals(3.0376, analyzer.Calculate_METbyCaloire(2496), 1e-4);
    }

    @Test
    public void strengthMinutesAverageAndContinuousSection() {
        float[] met = session();
        // The 15 minutes at MET 1 fall in the first strength band and the 25 at MET 4 in the
        // third, with none in the second or fourth.
        assertArrayEquals(new int[] {15, 0, 25, 0}, analyzer.MinutesforEachStrength(met));
        // The average is (5 × 1 + 25 × 4 + 10 × 1) / 40 = 115 / 40 = 2.875.
        assertEquals(2.875, analyzer.CalculateAverageMET(met), 1e-6);

        List<ContinuousExerciseInfo> sections = analyzer.getContinuousExercise(
                ContinuousCheckPolicy.Loosely_SumOverXExercise, met, 0, 10, 60, 60, 600);
        assertEquals(1, sections.size());
        // Times are in milliseconds at 60 s per element, so the MET 4 run from index 5 to index 30
        // maps to 5 × 60000 = 300000 and 30 × 60000 = 1800000.
        assertEquals(300000, sections.get(0).StartTime);
        assertEquals(1800000, sections.get(0).EndTime);
        assertEquals(4.0, sections.get(0).AverageMET, 1e-6);
    }

    @Test
    public void distanceFromMetAndSteps() {
        List<Float> met = new ArrayList<>(Collections.nCopies(25, 4.0f));
        List<Integer> steps = new ArrayList<>(Collections.nCopies(25, 100));
        // Twenty-five minutes at MET 4 with 100 steps each give 1.80024 for this user.
        assertEquals(1.80024, ExerciseAnalyzer.getDistanceFrmMETArrayAndStepArray(met, steps, user), 1e-5);
    }

    @Test
    public void weeklyScoreBmrShareAndStrengthScale() {
        ExerciseAnalyzer calories = new ExerciseAnalyzer(
                new ExerciseProgram("c", StrengthInputType.CALORIE, 200, 300, 3, 5, 0, 0, false, false, 0, 0),
                user, WearingLocation.WRIST, 60);
        // Seven days of 400, which is above both the 200 and the 300 given to the calorie program,
        // score the full 100.
        assertEquals(100, calories.CalculateWeekAchievement_Calorie(new ArrayList<>(Collections.nCopies(7, 400))));

        ExerciseAnalyzer bmr = new ExerciseAnalyzer(
                new ExerciseProgram("b", StrengthInputType.VS_BMR, 20, 30, 3, 5, 0, 0, false, false, 0, 0),
                user, WearingLocation.WRIST, 60);
        // With VS_BMR the first target, 20, is read as a percentage of the user's BMR.
        assertEquals(user.getBMR() * 20 / 100f, bmr.GetFromStrength(), 0.001f);

        analyzer.setStrengthMETScale(new float[] {2f, 4f, 8f});
        // A MET of 7 is at or above two of the three scale values, 2 and 4, and maps to strength
        // 2.
        assertEquals(2, analyzer.getStrength(7f));
    }
}
