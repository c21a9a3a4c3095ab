/*
 * Names the TDayActivity table and its columns. BLifeDBOpenHelper.createDayActivity builds the
 * table from these constants, so each value is the real column name in the database file.
 */
package com.bravador.blife.database;

public class DayActivityEntry {
    /**
     * Changing any value here renames the column only in newly created databases, since onUpgrade
     * leaves existing tables as they are.
     */
    public final static String TABLE_NAME = "TDayActivity";
    public final static String COLUMN_NAME_ID = "id";
    public final static String COLUMN_NAME_USERID = "userid";
    public final static String COLUMN_NAME_DATE = "date";
    public final static String COLUMN_NAME_CALORIE = "calorie";
    public final static String COLUMN_NAME_DISTANCE = "distance";
    public final static String COLUMN_NAME_STEP = "step";
    public final static String COLUMN_NAME_ASSLEEP = "assleep";
    public final static String COLUMN_NAME_ASWAKE = "aswake";
    public final static String COLUMN_NAME_SLEEPTIME = "sleeptime";
    public final static String COLUMN_NAME_SAVEINTERVAL = "saveinterval";
    public final static String COLUMN_NAME_WEARINGLOCATION = "wearinglocation";
    /**
     * Referenced as COLUMN_NAME_CALROLIEARRAY in the create statement; the column itself is
     * caloriearray.
     */
    public final static String COLUMN_NAME_CALROLIEARRAY = "caloriearray";
    public final static String COLUMN_NAME_DISTANCEARRAY = "distancearray";
    public final static String COLUMN_NAME_STEPARRAY = "steparray";
    public final static String COLUMN_NAME_METARRAY = "metarray";
    public final static String COLUMN_NAME_SLEEPARRAY = "sleeparray";
    /**
     * The array columns are declared TEXT, so each series is held as one string per row.
     */
    public final static String COLUMN_NAME_HEARTRATEARRAY = "heartratearray";
    public final static String COLUMN_NAME_DEVICETYPE = "devicetype";
    public final static String COLUMN_NAME_PROGRAMID = "programid";
    public final static String COLUMN_NAME_STRENGTHHIGH = "strengthhigh";
    public final static String COLUMN_NAME_STRENGTHMEDIUM = "strengthmedium";
    public final static String COLUMN_NAME_STRENGTHLOW = "strengthlow";
    public final static String COLUMN_NAME_STRENGTHUNDERLOW = "strengthunderlow";
    public final static String COLUMN_NAME_ACHIEVEOFTARGET = "achieveoftarget";
    public final static String COLUMN_NAME_AVERAGEMET = "averagemet";
    public final static String COLUMN_NAME_ACHIEVETYPE = "achievetype";
    public final static String COLUMN_NAME_ACTIVITYTIME = "activitytime";
}
