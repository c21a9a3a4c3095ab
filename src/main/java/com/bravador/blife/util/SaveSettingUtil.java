/*
 * Persists app flags and a few values in one private SharedPreferences file whose name comes from
 * the shared_name string resource. The generic boolean get and set do the storage for most flags,
 * and the typed helpers each bind a fixed key and default. Every write uses commit, which saves
 * synchronously. A key must keep one type, because reading it as another type makes
 * SharedPreferences throw ClassCastException.
 */
package com.bravador.blife.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravador.blife.R;

public class SaveSettingUtil {

    public static final String INIT_EXECUTE_KEY = "initialexecute";
    public static final String CHECK_BLUETOOTHON_KEY = "checkbluetooton";
    public static final String REQUEST_BLUETOOTHON_KEY = "requestbluetooton";
    public static final String DAY_ACTIVITY_SERVER_UPDATE_KEY = "update";

    public static final String LOGIN_EMAIL_KEY = "loginemail";
    public static final String DEEPLINK_CLUBID = "deeplinkclubid";
    public static final String SERVER_SCALEDATA_KEY = "serverscaledata";
    public static final String SERVER_TRACKERDATA_KEY = "servertrackerdata";
    public static final String SET_USERINFO_KEY = "setuserinfo";
    public static final String ACTIVITY_NOT_VIEW_KEY = "activitynotview";
    public static final String EXERCISE_NOT_VIEW_KEY = "exercisenotview";
    public static final String HOME_NOT_VIEW_KEY = "homenotview";
    public static final String SCALE_GUIDE_VIEW_KEY = "scaleguideview";
    public static final String INIT_VIEW_COMPLETE_KEY = "initialviewcomplete";
    public static final String AUTO_LOGIN_KEY = "autologin";
    public static final String LAST_SYNC_TIME_KEY = "lastsynctime";
    public static final String ALLDATA_UPDATE_KEY = "alldataupdate";

    /**
     * Returns defaultvalue only when the key was never stored, so callers decide what an absent
     * flag means.
     */
    public static boolean get(Context context, String key, boolean defaultvalue) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(context.getString(R.string.shared_name), Context.MODE_PRIVATE);
        sharedPreferences.edit();
        boolean returnvalue = sharedPreferences.getBoolean(key, defaultvalue);

        return returnvalue;
    }

    /**
     * commit writes to disk before returning, so a read right after sees the value; its boolean
     * result is ignored.
     */
    public static void set(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(context.getString(R.string.shared_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();

        return;
    }

    /**
     * The club ID is stored as an int under its own key, apart from the boolean flags.
     */
    public static void setDeepLinkClubID(Context context, int clubID) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(context.getString(R.string.shared_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(DEEPLINK_CLUBID, clubID);
        editor.commit();
    }

    /**
     * Returns -1 when no club ID was ever stored, so callers can tell "none" from a real ID.
     */
    public static int getDeepLinkClubID(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(context.getString(R.string.shared_name), Context.MODE_PRIVATE);
        sharedPreferences.edit();
        int clubID = sharedPreferences.getInt(DEEPLINK_CLUBID, -1);

        return clubID;
    }

    /**
     * The sync time is kept as the caller's string, unparsed, so its format is whatever the caller
     * passes.
     */
    public static void setLastSyncTime(Context context, String lastSyncTime) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(context.getString(R.string.shared_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LAST_SYNC_TIME_KEY, lastSyncTime);
        editor.commit();
    }

    /**
     * Returns null until setLastSyncTime has stored a value.
     */
    public static String getLastSyncTime(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(context.getString(R.string.shared_name), Context.MODE_PRIVATE);
        sharedPreferences.edit();
        String lastSyncTime = sharedPreferences.getString(LAST_SYNC_TIME_KEY, null);

        return lastSyncTime;
    }

    /**
     * Returns null until setLoginEmail has stored an address.
     */
    public static String getLoginEmail(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(context.getString(R.string.shared_name), Context.MODE_PRIVATE);
        sharedPreferences.edit();
        String loginEmail = sharedPreferences.getString(LOGIN_EMAIL_KEY, null);

        return loginEmail;
    }

    public static void setLoginEmail(Context context, String email) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(context.getString(R.string.shared_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOGIN_EMAIL_KEY, email);
        editor.commit();

        return ;
    }

    /**
     * Defaults to true, so an install that has never stored this flag reads as a first run until
     * setInitExecute(false) is called.
     */
    public static boolean getInitExecute(Context context) {
        return get(context, INIT_EXECUTE_KEY, true);
    }

    public static void setInitExecute(Context context, boolean value) {
        set(context, INIT_EXECUTE_KEY, value);
        return;
    }

    // 밀리고 있는 스캐일 데이터있는지 확인
    public static boolean getServerScaleData(Context context) {
        return get(context, SERVER_SCALEDATA_KEY, false);
    }

    public static void setServerScaleData(Context context, boolean value) {
        set(context, SERVER_SCALEDATA_KEY, value);
        return;
    }


    /**
     * Like getServerScaleData, but for tracker data under its own key; false until set.
     */
    public static boolean getServerTrackerData(Context context) {
        return get(context, SERVER_TRACKERDATA_KEY, false);
    }

    public static void setServerTrackerData(Context context, boolean value) {
        set(context, SERVER_TRACKERDATA_KEY, value);
        return;
    }

    // get user info
    public static boolean getSettedUserInfo(Context context) {
        return get(context, SET_USERINFO_KEY, false);
    }

    public static void setSettedUserInfo(Context context, boolean value) {
        set(context, SET_USERINFO_KEY, value);
        return;
    }

    /**
     * This class has no matching setter for this key.
     */
    public static boolean getHomeNotView(Context context) {
        return get(context, HOME_NOT_VIEW_KEY, false);
    }

    // auto login
    public static void setAutoLogin(Context context, boolean value) {
        set(context, AUTO_LOGIN_KEY, value);
        return;
    }

    /**
     * False until setAutoLogin(true) is stored, so automatic login starts off.
     */
    public static boolean getAutoLogin(Context context) {
        return get(context, AUTO_LOGIN_KEY, false);
    }

    /**
     * Stores under the key whose value is "update"; any other code reading that key reads this
     * flag.
     */
    public static void setServerUpdate(Context context, boolean value) {
        set(context, DAY_ACTIVITY_SERVER_UPDATE_KEY, value);
        return;
    }

    public static void setCheckBluetoothOn(Context context, boolean value) {
        set(context, CHECK_BLUETOOTHON_KEY, value);
        return;
    }

    // 블루투스가 꺼져있는 경우 켜기를 요청하는 플래그
    public static void setRequestBluetoothOn(Context context, boolean value) {
        set(context, REQUEST_BLUETOOTHON_KEY, value);
        return;
    }

    public static void setInitialViewComplete(Context context, boolean value) {
        set(context, INIT_VIEW_COMPLETE_KEY, value);
        return ;
    }

    /**
     * Defaults to false, so the scale guide flag is off until setScaleGuideView(true) is stored.
     */
    public static boolean getScaleGuideView(Context context){
        return get(context, SCALE_GUIDE_VIEW_KEY, false);
    }

    public static void setScaleGuideView(Context context, boolean value){
        set(context, SCALE_GUIDE_VIEW_KEY, value);
    }

    /**
     * Reads the same value as get(context, ALLDATA_UPDATE_KEY, false) would.
     */
    public static boolean getAllDataUpdate(Context context){
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(context.getString(R.string.shared_name), Context.MODE_PRIVATE);
        sharedPreferences.edit();
        boolean allDataUpdate = sharedPreferences.getBoolean(ALLDATA_UPDATE_KEY, false);

        return allDataUpdate;
    }

    public static void setAllDataUpdate(Context context, boolean value){
        set(context, ALLDATA_UPDATE_KEY, value);
    }
}
