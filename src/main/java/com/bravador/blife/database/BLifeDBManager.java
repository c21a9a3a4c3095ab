/*
 * Stores and reads the user profile, scale readings and daily activity records in three SQLite
 * tables: TUserInfo, TScaleData and TDayActivity. Each public method is synchronized on the
 * manager. Each one runs one or a few statements through the private insert, update, query and
 * delete helpers, and maps cursor columns to or from the model objects by column name. Those
 * helpers open the writable database on first use and keep it in mDB until close() clears it. The
 * set methods first query for an existing row and then choose update or insert. Scale rows carry
 * an uploaded flag that getNotUploadScaleDataList filters on and changeScaleDataUploadState flips.
 */
package com.bravador.blife.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One instance holds a single database handle, and every public method locks on that instance, so
 * two separate managers share no lock between them.
 */
public class BLifeDBManager {
	
	/**
	 * Used only as the log tag for the row id that getScaleData logs.
	 */
	private final String TAG = BLifeDBManager.class.getSimpleName();
	
	/**
	 * Null until the first helper call opens the database, and set back to null by close(); every
	 * helper tests it before use.
	 */
	private SQLiteDatabase mDB = null;
	private BLifeDBOpenHelper mDBOpenHelper = null;
	/**
	 * Kept only so open() can look up the open helper, which happens on first use rather than in
	 * the constructor.
	 */
	private Context mContext = null;
	
	public BLifeDBManager(Context context) {
		mContext = context;
	}
	
	/**
	 * Called only by the helpers below when mDB is null, so repeated statements reuse one writable
	 * handle until close() clears it.
	 */
	private void open() {
		if (mDB == null) {
			mDBOpenHelper = BLifeDBOpenHelper.getHelper(mContext);
			mDB = mDBOpenHelper.getWritableDatabase();
		}
	}
	
	/**
	 * Does nothing if no query has opened the database yet. The next query opens it again.
	 */
	public void close() {
		// The helper reference is kept after closing, and open() fetches it again before handing
		// out a new database handle.
		if (mDBOpenHelper != null) {
			mDBOpenHelper.close();
		}
		mDB = null;
	}
	
	/**
	 * Returns the new row id, or -1 when SQLite rejects the row; callers treat any value at or
	 * below zero as failure.
	 */
	private long insert(String tablename, ContentValues values) {
		if (mDB == null) open();
		return mDB.insert(tablename, null, values);
	}
	
	/**
	 * Returns the number of rows changed, so zero means no row matched the where clause.
	 */
	private long update(String tablename, ContentValues values, String strWhere, String[] whereArgs) {
		if (mDB == null) open();
		return mDB.update(tablename, values, strWhere, whereArgs);
	}
	
	/**
	 * Each cursor returned here must be closed by the caller, as every public reader in this class
	 * does before returning.
	 */
	private Cursor query(String tablename, String[] columns, String selection,
						 String[] selectionArgs, String groupBy, String having, String orderby)
	{
		if (mDB == null) open();
		return mDB.query(tablename, columns, selection, selectionArgs, groupBy, having, orderby);
	}
	
	/**
	 * Short form with no bound arguments, grouping or order, so the selection must carry its
	 * values inline, as the uploaded filter does.
	 */
	private Cursor query(String tablename, String[] columns, String selection) {
		if (mDB == null) open();
		return mDB.query(tablename, columns, selection, null, null, null, null);
	}
	
	/**
	 * Returns the count of deleted rows; with a null where clause SQLite deletes every row, which
	 * deleteAllData relies on.
	 */
	private int delete(String tablename, String whereClause, String[] args) {
		if (mDB == null) open();
		return mDB.delete(tablename, whereClause, args);
	}

	/**
	 * Reads only the first row of TUserInfo with no ORDER BY, so with several rows SQLite decides
	 * which one comes back; returns null when the table is empty.
	 */
	public synchronized UserInfo getUserInfo() {
		String[] columns = new String[] {"*"};
		
		UserInfo info = null;
		// Selecting every column lets the lookups below find values by name instead of by
		// position.
		Cursor cursor = query("TUserInfo", columns, null);
		if(cursor.getCount()>0) {
			cursor.moveToFirst();
			info = new UserInfo();
			// Each name passed to getColumnIndex must match the schema exactly, because a missing
			// column gives index -1.
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			info.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			info.setBirthdate(cursor.getString(cursor.getColumnIndex("birthdate")));
			info.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
			info.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
			info.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
			info.setSi(cursor.getInt(cursor.getColumnIndex("si")));
			info.setSnstype(cursor.getInt(cursor.getColumnIndex("snstype")));
			info.setLogintype(cursor.getInt(cursor.getColumnIndex("logintype")));
			info.setImagepath(cursor.getString(cursor.getColumnIndex("imagepath")));
			info.setDeviceaddress(cursor.getString(cursor.getColumnIndex("deviceaddress")));
			info.setDevicetype(cursor.getInt(cursor.getColumnIndex("devicetype")));
			
			info.setProgramid(cursor.getInt(cursor.getColumnIndex("programid")));
			info.setActivitygoaltype(cursor.getInt(cursor.getColumnIndex("activitygoaltype")));
			info.setActivitygoalvalue(cursor.getFloat(cursor.getColumnIndex("activitygoalvalue")));
			info.setWeightgoaltype(cursor.getInt(cursor.getColumnIndex("weightgoaltype")));
			info.setWeightgoalvalue(cursor.getFloat(cursor.getColumnIndex("weightgoalvalue")));
		}
		
		cursor.close();
		return info;
	}
	
	/**
	 * Upserts the profile: if TUserInfo holds any row at all, it updates the rows whose email
	 * equals info's email, otherwise it inserts. Example: the table holds a profile with email A
	 * and info carries email B; the update matches nothing and returns 0, and the method returns
	 * false without inserting.
	 */
	public synchronized boolean setUserInfo(UserInfo info) {
		boolean isSuccess = true;
		// This cursor only serves the emptiness test below and is closed before returning.
		Cursor cursor = query("TUserInfo", new String[] {"*"}, null);
		ContentValues values = new ContentValues();
		// The id is written as well, so an update can change the stored id to the one in info.
		values.put("id", info.getId());
		values.put("name", info.getName());
		values.put("birthdate", info.getBirthdate());
		values.put("email", info.getEmail());
		values.put("password", info.getPassword());
		values.put("height", info.getHeight());
		values.put("weight", info.getWeight());
		values.put("gender", info.getGender());
		values.put("si", info.getSi());
		values.put("snstype", info.getSnstype());
		values.put("logintype", info.getLogintype());
		values.put("imagepath", info.getImagepath());
		values.put("deviceaddress", info.getDeviceaddress());
		values.put("programid", info.getProgramid());
		values.put("activitygoaltype", info.getActivitygoaltype());
		values.put("activitygoalvalue", info.getActivitygoalvalue());
		values.put("weightgoaltype", info.getWeightgoaltype());
		values.put("weightgoalvalue", info.getWeightgoalvalue());
		values.put("devicetype", info.getDevicetype());
		long result;
		if (cursor.getCount() > 0) {
			// String.valueOf turns a null email into the text null, so such a profile matches only
			// a row whose email is literally that text.
			result = update("TUserInfo", values, "email=?", new String[] {String.valueOf(info.getEmail())});
		} else {
			result = insert("TUserInfo", values);
		}
		// Covers both failure codes: -1 from insert and 0 rows from update.
		if(result <= 0) {
			isSuccess = false;
		}
		cursor.close();
		return isSuccess;
	}

	/**
	 * Changes only the weight column of rows with the given email; the row count is discarded, so
	 * an unknown email passes without notice.
	 */
	public synchronized void setWeight(String email, float weight) {
		ContentValues values = new ContentValues();
		values.put("weight", weight);
		update("TUserInfo", values, "email=?", new String[] {String.valueOf(email)});
	}

	/**
	 * Returns the latest scale row whose date falls within the given calendar day, or null when
	 * none does. The yyyy-MM-dd text is parsed in the default time zone to the day's starting
	 * epoch millis S, and the window runs from S inclusive to S plus 86,400,000 exclusive.
	 */
	public synchronized ScaleData getScaleData(String date) {
		SimpleDateFormat dateFormat;
		long mSTime = 0;
		long mETime = 0;
		String strWhere;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// parse(String) reads from the start of the text and ignores anything after the date,
			// such as a time part.
			mSTime = dateFormat.parse(date).getTime();
			mETime = mSTime + 24*60*60*1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// The bounds are written into the SQL as integer literals rather than passed as bound
		// arguments.
		strWhere = "date>=" + mSTime + " AND date<" + mETime;
		
		// Sorting newest first makes the first row the latest reading of that day.
		Cursor cursor = query("TScaleData", new String[] {"*"}, strWhere, null, null, null, "date DESC");
		ScaleData data = null;
		if(cursor.getCount()>0) {
			cursor.moveToFirst();
			data = new ScaleData();
			Log.e(TAG, "ShenzhenWeight Table ID : " + cursor.getInt(cursor.getColumnIndex("id")));
			data.setDate(cursor.getString(cursor.getColumnIndex("date")));
			data.setSi(cursor.getInt(cursor.getColumnIndex("si")));
			data.setGroup(cursor.getInt(cursor.getColumnIndex("groupnumber")));
			data.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			data.setAge(cursor.getInt(cursor.getColumnIndex("age")));
			data.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			data.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
			data.setFat(cursor.getFloat(cursor.getColumnIndex("fat")));
			data.setBone(cursor.getFloat(cursor.getColumnIndex("bone")));
			data.setMuscle(cursor.getFloat(cursor.getColumnIndex("musclemass")));
			data.setVisceralFat(cursor.getInt(cursor.getColumnIndex("viceralfat")));
			data.setWater(cursor.getFloat(cursor.getColumnIndex("bodywater")));
			data.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
			data.setMusculoSkeleton(cursor.getFloat(cursor.getColumnIndex("musculoskeleton")));
			data.setBioAge(cursor.getInt(cursor.getColumnIndex("bioAge")));
			data.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
		}
		
		cursor.close();
		return data;
	}

	/**
	 * Returns every scale row oldest first, with email but without id or userid; an empty table
	 * gives an empty list, not null.
	 */
	public synchronized List<ScaleData> getScaleDataDateAllList() {
		String orderBy = "date ASC";
		Cursor cursor = query("TScaleData", new String[] {"*"}, null, null, null, null, orderBy);
		List<ScaleData> dataList = new ArrayList<ScaleData>();

		if(cursor.getCount()>0) {
			// A fresh cursor sits before the first row, so the first moveToNext lands on row one.
			while(cursor.moveToNext()) {
				ScaleData data = new ScaleData();
				data.setDate(cursor.getString(cursor.getColumnIndex("date")));
				data.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				data.setSi(cursor.getInt(cursor.getColumnIndex("si")));
				data.setGroup(cursor.getInt(cursor.getColumnIndex("groupnumber")));
				data.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				data.setAge(cursor.getInt(cursor.getColumnIndex("age")));
				data.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
				data.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
				data.setFat(cursor.getFloat(cursor.getColumnIndex("fat")));
				data.setBone(cursor.getFloat(cursor.getColumnIndex("bone")));
				data.setMuscle(cursor.getFloat(cursor.getColumnIndex("musclemass")));
				data.setVisceralFat(cursor.getInt(cursor.getColumnIndex("viceralfat")));
				data.setWater(cursor.getFloat(cursor.getColumnIndex("bodywater")));
				data.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
				data.setMusculoSkeleton(cursor.getFloat(cursor.getColumnIndex("musculoskeleton")));
				data.setBioAge(cursor.getInt(cursor.getColumnIndex("bioAge")));
				data.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
				dataList.add(data);
			}
		}
		cursor.close();
		return dataList;
	}

	/**
	 * Updates the profile fields but not the device, program or goal columns. It passes no where
	 * clause, so every row of TUserInfo gets these values. Returns true when at least one row
	 * changed and false when the table is empty.
	 */
	public synchronized boolean modifyUserInfo(UserInfo info) {
		boolean isSuccess = false;
		
		ContentValues values = new ContentValues();
		values.put("name", info.getName());
		values.put("email", info.getEmail());
		values.put("password", info.getPassword());
		values.put("birthdate", info.getBirthdate());
		values.put("height", info.getHeight());
		values.put("weight", info.getWeight());
		values.put("gender", info.getGender());
		values.put("si", info.getSi());
		values.put("snstype", info.getSnstype());
		values.put("logintype", info.getLogintype());
		values.put("imagepath", info.getImagepath());
		long result = update("TUserInfo", values, null, null);
		
		if(result > 0) {
			isSuccess = true;
		}
		
		return isSuccess;
	}

	/**
	 * Upserts one reading keyed by its date and email. When a row with both exists, the first one
	 * found is updated by its id; otherwise a new row is inserted. In both cases the row is stored
	 * with uploaded set to NOT_UPLOADED, so getNotUploadScaleDataList will return it.
	 */
	public synchronized boolean setScaleData(ScaleData data, int uploaded) {
		boolean isSuccess = true;
		Calendar calendar = Calendar.getInstance();
		
		String sqlWhere = "date=? AND email=?";
		String[] whereArgs = new String[] {String.valueOf(data.getDate()), String.valueOf(data.getEmail())};
		Cursor cursor = query("TScaleData", new String[] {"*"}, sqlWhere, whereArgs, null, null, null);

		ContentValues values = new ContentValues();
		values.put("email", data.getEmail());
		values.put("date", data.getDate());
		values.put("si",data.getSi());
		values.put("groupnumber", data.getGroup());
		values.put("sex", data.getSex());
		values.put("age", data.getAge());
		values.put("height", data.getHeight());
		values.put("weight", data.getWeight());
		values.put("fat", data.getFat());
		values.put("bone", data.getBone());
		values.put("musclemass", data.getMuscle());
		values.put("viceralfat", data.getVisceralFat());
		values.put("bodywater", data.getWater());
		values.put("bmr", data.getBmr());
		values.put("musculoskeleton", data.getMusculoSkeleton());
		values.put("bioAge", data.getBioAge());
		values.put("bmi", data.getBmi());
		values.put("uploaded", NOT_UPLOADED);
		
		long result = -1;
		if(cursor.getCount()>0) {
			cursor.moveToFirst();
			// Updating by id changes exactly one row, even if several rows share the same date and
			// email.
			result = update("TScaleData", values, "id="+ cursor.getInt(cursor.getColumnIndex("id")), null);
		} else {
			result = insert("TScaleData", values);
		}
		
		if(result <= 0) {
			isSuccess = false;
		}
		cursor.close();
		return isSuccess;
	}

	/**
	 * Inserts each reading as a new row marked UPLOADED, without the date and email lookup that
	 * setScaleData does. Calling it twice with the same list therefore stores each reading twice
	 * unless a table constraint rejects the copies. Insert results are discarded, so a rejected
	 * row is skipped without notice; an empty list does nothing.
	 */
	public synchronized void addScaleDataList(List<ScaleData> dataList) {
		for(ScaleData data : dataList) {
			ContentValues values = new ContentValues();
			values.put("email", data.getEmail());
			values.put("date", data.getDate());
			values.put("si",data.getSi());
			values.put("groupnumber", data.getGroup());
			values.put("sex", data.getSex());
			values.put("age", data.getAge());
			values.put("height", data.getHeight());
			values.put("weight", data.getWeight());
			values.put("fat", data.getFat());
			values.put("bone", data.getBone());
			values.put("musclemass", data.getMuscle());
			values.put("viceralfat", data.getVisceralFat());
			values.put("bodywater", data.getWater());
			values.put("bmr", data.getBmr());
			values.put("musculoskeleton", data.getMusculoSkeleton());
			values.put("bioAge", data.getBioAge());
			values.put("bmi", data.getBmi());
			values.put("uploaded", UPLOADED);
			insert("TScaleData", values);
		}
	}

	/**
	 * Returns the rows whose uploaded flag is NOT_UPLOADED, each with its id so
	 * changeScaleDataUploadState can mark it later. Unlike the other list readers, it returns null
	 * rather than an empty list when no row qualifies.
	 */
	public synchronized List<ScaleData> getNotUploadScaleDataList() {
		List<ScaleData> dataList = null;
		
		Cursor cursor = query("TScaleData", new String[] {"*"}, "uploaded="+NOT_UPLOADED);
		if(cursor.getCount() > 0) {
			dataList = new ArrayList<ScaleData>();
			
			// moveToFirst before the do-while makes the first row read before any moveToNext; the
			// count check above keeps this loop from running on an empty cursor.
			cursor.moveToFirst();
			do {
				ScaleData data = new ScaleData();
				data.setId(cursor.getInt(cursor.getColumnIndex("id")));
				data.setDate(cursor.getString(cursor.getColumnIndex("date")));
				data.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				data.setSi(cursor.getInt(cursor.getColumnIndex("si")));
				data.setGroup(cursor.getInt(cursor.getColumnIndex("groupnumber")));
				data.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				data.setAge(cursor.getInt(cursor.getColumnIndex("age")));
				data.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
				data.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
				data.setFat(cursor.getFloat(cursor.getColumnIndex("fat")));
				data.setBone(cursor.getFloat(cursor.getColumnIndex("bone")));
				data.setMuscle(cursor.getFloat(cursor.getColumnIndex("musclemass")));
				data.setVisceralFat(cursor.getInt(cursor.getColumnIndex("viceralfat")));
				data.setWater(cursor.getFloat(cursor.getColumnIndex("bodywater")));
				data.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
				data.setMusculoSkeleton(cursor.getFloat(cursor.getColumnIndex("musculoskeleton")));
				data.setBioAge(cursor.getInt(cursor.getColumnIndex("bioAge")));
				data.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
				dataList.add(data);
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		return dataList;
	}

	/**
	 * Marks each listed row UPLOADED by its id, one statement per reading. The list must therefore
	 * hold ids from getNotUploadScaleDataList, the only scale reader here that sets them.
	 */
	public synchronized void changeScaleDataUploadState(List<ScaleData> dataList) {
		for(ScaleData data : dataList) {
			ContentValues values = new ContentValues();
			values.put("uploaded", UPLOADED);
			update("TScaleData", values, "id="+data.getId(), null);
		}
	}

	/**
	 * Returns the activity row with the greatest date, or null for an empty table. The array
	 * columns come back as stored strings: unlike getAllDayActivityList, it does not decode them
	 * into lists, and it does not read achievetype.
	 */
	public synchronized DayActivity getLastDayActivity() {
		String orderBy = "date DESC";
		Cursor cursor = query("TDayActivity", new String[] {"*"}, null, null, null, null, orderBy);
		DayActivity dayActivity = null;
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			dayActivity = new DayActivity();
			dayActivity.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
			dayActivity.setDate(cursor.getString(cursor.getColumnIndex("date")));
			dayActivity.setCalorie(cursor.getInt(cursor.getColumnIndex("calorie")));
			dayActivity.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
			dayActivity.setStep(cursor.getInt(cursor.getColumnIndex("step")));
			dayActivity.setAssleep(cursor.getString(cursor.getColumnIndex("assleep")));
			dayActivity.setAswake(cursor.getString(cursor.getColumnIndex("aswake")));
			dayActivity.setSaveinterval(cursor.getInt(cursor.getColumnIndex("saveinterval")));
			dayActivity.setWearinglocation(cursor.getInt(cursor.getColumnIndex("wearinglocation")));
			dayActivity.setCaloriearray(cursor.getString(cursor.getColumnIndex("caloriearray")));
			dayActivity.setDistancearray(cursor.getString(cursor.getColumnIndex("distancearray")));
			dayActivity.setSteparray(cursor.getString(cursor.getColumnIndex("steparray")));
			dayActivity.setMetarray(cursor.getString(cursor.getColumnIndex("metarray")));
			dayActivity.setSleeparray(cursor.getString(cursor.getColumnIndex("sleeparray")));
			dayActivity.setHeartratearray(cursor.getString(cursor.getColumnIndex("heartratearray")));
			dayActivity.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
			dayActivity.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
			dayActivity.setProgramid(cursor.getInt(cursor.getColumnIndex("programid")));
			dayActivity.setAchievetarget(cursor.getInt(cursor.getColumnIndex("achieveoftarget")));
			dayActivity.setAveragemet(cursor.getFloat(cursor.getColumnIndex("averagemet")));
			dayActivity.setActivitytime(cursor.getInt(cursor.getColumnIndex("activitytime")));
			dayActivity.setStrengthhigh(cursor.getInt(cursor.getColumnIndex("strengthhigh")));
			dayActivity.setStrengthmedium(cursor.getInt(cursor.getColumnIndex("strengthmedium")));
			dayActivity.setStrengthlow(cursor.getInt(cursor.getColumnIndex("strengthlow")));
			dayActivity.setStrengthunderlow(cursor.getInt(cursor.getColumnIndex("strengthunderlow")));	
		}
		
		cursor.close();
		return dayActivity;
	}

	/**
	 * Returns the newest scale row by date, or null when there is none; it fills userid but
	 * neither id nor email.
	 */
	public synchronized ScaleData getLastScaleData() {
		String orderBy = "date DESC";
		Cursor cursor = query("TScaleData", new String[] {"*"}, null, null, null, null, orderBy);
		ScaleData data = null;
		
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			data = new ScaleData();
			data.setDate(cursor.getString(cursor.getColumnIndex("date")));
			data.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
			data.setSi(cursor.getInt(cursor.getColumnIndex("si")));
			data.setGroup(cursor.getInt(cursor.getColumnIndex("groupnumber")));
			data.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			data.setAge(cursor.getInt(cursor.getColumnIndex("age")));
			data.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			data.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
			data.setFat(cursor.getFloat(cursor.getColumnIndex("fat")));
			data.setBone(cursor.getFloat(cursor.getColumnIndex("bone")));
			data.setMuscle(cursor.getFloat(cursor.getColumnIndex("musclemass")));
			data.setVisceralFat(cursor.getInt(cursor.getColumnIndex("viceralfat")));
			data.setWater(cursor.getFloat(cursor.getColumnIndex("bodywater")));
			data.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
			data.setMusculoSkeleton(cursor.getFloat(cursor.getColumnIndex("musculoskeleton")));
			data.setBioAge(cursor.getInt(cursor.getColumnIndex("bioAge")));
			data.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
		}
		cursor.close();
		return data;
	}

	/**
	 * Upserts one day keyed by date alone, whatever the userid. When any row has that date, the
	 * update rewrites every row with it; otherwise one row is inserted. It writes sleeptime and
	 * achievetype, though among the readers here only getDayActivityList reads achievetype and
	 * none reads sleeptime.
	 */
	public synchronized boolean setDayActivity(DayActivity dayActivity) {
		Calendar calendar = Calendar.getInstance();
		boolean isSuccess = true;
		String strWhere = "date=?";
		String[] whereArgs = new String[] {String.valueOf(dayActivity.getDate())};
		Cursor cursor = query("TDayActivity", new String[] {"*"}, strWhere, whereArgs, null, null, null);
		
		ContentValues values = new ContentValues();
		values.put("userid", dayActivity.getUserid());
		values.put("date", dayActivity.getDate());
		values.put("calorie", dayActivity.getCalorie());
		values.put("distance", dayActivity.getDistance());
		values.put("step", dayActivity.getStep());
		values.put("assleep", dayActivity.getAssleep());
		values.put("aswake", dayActivity.getAswake());
		values.put("sleeptime", dayActivity.getSleeptime());
		values.put("saveinterval", dayActivity.getSaveinterval());
		values.put("wearinglocation", dayActivity.getWearinglocation());
		values.put("caloriearray", dayActivity.getCaloriearray());
		values.put("distancearray", dayActivity.getDistancearray());
		values.put("steparray", dayActivity.getSteparray());
		values.put("metarray", dayActivity.getMetarray());
		values.put("sleeparray", dayActivity.getSleeparray());
		values.put("heartratearray", dayActivity.getHeartratearray());
		values.put("devicetype", dayActivity.getDeviceType());
		values.put("programid", dayActivity.getProgramid());
		values.put("strengthhigh", dayActivity.getStrengthhigh());
		values.put("strengthmedium", dayActivity.getStrengthmedium());
		values.put("strengthlow", dayActivity.getStrengthlow());
		values.put("strengthunderlow", dayActivity.getStrengthunderlow());
		values.put("achieveoftarget", dayActivity.getAchievetarget());
		values.put("averagemet", dayActivity.getAveragemet());
		values.put("activitytime", dayActivity.getActivitytime());
		values.put("achievetype", dayActivity.getAchievetype());
		long result = -1;
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Reusing strWhere and whereArgs keeps the update matched to the same rows the lookup
			// found.
			result = update("TDayActivity", values, strWhere, whereArgs);
		} else {
			result = insert("TDayActivity", values);
		}
		
		if(result <= 0) {
			isSuccess = false;
		}
		
		cursor.close();
		return isSuccess;
	}

	/**
	 * Returns every day oldest first, or an empty list for an empty table. It is the only reader
	 * here that also decodes the calorie, distance and step strings into lists.
	 */
	public synchronized List<DayActivity> getAllDayActivityList() {
		String orderBy = "date ASC";
		Cursor cursor = query("TDayActivity", new String[] {"*"}, null, null, null, null, orderBy);
		List<DayActivity> dayActivityList = new ArrayList<DayActivity>();
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
				DayActivity dayActivity =  new DayActivity();
				dayActivity.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
				dayActivity.setDate(cursor.getString(cursor.getColumnIndex("date")));
				dayActivity.setCalorie(cursor.getInt(cursor.getColumnIndex("calorie")));
				dayActivity.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
				dayActivity.setStep(cursor.getInt(cursor.getColumnIndex("step")));
				dayActivity.setAssleep(cursor.getString(cursor.getColumnIndex("assleep")));
				dayActivity.setAswake(cursor.getString(cursor.getColumnIndex("aswake")));
				dayActivity.setSaveinterval(cursor.getInt(cursor.getColumnIndex("saveinterval")));
				dayActivity.setWearinglocation(cursor.getInt(cursor.getColumnIndex("wearinglocation")));
				dayActivity.setCaloriearray(cursor.getString(cursor.getColumnIndex("caloriearray")));
				// A null column skips decoding and leaves the list unset; a malformed string makes
				// Base64.decode throw IllegalArgumentException, which ends the whole call.
				if(dayActivity.getCaloriearray() != null) {
					dayActivity.setCalorielist(DayActivity.convertByteArrayToIntArray(Base64.decode(dayActivity.getCaloriearray(), Base64.NO_WRAP)));
				}
				dayActivity.setDistancearray(cursor.getString(cursor.getColumnIndex("distancearray")));
				if(dayActivity.getDistancearray() != null) {
					dayActivity.setDistancelist(DayActivity.convertByteArrayToIntArray(Base64.decode(dayActivity.getDistancearray(), Base64.NO_WRAP)));
				}
				dayActivity.setSteparray(cursor.getString(cursor.getColumnIndex("steparray")));
				if(dayActivity.getSteparray() != null) {
					dayActivity.setSteplist(DayActivity.convertByteArrayToIntArray(Base64.decode(dayActivity.getSteparray(), Base64.NO_WRAP)));
				}
				// The met, sleep and heart-rate strings are kept as stored text without decoding.
				dayActivity.setMetarray(cursor.getString(cursor.getColumnIndex("metarray")));
				dayActivity.setSleeparray(cursor.getString(cursor.getColumnIndex("sleeparray")));
				dayActivity.setHeartratearray(cursor.getString(cursor.getColumnIndex("heartratearray")));
				dayActivity.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
				dayActivity.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
				dayActivity.setProgramid(cursor.getInt(cursor.getColumnIndex("programid")));
				dayActivity.setAchievetarget(cursor.getInt(cursor.getColumnIndex("achieveoftarget")));
				dayActivity.setAveragemet(cursor.getFloat(cursor.getColumnIndex("averagemet")));
				dayActivity.setActivitytime(cursor.getInt(cursor.getColumnIndex("activitytime")));
				dayActivity.setStrengthhigh(cursor.getInt(cursor.getColumnIndex("strengthhigh")));
				dayActivity.setStrengthmedium(cursor.getInt(cursor.getColumnIndex("strengthmedium")));
				dayActivity.setStrengthlow(cursor.getInt(cursor.getColumnIndex("strengthlow")));
				dayActivity.setStrengthunderlow(cursor.getInt(cursor.getColumnIndex("strengthunderlow")));
				dayActivityList.add(dayActivity);
			}
		}
		cursor.close();
		return dayActivityList;
	}
	
	/**
	 * Returns days whose date lies between startDate and endDate, both ends included, with the
	 * bounds bound as strings. There is no ORDER BY, so row order is whatever SQLite yields. It is
	 * the only reader that sets achievetype, and it returns an empty list when nothing matches.
	 */
	public synchronized List<DayActivity> getDayActivityList(String startDate, String endDate) {
		String sqlWhere =  "date>=? AND date<=?";
		String[] whereArgs = new String[] {String.valueOf(startDate), String.valueOf(endDate)};
		Cursor cursor = query("TDayActivity", new String[] {"*"}, sqlWhere, whereArgs, null, null, null);
		List<DayActivity> dayActivityList = new ArrayList<DayActivity>();
		
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
				DayActivity dayActivity =  new DayActivity();
				dayActivity.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
				dayActivity.setDate(cursor.getString(cursor.getColumnIndex("date")));
				dayActivity.setCalorie(cursor.getInt(cursor.getColumnIndex("calorie")));
				dayActivity.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
				dayActivity.setStep(cursor.getInt(cursor.getColumnIndex("step")));
				dayActivity.setAssleep(cursor.getString(cursor.getColumnIndex("assleep")));
				dayActivity.setAswake(cursor.getString(cursor.getColumnIndex("aswake")));
				dayActivity.setSaveinterval(cursor.getInt(cursor.getColumnIndex("saveinterval")));
				dayActivity.setWearinglocation(cursor.getInt(cursor.getColumnIndex("wearinglocation")));
				dayActivity.setCaloriearray(cursor.getString(cursor.getColumnIndex("caloriearray")));
				dayActivity.setDistancearray(cursor.getString(cursor.getColumnIndex("distancearray")));
				dayActivity.setSteparray(cursor.getString(cursor.getColumnIndex("steparray")));
				dayActivity.setMetarray(cursor.getString(cursor.getColumnIndex("metarray")));
				dayActivity.setSleeparray(cursor.getString(cursor.getColumnIndex("sleeparray")));
				dayActivity.setHeartratearray(cursor.getString(cursor.getColumnIndex("heartratearray")));
				dayActivity.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
				dayActivity.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
				dayActivity.setProgramid(cursor.getInt(cursor.getColumnIndex("programid")));
				dayActivity.setAchievetarget(cursor.getInt(cursor.getColumnIndex("achieveoftarget")));
				dayActivity.setAveragemet(cursor.getFloat(cursor.getColumnIndex("averagemet")));
				dayActivity.setActivitytime(cursor.getInt(cursor.getColumnIndex("activitytime")));
				dayActivity.setStrengthhigh(cursor.getInt(cursor.getColumnIndex("strengthhigh")));
				dayActivity.setStrengthmedium(cursor.getInt(cursor.getColumnIndex("strengthmedium")));
				dayActivity.setStrengthlow(cursor.getInt(cursor.getColumnIndex("strengthlow")));
				dayActivity.setStrengthunderlow(cursor.getInt(cursor.getColumnIndex("strengthunderlow")));
				dayActivity.setAchievetype(cursor.getInt(cursor.getColumnIndex("achievetype")));
				dayActivityList.add(dayActivity);
			}
		}
		
		cursor.close();
		return dayActivityList;
	}
	
	/**
	 * Empties all three tables in turn but keeps the tables and the open handle. The three deletes
	 * are separate statements rather than one transaction, so a failure partway leaves the earlier
	 * tables already emptied.
	 */
	public synchronized void deleteAllData() {
		delete("TUserInfo", null, null);
		delete("TScaleData", null, null);
		delete("TDayActivity", null, null);
	}
	
	/**
	 * Values of the uploaded column: setScaleData writes NOT_UPLOADED, while addScaleDataList and
	 * changeScaleDataUploadState write UPLOADED.
	 */
	public static final int NOT_UPLOADED = 0;
    public static final int UPLOADED = 1;
}
