/*
 * Opens the app's SQLite database BLife.db through one shared SQLiteOpenHelper and builds its
 * schema. When the platform finds no database file, onCreate runs the three CREATE TABLE
 * statements. Their table and column names come from UserInfoEntry, ScaleDataEntry and
 * DayActivityEntry. A file at a lower version goes to onUpgrade, which changes nothing, so schema
 * edits in the create methods reach only newly created databases. Callers obtain the helper only
 * through getHelper.
 */
package com.bravador.blife.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BLifeDBOpenHelper extends SQLiteOpenHelper{
    /**
     * Raising this value makes the platform call onUpgrade for existing files at their next open;
     * onCreate runs only for new files.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "BLife.db";
    private Context mContext = null;
    private static BLifeDBOpenHelper instance = null;

    /**
     * Private so that getHelper is the only way to build one, which keeps a single helper per
     * process.
     */
    private BLifeDBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * synchronized so that concurrent first calls build only one instance. The application context
     * of the first call is kept, and contexts passed later are ignored.
     */
    public static synchronized BLifeDBOpenHelper getHelper(Context context){
        // Only this first call reads context; once instance is set, the argument is never used, so
        // a later null context still returns the helper.
        if(instance == null )
            instance = new BLifeDBOpenHelper(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three tables share no foreign keys, so their order does not matter. SQLiteOpenHelper
        // runs onCreate inside a transaction, so a failing statement leaves no partial schema.
        createUserInfo(db);
        createScaleData(db);
        createDayActivity(db);
    }

    /**
     * With an empty body, a version 1 file is simply stamped as version 2 on open and keeps
     * whatever tables it already has.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Names are concatenated unquoted in all three create methods, so every entry constant must be
     * a valid unquoted SQL identifier.
     */
    private void createUserInfo(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid, and a row
        // inserted without an id gets one above the current largest. Each NVARCHAR-style type
        // contains CHAR, so SQLite gives it TEXT affinity and does not enforce the length in
        // parentheses. Inserts must supply email, password, birthdate, height, gender, snstype,
        // logintype and si; weight defaults to 0.
        String sql = "CREATE TABLE " + UserInfoEntry.TABLE_NAME +
                "(" + UserInfoEntry.COLUMN_NAME_ID + " INTEGER PRIMARY KEY, " +
                UserInfoEntry.COLUMN_NAME_EMAIL + " NVARCHART(150) NOT NULL , " +
                UserInfoEntry.COLUMN_NAME_PASSWORD + " NVARCHAR(50) NOT NULL , " +
                UserInfoEntry.COLUMN_NAME_NAME + " NVARCHAR(50) , " +
                UserInfoEntry.COLUMN_NAME_BIRTHDATE + " NVARCHAR(10) NOT NULL , " +
                UserInfoEntry.COLUMN_NAME_WEIGHT + " REAL DEFAULT 0 ," +
                UserInfoEntry.COLUMN_NAME_HEIGHT + " REAL NOT NULL ," +
                UserInfoEntry.COLUMN_NAME_GENDER + " INTEGER NOT NULL ," +
                UserInfoEntry.COLUMN_NAME_SNSTYPE + " INTEGER NOT NULL ," +
                UserInfoEntry.COLUMN_NAME_LOGINTYPE + " INTEGER NOT NULL ," +
                UserInfoEntry.COLUMN_NAME_IMAGEPATH + " NVARCHAR(400) ," +
                UserInfoEntry.COLUMN_NAME_SIMPLELOGINPASSWORD + " NVARCHAR(10) ," +
                UserInfoEntry.COLUMN_NAME_DEVICEADDRESS + " NVARCHAR(100) ,"+
                UserInfoEntry.COLUMN_NAME_DEVICETYPE + " INTEGER ,"+
                UserInfoEntry.COLUMN_NAME_PROGRAMID + " INTEGER ,"+
                UserInfoEntry.COLUMN_NAME_ACTIVITYGOALTYPE + " INTEGER ,"+
                UserInfoEntry.COLUMN_NAME_ACTIVITYGOALVALUE + " REAL ,"+
                UserInfoEntry.COLUMN_NAME_WEIGHTGOALTYPE + " INTEGER ,"+
                UserInfoEntry.COLUMN_NAME_WEIGHTGOALVALUE + " REAL ,"+
                UserInfoEntry.COLUMN_NAME_SI + " INTEGER NOT NULL"+
                ");";
        db.execSQL(sql);
    }

    private void createScaleData(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused after deletes. No column other than id has a
        // constraint, so any measurement may be stored as null.
        String sql = "CREATE TABLE " + ScaleDataEntry.TABLE_NAME +
                "(" + ScaleDataEntry.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ScaleDataEntry.COLUMN_NAME_DATE + " TEXT," +
                ScaleDataEntry.COLUMN_NAME_USERID + " INTEGER," +
                ScaleDataEntry.COLUMN_NAME_EMAIL + " TEXT," +
                ScaleDataEntry.COLUMN_NAME_SI + " INTEGER," +
                ScaleDataEntry.COLUMN_NAME_SCALE_TYPE + " INTEGER,"+
                ScaleDataEntry.COLUMN_NAME_LEVEL + " INTEGER,"+
                ScaleDataEntry.COLUMN_NAME_GROUP + " INTEGER,"+
                ScaleDataEntry.COLUMN_NAME_SEX + " INTEGER,"+
                ScaleDataEntry.COLUMN_NAME_AGE + " INTEGER,"+
                ScaleDataEntry.COLUMN_NAME_HEIGHT + " REAL,"+
                ScaleDataEntry.COLUMN_NAME_WEIGHT + " REAL,"+
                ScaleDataEntry.COLUMN_NAME_FAT + " REAL,"+
                ScaleDataEntry.COLUMN_NAME_BONE + " REAL,"+
                ScaleDataEntry.COLUMN_NAME_MUSCLEMASS + " REAL,"+
                ScaleDataEntry.COLUMN_NAME_VISCERALFAT + " INTEGER,"+
                ScaleDataEntry.COLUMN_NAME_BODYWATER + " REAL,"+
                ScaleDataEntry.COLUMN_NAME_BIOAGE + " INTEGER,"+
                ScaleDataEntry.COLUMN_NAME_MUSCULOSKELETON + " REAL,"+
                ScaleDataEntry.COLUMN_NAME_BMI + " REAL,"+
                ScaleDataEntry.COLUMN_NAME_BMR + " REAL,"+
                ScaleDataEntry.COLUMN_NAME_UPLOADED + " INTEGER"+
                ");";
        db.execSQL(sql);
    }

    private void createDayActivity(SQLiteDatabase db) {
        // Unlike the scale table, most columns here are NOT NULL with no default, so an insert
        // must give each of them. Only assleep, aswake, achievetype and the six array columns may
        // be left null.
        String sql = "CREATE TABLE " + DayActivityEntry.TABLE_NAME +
                "(" + DayActivityEntry.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DayActivityEntry.COLUMN_NAME_USERID + " INTEGER NOT NULL," +
                DayActivityEntry.COLUMN_NAME_DATE + " TEXT NOT NULL," +
                DayActivityEntry.COLUMN_NAME_CALORIE + " INTEGER NOT NULL," +
                DayActivityEntry.COLUMN_NAME_DISTANCE + " REAL NOT NULL," +
                DayActivityEntry.COLUMN_NAME_STEP + " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_ASSLEEP + " TEXT ,"+
                DayActivityEntry.COLUMN_NAME_ASWAKE + " TEXT ,"+
                DayActivityEntry.COLUMN_NAME_SLEEPTIME + " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_SAVEINTERVAL + " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_WEARINGLOCATION + " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_CALROLIEARRAY + " TEXT ,"+
                DayActivityEntry.COLUMN_NAME_DISTANCEARRAY + " TEXT ,"+
                DayActivityEntry.COLUMN_NAME_STEPARRAY + " TEXT ,"+
                DayActivityEntry.COLUMN_NAME_METARRAY + " TEXT ,"+
                DayActivityEntry.COLUMN_NAME_SLEEPARRAY + " TEXT ,"+
                DayActivityEntry.COLUMN_NAME_HEARTRATEARRAY + " TEXT ,"+
                DayActivityEntry.COLUMN_NAME_DEVICETYPE + " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_PROGRAMID + " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_STRENGTHHIGH + " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_STRENGTHMEDIUM + " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_STRENGTHLOW + " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_STRENGTHUNDERLOW+ " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_ACHIEVEOFTARGET + " INTEGER NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_AVERAGEMET + " REAL NOT NULL,"+
                DayActivityEntry.COLUMN_NAME_ACHIEVETYPE + " INTEGER ,"+
                DayActivityEntry.COLUMN_NAME_ACTIVITYTIME + " INTEGER NOT NULL"+
                ");";
        db.execSQL(sql);
    }
}
