/*
 * Feeds SleepAnalyzer one activity value per minute and checks the sleep it finds, the small moves
 * it counts inside that sleep, and its length. It then checks that a segment with no still sample
 * keeps no sleep time.
 */
package com.bravador.blifelib.sleepanalysis;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class SleepAnalyzerTest {

    @Test
    public void findsTheNightsSleep() throws Exception {
        // From 20:00, one sample a minute: lying still from 22:30 to 06:30, with a small move each
        // hour, active around it.
        float[] met = new float[1440];
        for (int i = 0; i < met.length; i++) {
            // Between indices 150 and 629 the raised samples are 180, 240 ... 600. That is eight
            // of them, which gives the expected 8 minutes of small activity.
            met[i] = (i >= 150 && i < 630) ? (i % 60 == 0 ? 1.0005f : 1.0f) : 2.5f;
        }
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2024, Calendar.MARCH, 14, 20, 0, 0);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2024, Calendar.MARCH, 15, 0, 0, 0);

        SleepAnalyzer analyzer = new SleepAnalyzer(null);
        List<SleepInfo> sleeps = analyzer.getSleepInfo(new DayRawData(start, 60, met), day);

        assertEquals(1, sleeps.size());
        SleepInfo sleep = sleeps.get(0);
        assertEquals(start.getTimeInMillis() + 150 * 60000L, sleep.AsleepTime);
        assertEquals(start.getTimeInMillis() + 630 * 60000L, sleep.AwakeTime);
        assertEquals(8 * 60000L, sleep.SmallActivityDuration);
        // 480 minutes is the whole span from 150 to 630, so the small moves still count as sleep
        // time. This sleep crosses midnight into the day passed in.
        assertEquals(480 * 60000L, analyzer.getLongestSleepInfoOfTheDay(day.getTimeInMillis(), sleeps).getSleepTime());
    }

    @Test
    public void aSegmentMovingThroughoutTrimsToNothing() {
        float[] met = new float[60];
        java.util.Arrays.fill(met, 2.0f);
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2024, Calendar.MARCH, 14, 20, 0, 0);
        long from = start.getTimeInMillis() + 10 * 60000L;
        SleepInfo sleep = new SleepInfo(from, from + 5 * 60000L, new DayRawData(start, 60, met), new SleepAnalyzerParam());
        assertEquals(0, sleep.getSleepTime());
    }
}
