package com.github.sundeepk.compactcalendarview.domain;

/**
 * Part of the stand-in for the compact calendar view (com.github.sundeepk:compact-calendar-view is
 * not served here): a dot of one colour on the day of the given time.
 */
public class Event {

    private final int color;
    private final long timeInMillis;

    public Event(int color, long timeInMillis) {
        this.color = color;
        this.timeInMillis = timeInMillis;
    }

    public int getColor() {
        return color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}
