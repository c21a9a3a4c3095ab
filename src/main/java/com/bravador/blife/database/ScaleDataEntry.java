/*
 * Names the TScaleData table and the columns that createScaleData concatenates into its CREATE
 * TABLE statement.
 */
package com.bravador.blife.database;

public class ScaleDataEntry {
    public final static String TABLE_NAME = "TScaleData";
    public final static String COLUMN_NAME_ID = "id";
    public final static String COLUMN_NAME_DATE = "date";
    public final static String COLUMN_NAME_USERID = "userid";
    public final static String COLUMN_NAME_EMAIL = "email";
    public final static String COLUMN_NAME_SI = "si";
    public final static String COLUMN_NAME_SCALE_TYPE = "scaletype";
    public final static String COLUMN_NAME_LEVEL = "level";
    /**
     * The helper inserts names unquoted, so this value must not be an SQL keyword such as GROUP.
     */
    public final static String COLUMN_NAME_GROUP = "groupnumber";
    public final static String COLUMN_NAME_SEX = "sex";
    public final static String COLUMN_NAME_AGE = "age";
    public final static String COLUMN_NAME_HEIGHT = "height";
    public final static String COLUMN_NAME_WEIGHT = "weight";
    public final static String COLUMN_NAME_FAT = "fat";
    public final static String COLUMN_NAME_BONE = "bone";
    public final static String COLUMN_NAME_MUSCLEMASS = "musclemass";
    /**
     * The stored column name is this value, "viceralfat", so queries must use it exactly.
     */
    public final static String COLUMN_NAME_VISCERALFAT = "viceralfat";
    public final static String COLUMN_NAME_BODYWATER = "bodywater";
    /**
     * SQLite matches column names without regard to case, so "bioAge" and "bioage" name the same
     * column.
     */
    public final static String COLUMN_NAME_BIOAGE = "bioAge";
    public final static String COLUMN_NAME_MUSCULOSKELETON = "musculoskeleton";
    public final static String COLUMN_NAME_BMI = "bmi";
    public final static String COLUMN_NAME_BMR = "bmr";
    public final static String COLUMN_NAME_UPLOADED = "uploaded";
}
