/*
 * Names the TUserInfo table and its columns. createUserInfo builds the table from them, so each
 * value is the column name found in the database.
 */
package com.bravador.blife.database;

public class UserInfoEntry {
    public final static String TABLE_NAME = "TUserInfo";
    /**
     * Declared INTEGER PRIMARY KEY, so this column is the table's rowid alias.
     */
    public final static String COLUMN_NAME_ID = "id";
    public final static String COLUMN_NAME_EMAIL = "email";
    public final static String COLUMN_NAME_PASSWORD = "password";
    public final static String COLUMN_NAME_NAME = "name";
    public final static String COLUMN_NAME_BIRTHDATE = "birthdate";
    public final static String COLUMN_NAME_WEIGHT = "weight";
    public final static String COLUMN_NAME_HEIGHT = "height";
    public final static String COLUMN_NAME_GENDER = "gender";
    public final static String COLUMN_NAME_SNSTYPE = "snstype";
    public final static String COLUMN_NAME_LOGINTYPE = "logintype";
    public final static String COLUMN_NAME_IMAGEPATH = "imagepath";
    public final static String COLUMN_NAME_SIMPLELOGINPASSWORD = "simpleloginpassword";
    public final static String COLUMN_NAME_DEVICEADDRESS = "deviceaddress";
    public final static String COLUMN_NAME_DEVICETYPE = "devicetype";
    public final static String COLUMN_NAME_PROGRAMID = "programid";
    public final static String COLUMN_NAME_ACTIVITYGOALTYPE = "activitygoaltype";
    public final static String COLUMN_NAME_ACTIVITYGOALVALUE = "activitygoalvalue";
    public final static String COLUMN_NAME_WEIGHTGOALTYPE = "weightgoaltype";
    public final static String COLUMN_NAME_WEIGHTGOALVALUE = "weightgoalvalue";
    /**
     * ScaleDataEntry uses the same "si" name; here the column is NOT NULL, while in the scale
     * table it may be null.
     */
    public final static String COLUMN_NAME_SI = "si";
}
