/*
 * Pulls stored activity, sleep and heart-rate records from a paired band over BLE, merges them
 * into per-day DayActivity objects and reports progress and results through a BLEEventCallback.
 * getActivityData first asks the server for the last stored activity date, which sets how many
 * days to read (mDataLength) and the cutoff day (mLastCalendar), then starts a chain of device
 * requests. Each listener callback parses its packets and fires the next request when its stage
 * ends, with Handler timeouts re-requesting a stalled stream after 2 s. Every stage writes into
 * the shared dayActivityMap and index counters, and onDataReceived hands over the collected days
 * and resets that state. registerEventCallback must run before any device event, because the
 * listeners call mEventCallback directly.
 */
package com.bravador.blife.activity.mi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.bravador.blife.activity.BLEControl;
import com.bravador.blife.activity.BLEEventCallback;
import com.bravador.blife.activity.mi.miinterface.ActivityTrackerManagerCallback;
import com.bravador.blife.activity.mi.miinterface.BasicInfoListener;
import com.bravador.blife.activity.mi.miinterface.DeviceInfoListener;
import com.bravador.blife.activity.mi.miinterface.GoalListener;
import com.bravador.blife.activity.mi.miinterface.HeartRateInfo06XListener;
import com.bravador.blife.activity.mi.miinterface.HeartRateInfoListener;
import com.bravador.blife.activity.mi.miinterface.HistoryData06XListener;
import com.bravador.blife.activity.mi.miinterface.HistoryDataListener;
import com.bravador.blife.activity.mi.miinterface.Sleep06XListener;
import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.bravador.blife.util.UnitUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

import org.apache.log4j.Log;

/**
 * Implements BLEControl on top of ActivityTrackerManager. BBAND devices take the history path
 * (daily detail, then totals, then per-day heart rate), and BBANDX devices take the 06X path
 * (total steps, detailed steps, sleep, heart rate).
 */
public class ActivityTrackerWrapper implements BLEControl {

    /**
     * Shared instance; destroy() sets it back to null so the next getInstance builds a new wrapper
     * and manager.
     */
    private static ActivityTrackerWrapper ourInstance = null;

    /**
     * On reuse only the context, user and device type fields are replaced; the manager, database
     * manager and analytics object keep the context given when the instance was first built.
     */
    public static ActivityTrackerWrapper getInstance(Context context, UserInfo userInfo, DeviceType deviceType) {
        if (ourInstance == null) {
            ourInstance = new ActivityTrackerWrapper(context, userInfo, deviceType);
        } else {
            ourInstance.mContext = context;
            ourInstance.mUserInfo = userInfo;
            ourInstance.mDeviceType = deviceType;
        }
        return ourInstance;
    }

    private final String TAG = ActivityTrackerWrapper.class.getSimpleName();

    /**
     * Fixed byte sizes of one record in the 06X packets; a packet holds several records back to
     * back, so length / size gives the record count and a non-zero remainder means trailing bytes
     * that may hold the end marker.
     */
    private final int TOTALSTEP_LENGTH_06X = 27;
    private final int DETAILSTEP_LENGTH_06X = 25;
    private final int SLEEPDATA_LENGTH_06X = 34;
    private final int HEARTRATEDATA_LENGTH_06X = 24;

    private Context mContext = null;

    private UserInfo mUserInfo = null;

    private ActivityTrackerManager activityTrackerManager;

    private BLifeDBManager mDBManager = null;

    private DeviceType mDeviceType = null;

    private BLEEventCallback mEventCallback = null;

    /**
     * Set from the manager's connection callback and cleared at once by disconnect(), before the
     * device confirms.
     */
    private boolean mConnected = false;

    /**
     * Cutoff day for the sync; records dated before it are skipped or end a stage. getActivityData
     * sets it to the server's last date, or to 30 days before today.
     */
    private Calendar mLastCalendar = Calendar.getInstance();

    /**
     * Keyed by the date string from Tools.getDateString, shared by every parsing stage so one
     * day's steps, sleep and heart rate land in one object; cleared only by onDataReceived.
     */
    private HashMap<String, DayActivity> dayActivityMap = new HashMap<>();

    /**
     * Per-stage counters. mDataIndex, mTotalDataIndex and mHeartrateIndex are day offsets sent to
     * the device on the BBAND path, and on the 06X path they and mSleepIndex only count processed
     * records for progress.
     */
    private int mDataIndex = 0;
    private int mTotalDataIndex = 0;
    private int mHeartrateIndex = 0;
    private int mSleepIndex = 0;

    /**
     * Number of days to read; used as a divisor in the BBAND progress formulas, so it stays at
     * least 1 (start value 1, later 30 or days since the last upload plus one).
     */
    private int mDataLength = 1;

    private int mDeleteIndex = 0;
    class SleepTimerTask extends TimerTask {

        @Override
        public void run() {
            activityTrackerManager.getDetailedSleepData(2);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that builds the wrapper, which must therefore have one.
     */
    private Handler sleepTimerHandler = new Handler();

    /**
     * Posted 2 s after a sleep packet that neither ends the stage nor closes a 250-packet block,
     * and removed at the start of each sleep callback, so it only runs when no packet arrives for
     * 2 s. It then asks for the stream to continue with argument 2.
     */
    private Runnable sleepTimeoutCallback = new Runnable() {

        @Override
        public void run() {
            activityTrackerManager.getDetailedSleepData(2);
        }
    };
    private Handler heartrateTimerHandler = new Handler();

    /**
     * Same timeout scheme as the sleep one, for the 06X heart-rate stream; armed when that stage
     * starts and after each packet that leaves the stream open.
     */
    private Runnable heartrateTimeoutCallback = new Runnable() {

        @Override
        public void run() {
            activityTrackerManager.getHeartRateData(2);
        }
    };

    /**
     * The manager's target-step callbacks are forwarded here, and both methods do nothing.
     */
    private GoalListener goalListener = new GoalListener() {

        public void getGoal(int every, int total) {

        }

        public void setGoalCallback() {

        }
    };

    private DeviceInfoListener deviceInfoListener = new DeviceInfoListener() {
        public void setNameCallBack() {

        }

        public void setMcuModeCallBack() {
        }

        // Result of the factory-mode request sent by deleteAllData, passed straight to the event
        // callback.
        public void setFactoryModeCallBack(boolean success) {
            mEventCallback.deleteAllDataResult(success);
        }

        public void getVerSion(byte[] data) {

        }

        public void getName(byte[] data) {

        }

        public void getBattery(byte[] data) {

        }

        public void getAddress(byte[] data) {

        }
    };
    private BasicInfoListener basicInfoListener = new BasicInfoListener() {

        // Result of setPersonalInformation from setUserInfo, passed to setUserInfoResult as true
        // or false.
        public void setPersonInfoCallback(boolean success) {

            if (success) {
                Log.e(TAG, "\uc0ac\uc6a9\uc790 \uc815\ubcf4 \uc124\uc815 \uc131\uacf5");
                mEventCallback.setUserInfoResult(true);
            } else {
                Log.e(TAG, "\uc0ac\uc6a9\uc790 \uc815\ubcf4 \uc124\uc815 \uc2e4\ud328");
                mEventCallback.setUserInfoResult(false);

            }

        }


        public void setTimeModeCallBack() {

        }

        // Time setting is a two-step chain: a successful time write sends the user's distance unit
        // next, and setTimeResult(true) is reported only after that also succeeds; a failure at
        // either step reports false.
        public void setTimeCallBack(boolean success) {
            if (success) {
                Log.e(TAG, "\uc2dc\uac04 \uc124\uc815 \uc131\uacf5");
                activityTrackerManager.setDistanceMode(mUserInfo.getSi());
            } else {
                Log.e(TAG, "\uc2dc\uac04 \uc124\uc815 \uc2e4\ud328");
                mEventCallback.setTimeResult(false);

            }
        }

        // Second step of the setCurrentTime chain; its outcome is the final setTimeResult.
        public void setDistanceMode(boolean success) {
            if (success) {
                Log.e(TAG, "\uac70\ub9ac \ub2e8\uc704 \uc124\uc815 \uc131\uacf5");
                mEventCallback.setTimeResult(true);

            } else {
                Log.e(TAG, "\uac70\ub9ac \ub2e8\uc704 \uc124\uc815 \uc2e4\ud328");
                mEventCallback.setTimeResult(false);

            }
        }

        public void getSleepMode(int mode) {
        }

        public void getPersonalInformationCallback(boolean success,
                                                   int age, int sex, int height, int weight) {
        }

        public void setLanguageCallBack() {
        }
    };

    private HistoryDataListener historyDataListener = new HistoryDataListener() {

        // BBAND total-activity stage, reached after the detail stage. data[1] selects the packet
        // kind, and a packet with data[1] == 0 carries steps and calories while any other kind
        // carries distance and running time for the date in bytes 3 to 5.
        public void getTotalActivityData(byte[] data) {
            Log.e(TAG, Tools.byte2Hex(data));
            // End marker from the device: total stage is over at 75% and heart rate starts from
            // the current mHeartrateIndex.
            if (data[1] == -1) {
                mEventCallback.progressValue(75);
                activityTrackerManager.getOneDayHeartRate(mHeartrateIndex);
            } else {
                String date = Tools.getDateString(data[3], data[4], data[5]);

                Bundle params = new Bundle();
                params.putString("device_address", mUserInfo.getDeviceaddress());
                params.putString("user_email", mUserInfo.getEmail());
                params.putString("date", date);
                mFirebaseAnalytics.logEvent("getTotalActivityData", params);

                Log.e(TAG, "getTotalActivityData() - \ub0a0\uc9dc : " + date);
                DayActivity dayActivity = null;

                if (dayActivityMap.containsKey(date)) {
                    dayActivity = dayActivityMap.get(date);
                } else {
                    dayActivity = new DayActivity(DeviceType.BBAND);
                    dayActivity.setDate(date);
                    dayActivity.setUserid(mUserInfo.getId());
                    dayActivityMap.put(date, dayActivity);
                }

                // Step and calorie values are assembled from three bytes each with the Tools
                // helpers (bytes 6 to 8 and 12 to 14); the other kind uses bytes 6 to 8 for
                // distance and 9 to 10 for running time.
                if (data[1] == 0) {
                    int step = Tools.get2HighValue(data[6]) + Tools.getHighValue(data[7]) + Tools.getLowValue(data[8]);
                    int calorie = Tools.get2HighValue(data[12]) + Tools.getHighValue(data[13]) + Tools.getLowValue(data[14]);

                    dayActivity.setStep(step);
                    dayActivity.setCalorie(calorie);
                } else {
                    int distance = Tools.get2HighValue(data[6]) + Tools.getHighValue(data[7]) + Tools.getLowValue(data[8]);
                    int runningtime = Tools.getHighValue(data[9]) + Tools.getLowValue(data[10]);
                    dayActivity.setDistance(distance);
                    dayActivity.setActivitytime(runningtime);
                }

                // Goal percentage against a fixed 10000 steps and capped at 100: 7500 steps gives
                // 75, 12000 steps gives 120 and is stored as 100.
                int achieveTarget = (dayActivity.getStep() * 100) / 10000;
                dayActivity.setAchievetarget((achieveTarget <= 100 ? achieveTarget : 100));

                // Only the data[1] == 1 packet advances to the next day, so each day's record is
                // treated as finished once that packet arrives.
                if (data[1] == 1) {
                    // Maps this stage onto 50 to 75%: with mDataLength 4 and mTotalDataIndex 1 the
                    // value is 2 * 25 / 4 + 50 = 62. After the last day the heart-rate stage
                    // begins.
                    mEventCallback.progressValue((mTotalDataIndex + 1) * 25 / mDataLength + 50);
                    mTotalDataIndex++;
                    if (mTotalDataIndex < mDataLength) {
                        activityTrackerManager.getTotalActivityData(mTotalDataIndex);
                    } else {
                        activityTrackerManager.getOneDayHeartRate(mHeartrateIndex);
                    }
                }
            }
        }

        // BBAND detail stage, started by getActivityData with day offset mDataIndex. Records
        // marked 0xF0 in byte 1 carry the date in bytes 2 to 4 and a slot number in byte 5, and
        // byte 6 says whether the rest is sleep or activity.
        public void getOneDayHistoryData(byte[] data) {
            if (data[1] == (byte) 0xF0) {
                // Kept as a signed byte, so only slot bytes 95 to 127 pass the day-complete test
                // below; the unsigned form is taken separately as the slot index.
                int remainder = data[5];

                String date = Tools.getDateString(data[2], data[3], data[4]);
                // Overwritten by every record, so it holds the date of the last detail record
                // handled; resolvePlusData uses it as the point to stop reading heart rate.
                mOldestDate = date;

                Bundle params = new Bundle();
                params.putString("device_address", mUserInfo.getDeviceaddress());
                params.putString("user_email", mUserInfo.getEmail());
                params.putString("date", date);
                mFirebaseAnalytics.logEvent("getOneDayHistoryData", params);

                Log.e(TAG, "getOneDayHistoryData() - \ub0a0\uc9dc : " + date);
                DayActivity dayActivity = null;

                if (dayActivityMap.containsKey(date)) {
                    dayActivity = dayActivityMap.get(date);
                } else {
                    dayActivity = new DayActivity(DeviceType.BBAND);
                    dayActivity.setDate(date);
                    dayActivity.setUserid(mUserInfo.getId());
                    dayActivityMap.put(date, dayActivity);
                }


                // Unsigned slot number, 0 to 255, used as the position in the day's lists.
                int index = (data[5] & 0xff) + 0;
                // Byte 6 of -1 marks a sleep record: its eight values go to sub-positions 0 to 7
                // of this slot.
                if (data[6] == -1) {
                    for (int i = 0; i < 8; i++) {
                        dayActivity.addSleep(index, i, data[7 + i]);
                    }
                } else if (data[6] == 0) {

                    // Each value joins two bytes, the first through getLowValue and the second
                    // through getHighValue.
                    int calorie = Tools.getLowValue(data[7]) + Tools.getHighValue(data[8]);
                    int step = Tools.getLowValue(data[9]) + Tools.getHighValue(data[10]);
                    int distance = Tools.getLowValue(data[11]) + Tools.getHighValue(data[12]);
                    int activitytime = Tools.getLowValue(data[13]) + Tools.getHighValue(data[14]);

                    // Day totals are summed packet by packet while the same values are also stored
                    // per slot, so the map must be empty at the start of a sync or the totals
                    // would double.
                    dayActivity.setCalorie(dayActivity.getCalorie() + calorie);
                    dayActivity.addCalorie(index, calorie);
                    dayActivity.setStep(dayActivity.getStep() + step);
                    dayActivity.addStep(index, step);
                    dayActivity.setDistance(dayActivity.getDistance() + distance);
                    dayActivity.addDistance(index, distance);
                    dayActivity.setActivitytime(dayActivity.getActivitytime() + activitytime);
                }
                // A high slot number is taken as the day's last record: progress moves over 0 to
                // 50% (with mDataLength 30, the first day gives 1 * 50 / 30 = 1), then the next
                // day is requested or, after the last one, the total stage starts.
                if (remainder >= 95) {
                    mEventCallback.progressValue((mDataIndex + 1) * 50 / mDataLength);
                    dayActivity.setProgramid(mUserInfo.getProgramid());
                    mDataIndex++;
                    if (mDataIndex < mDataLength) {
                        activityTrackerManager.getDetailActivityData(mDataIndex);
                    } else {
                        activityTrackerManager.getTotalActivityData(mTotalDataIndex);
                    }
                }


            } else if (data[1] == -1) {

                mEventCallback.progressValue(50);

                activityTrackerManager.getTotalActivityData(mTotalDataIndex);
            }

        }

        public void deleteOneDayDataCallback(byte[] data) {

        }
    };

    private HeartRateInfoListener heartRateInfoListener = new HeartRateInfoListener() {

        public void stopRealTimeHeatrtRateCallBack() {

        }

        public void realTimeHeatrtRate(int bpm) {

        }

        // Routes the per-day heart-rate packet by the device type held in Tools; every type other
        // than DEVICE_J064 is parsed by resolvePlusData.
        public void getOneDayHeartRate(byte[] data) {
            if (Tools.DeviceType == DeviceConstant.DEVICE_J064) {
                resolveData(data);
            } else {
                resolvePlusData(data);
            }
        }
    };

    private HeartRateInfo06XListener heartRateInfo06XListener = new HeartRateInfo06XListener() {

        public void deleteHeartRateData(byte[] data) {

        }

        // 06X heart-rate stage, the last one. Each 24-byte record holds a packet number, a date, a
        // start hour and minute and 15 per-minute values from byte 9, and the stage ends on the FF
        // marker or at a 250-packet block that reached data older than the cutoff.
        public void getHeartRateData(byte[] data) {
            // A packet arrived, so the pending 2 s retry is cancelled before parsing; it is
            // re-armed below only if the stream stays open.
            heartrateTimerHandler.removeCallbacks(heartrateTimeoutCallback);
            if (data.length <= 2 && data[1] == -1) {
                Log.e(TAG, "getHeartRateData() \uc885\ub8cc - FF");
                mEventCallback.progressValue(100);
                onDataReceived();
            } else {
                // Number of whole records in the packet; trailing bytes in offset are checked
                // later for the end marker.
                int length = data.length / HEARTRATEDATA_LENGTH_06X;
                int offset = data.length % HEARTRATEDATA_LENGTH_06X;

                boolean isBeforeLastDate = false;
                int packetIndex = 0;

                for (int index = 0; index < length; index++) {
                    int i = index * HEARTRATEDATA_LENGTH_06X;
                    // Packet number from bytes 1 and 2; after the loop it holds the last record's
                    // number, which drives the 250-packet block check.
                    packetIndex = Tools.getLowValue(data[i + 1]) + Tools.getHighValue(data[i + 2]);

                    String date = Tools.getDateString(data[i + 3], data[i + 4], data[i + 5]);
                    android.util.Log.e(TAG, "\ub0a0\uc9dc : " + date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(CommonUtil.getDateFromString(date));
                    // Records older than the cutoff are ignored but remembered, and records for
                    // dates absent from the map are skipped too, so heart rate is stored only for
                    // days an earlier stage created.
                    if (DateUtil.isBeforeDay(calendar, mLastCalendar)) {
                        isBeforeLastDate = true;
                    } else if (dayActivityMap.containsKey(date)) {
                        DayActivity dayActivity = dayActivityMap.get(date);

                        // Start slot in minutes of the day, hour * 60 + minute from the parsed
                        // bytes 6 and 7; values 13 and 30 give 810, and the 15 values fill slots
                        // 810 to 824.
                        int startIndex = Integer.parseInt(Tools.ByteToHexString(data[i + 6])) * 60 + Integer.parseInt(Tools.ByteToHexString(data[i + 7]));

                        int length_ = 15;
                        DayActivity nextDayActivity = null;
                        for (int h = 0; h < length_; h++) {
                            int addIndex = startIndex + h;
                            int heartrate = data[i + 9 + h] & 0xff;
                            if (heartrate == 0) {
                                continue;
                            }
                            android.util.Log.e(TAG, "\uc2ec\ubc15 : " + heartrate);

                            // Minutes past the end of the day go to the next day's record: start
                            // 1430 with h = 12 gives 1442, stored as slot 2 of the next date,
                            // which is looked up once per record.
                            if (addIndex >= 1440) {
                                if (nextDayActivity == null) {
                                    Calendar nextCalendar = Calendar.getInstance();
                                    nextCalendar.setTime(CommonUtil.getDateFromString(date));
                                    nextCalendar.add(Calendar.DAY_OF_MONTH, 1);
                                    String nextDate = CommonUtil.getDateString(nextCalendar.getTime());
                                    nextDayActivity = dayActivityMap.get(nextDate);
                                }
                                addIndex -= 1440;
                                nextDayActivity.addHeartrate(addIndex, heartrate);
                            } else {
                                dayActivity.addHeartrate(addIndex, heartrate);
                            }
                        }

                        mHeartrateIndex++;

                        // Maps this stage onto 75 to 100% by adding one point per stored record,
                        // capped at 100.
                        int progress = (mHeartrateIndex + 75 > 100) ? 100 : mHeartrateIndex + 75;
                        mEventCallback.progressValue(progress);
                    }

                }
                // The byte after the last whole record, at offset 1, is the end marker when it
                // reads -1; then the sync finishes.
                if (offset > 0 && data[length * HEARTRATEDATA_LENGTH_06X + 1] == -1) {
                    Log.e(TAG, "getHeartRateData() \uc885\ub8cc - FF");
                    mEventCallback.progressValue(100);
                    onDataReceived();
                } else if ((packetIndex + 1) % 250 == 0) {
                    if (isBeforeLastDate) {
                        Log.e(TAG, "getHeartRateData() \uc885\ub8cc - isBeforeLastDate");
                        mEventCallback.progressValue(100);
                        onDataReceived();
                    } else {
                        activityTrackerManager.getHeartRateData(2);
                    }
                } else
                    heartrateTimerHandler.postDelayed(heartrateTimeoutCallback, 2000);
            }
        }
    };

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Private; instances come from getInstance. The event callback stays null until
     * registerEventCallback is called.
     */
    private ActivityTrackerWrapper(Context context, UserInfo userInfo, DeviceType deviceType) {
        mContext = context;
        mUserInfo = userInfo;
        mDBManager = new BLifeDBManager(context);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        mDeviceType = deviceType;
        init();
    }

    /**
     * Builds a new ActivityTrackerManager and attaches all listeners to it.
     */
    public void init() {
        initManager();
    }

    public void startSync() {
        getActivityData();
    }

    public boolean getConnected() {
        return mConnected;
    }

    @Override
    public void setStepTarget(int value) {
        activityTrackerManager.setTargetSteps(0, value);
    }

    /**
     * The manager gets this callback at construction and the listeners right after, so every
     * device event is routed into this class before connect can be called.
     */
    private void initManager() {
        activityTrackerManager = new ActivityTrackerManager(mContext,
                new ActivityTrackerManagerCallback() {


                    public void realTimeMeterModeCallback(int type, float value,
                                                          float step, int cal) {
                    }

                    public void getTimeCallback(Calendar cal) {

                    }

                    @Override
                    public void getTargetStepsCallback(int took, int target) {
                        goalListener.getGoal(took, target);
                    }

                    public void connectedErrorCallback(int errorStatus) {
                        // Only error status 133 is reported to the event callback; other statuses
                        // are dropped.
                        if(errorStatus == 133){
                            mEventCallback.deviceError();
                        }

                    }


                    // On connect, message reminders are enabled and the calling thread then sleeps
                    // 7 s before deviceConnected is reported, so that thread is blocked for that
                    // time.
                    public void connectedCallback(boolean c) {
                        mConnected = c;
                        if (c) {
                            activityTrackerManager.enableMessageRemider();
                            try {
                                Thread.sleep(7000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mEventCallback.deviceConnected();

                        } else {
                            mEventCallback.deviceDisconncted();
                        }
                    }

                    @Override
                    public void getCurrentActivityInformationCallback(int i, int i1, int i2, int i3) {

                    }

                    @Override
                    public void setTargetStepsCallback() {
                        goalListener.setGoalCallback();
                    }


                });
        // Seven listeners are set: the BBAND history and heart-rate ones, device and basic info,
        // and the three 06X ones for steps, heart rate and sleep.
        activityTrackerManager.setBasicInfoListener(basicInfoListener);
        activityTrackerManager.setHistoryDataListener(historyDataListener);
        activityTrackerManager.setDeviceInfoListener(deviceInfoListener);
        activityTrackerManager.setHeartRateInfoListener(heartRateInfoListener);
        activityTrackerManager.setHistoryData06XListener(historyData06XListener);
        activityTrackerManager.setHeartRateInfo06XListener(heartRateInfo06XListener);
        activityTrackerManager.setSleep06XListener(sleep06XListener);


    }

    public void connect(String deviceAddress) {
        activityTrackerManager.connectToDeviceAddress(deviceAddress);
    }

    /**
     * The flag is cleared at once; the disconnect callback later reports the event through
     * deviceDisconncted.
     */
    public void disconnect() {
        mConnected = false;
        activityTrackerManager.disconnect();
    }

    /**
     * Entry point of a sync. The server reply for the user's last stored activity date decides
     * mDataLength and mLastCalendar, and then the first device request for the device type is
     * sent; the chain starts from the current counters, which onDataReceived resets to 0 after
     * each completed sync.
     */
    public void  getActivityData() {
        Bundle params = new Bundle();
        params.putString("device_address", mUserInfo.getDeviceaddress());
        params.putString("user_email", mUserInfo.getEmail());
        mFirebaseAnalytics.logEvent("getActivityData", params);

        Log.e(TAG, "getActivityData()");
        HttpApi.getLastActivityDate(mUserInfo.getEmail(), new HttpResponse() {
            @Override
            public void onResponse(int code, String responseString) {
                Log.d(TAG, "getLastActivityDate() resultCode => " + "[" + code + "] " + responseString);

                // Today with time fields zeroed, the base for the day count and the 30-day
                // fallback.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                if (code == HttpURLConnection.HTTP_OK) {
                    ApiResult result = new Gson().fromJson(responseString, ApiResult.class);
                    if (result.isResult()) {
                        // The reply value NONE, a false result and a non-OK HTTP code all fall
                        // back to reading 30 days with the cutoff 30 days before today.
                        if (result.getValue().equals("NONE")) {
                            mDataLength = 30;
                            mLastCalendar.setTimeInMillis(cal.getTimeInMillis());
                            mLastCalendar.add(Calendar.DAY_OF_MONTH, -30);
                        } else {
                            Date beforeDate = DateUtil.getDateFromString(result.getValue());
                            Calendar beforeDateCalendar = Calendar.getInstance();
                            beforeDateCalendar.setTime(beforeDate);
                            beforeDateCalendar.set(Calendar.HOUR, 0);
                            beforeDateCalendar.set(Calendar.MINUTE, 0);
                            beforeDateCalendar.set(Calendar.SECOND, 0);
                            beforeDateCalendar.set(Calendar.MILLISECOND, 0);

                            long beforeLong = beforeDateCalendar.getTimeInMillis();
                            long todayLong = cal.getTimeInMillis();
                            // Whole days between the last stored date and today, plus one so today
                            // is included: a last date three days back gives 1 + 3 = 4.
                            mDataLength = 1 + (int) ((todayLong - beforeLong) / (1000L * 60 * 60 * 24));
                            Log.e(TAG, "##### \uc77d\uc5b4\ub4e4\uc5b4\uc57c \ud560 \ub0a0\uc9dc\uc218 : " + mDataLength);
                            mLastCalendar.setTimeInMillis(beforeDateCalendar.getTimeInMillis());
                        }
                    } else {
                        mDataLength = 30;
                        mLastCalendar.setTimeInMillis(cal.getTimeInMillis());
                        mLastCalendar.add(Calendar.DAY_OF_MONTH, -30);
                    }
                } else {
                    mDataLength = 30;
                    mLastCalendar.setTimeInMillis(cal.getTimeInMillis());
                    mLastCalendar.add(Calendar.DAY_OF_MONTH, -30);
                }

                // If the stored all-data flag is not yet set, this sync reads a full 30 days
                // regardless of the server reply and then sets the flag, so later syncs use the
                // server date.
                if (!SaveSettingUtil.getAllDataUpdate(mContext)) {
                    mDataLength = 30;
                    mLastCalendar.setTimeInMillis(cal.getTimeInMillis());
                    mLastCalendar.add(Calendar.DAY_OF_MONTH, -30);
                    SaveSettingUtil.setAllDataUpdate(mContext, true);
                }

                // BBAND starts with the per-day detail request and BBANDX with total steps; any
                // other device type sends no request.
                if (mDeviceType.equals(DeviceType.BBAND)) {
                    activityTrackerManager.getDetailActivityData(mDataIndex);
                } else if (mDeviceType.equals(DeviceType.BBANDX)) {
                    activityTrackerManager.getTotalStepsData();
                }
            }
        });
    }

    /**
     * Sends gender, age, height, weight and a value derived from height to the device; nothing is
     * sent without user info, and the result arrives in setPersonInfoCallback.
     */
    public void setUserInfo() {
        if (mUserInfo == null) {
            return;
        }
        int sex = mUserInfo.getGender();
        int age = CommonUtil.calculateAge(mUserInfo.getBirthdate());
        float heightValue = mUserInfo.getHeight();
        float weightValue = mUserInfo.getWeight();
        int si = mUserInfo.getSi();
        // Imperial users' height and weight are converted to cm and kg before truncation to whole
        // numbers.
        if (si == UnitUtil.UNIT_YARD_POUND) {
            heightValue = UnitUtil.ft_to_cm(heightValue);
            weightValue = UnitUtil.lb_to_kg(weightValue);
        }
        int height = (int) heightValue;
        int weight = (int) weightValue;
        // The cast covers the bracketed sum before halving: height 170 gives 170 - 100 + 62.9 =
        // 132.9, cast to 132, then 132 / 2 = 66.
        int scheight = (int) (heightValue - 100 + heightValue * 0.37d) / 2;

        activityTrackerManager.setPersonalInformation(sex, age, height, weight, scheight);
    }

    /**
     * Starts the time chain in basicInfoListener, which ends with setTimeResult.
     */
    public void setCurrentTime() {

        activityTrackerManager.setTime(Calendar.getInstance());
    }


    public void checkDevice() {
        activityTrackerManager.sendMessage("Hello");
    }

    public void sendAuthNumber(String authNumber) {
        activityTrackerManager.sendMessage(authNumber);
    }

    /**
     * The outcome arrives through setFactoryModeCallBack as deleteAllDataResult.
     */
    public void deleteAllData() {
        activityTrackerManager.setFactoryMode();
    }

    /**
     * Must be registered before connecting or syncing, since every listener calls this callback
     * without a check.
     */
    public void registerEventCallback(BLEEventCallback callback) {
        mEventCallback = callback;
    }

    /**
     * Clears the shared instance before releasing the manager, so a later getInstance builds a
     * fresh wrapper.
     */
    public void destroy() {
        ourInstance = null;
        activityTrackerManager.destroy();
    }


    /**
     * Date of the last BBAND detail record, written in getOneDayHistoryData and read by
     * resolvePlusData to end the heart-rate stage.
     */
    private String mOldestDate;
    private void resolveData(byte[] data) {
    }

    /**
     * Parses one BBAND heart-rate packet. Packets whose first byte is not 47 are ignored; byte 1
     * is a sequence value where -1 ends the sync and 100 or more ends the current day, bytes 2 to
     * 4 hold the date and 12 values follow from byte 7.
     */
    private void resolvePlusData(byte[] data) {
        if (data == null || data[0] != 47) {
            return;
        }
        // End marker: the collected days are handed over at once.
        if (data[1] == -1) {
            onDataReceived();
            mEventCallback.progressValue(100);
            return;
        }

        String date = Tools.getDateString(data[2], data[3], data[4]);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(CommonUtil.getDateFromString(date));
        // A packet older than the cutoff stores nothing; if it also closes its day, the sync
        // finishes there.
        if (DateUtil.isBeforeDay(calendar, mLastCalendar)) {
            if (data[1] >= 100) {
                onDataReceived();
                mEventCallback.progressValue(100);
            }
            return;
        }

        // 10-second slots, 8640 per day
        int startIndex = Integer.parseInt(Tools.ByteToHexString(data[5])) * 360 + Integer.parseInt(Tools.ByteToHexString(data[6])) * 6;
        // Either day may be absent from the map; values for a missing day are skipped rather than
        // creating a record.
        DayActivity dayActivity = dayActivityMap.get(date);

        Calendar nextCalendar = Calendar.getInstance();
        nextCalendar.setTime(CommonUtil.getDateFromString(date));
        nextCalendar.add(Calendar.DAY_OF_MONTH, 1);
        String nextDate = CommonUtil.getDateString(nextCalendar.getTime());
        DayActivity nextDayActivity = dayActivityMap.get(nextDate);

        // Twelve consecutive slots from startIndex, where hour 13 and minute 30 give 13 * 360 + 30
        // * 6 = 4860. Slots from 8640 on wrap into the next day, so 8635 + 7 becomes slot 2 there.
        for (int h = 0; h < 12; h++) {
            int addIndex = startIndex + h;
            if (addIndex >= 8640) {
                if (nextDayActivity != null) {
                    addIndex -= 8640;
                    nextDayActivity.addHeartrate(addIndex, Tools.getLowValue(data[h + 7]));
                }
            } else if (dayActivity != null) {
                dayActivity.addHeartrate(addIndex, Tools.getLowValue(data[h + 7]));
            }
        }

        // Day finished: if its date is earlier than the last detail date the sync ends, otherwise
        // the next day index is requested.
        if (data[1] >= 100) {
            Calendar oldestCalendar = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            oldestCalendar.setTime(CommonUtil.getDateFromString(mOldestDate));
            currentCalendar.setTime(DateUtil.getDateFromString(date));
            if (DateUtil.isBeforeDay(currentCalendar, oldestCalendar)) {
                onDataReceived();
                mEventCallback.progressValue(100);
                return;
            }
            // Maps this stage onto 75 to 100%: with mDataLength 4 and mHeartrateIndex 1 the value
            // is 2 * 25 / 4 + 75 = 87.
            mEventCallback.progressValue((mHeartrateIndex + 1) * 25 / mDataLength + 75);
            activityTrackerManager.getOneDayHeartRate(++mHeartrateIndex);
        }
    }

    /**
     * Final step of every sync path: calls convert on each collected day, passes them as a list to
     * the event callback, then resets the counters and empties the map. The list is built before
     * the map is cleared, so the callback keeps the day objects; mDataLength and mLastCalendar are
     * left as they are and recomputed by the next getActivityData.
     */
    private void onDataReceived() {
        mEventCallback.progressValue(100);
        Iterator<DayActivity> dayActivityIterator = dayActivityMap.values().iterator();
        List<DayActivity> convertList = new ArrayList<>();
        while (dayActivityIterator.hasNext()) {
            DayActivity dayActivity = dayActivityIterator.next();
            dayActivity.convert();
            convertList.add(dayActivity);
        }
        mEventCallback.onDataReceived(convertList);

        // Counters go back to 0 so the next sync's first device requests start at day offset 0.
        ActivityTrackerWrapper.this.mDataIndex = 0;
        ActivityTrackerWrapper.this.mTotalDataIndex = 0;
        ActivityTrackerWrapper.this.mHeartrateIndex = 0;
        ActivityTrackerWrapper.this.mSleepIndex = 0;
        dayActivityMap.clear();
    }

    private Sleep06XListener sleep06XListener = new Sleep06XListener() {
        @Override
        public void deleteDetailSleepData(byte[] data) {

        }

        // 06X sleep stage, started when detailed steps end. Each 34-byte record has a packet
        // number, a date, a start hour and minute, a count in byte 9 and per-slot sleep values
        // from byte 10; the stage ends by moving to heart rate with argument 0 and arming that
        // timeout.
        @Override
        public void getDetailedSleepData(byte[] data) {
            // A packet arrived, so the pending sleep retry is cancelled; it is re-armed below only
            // when the stream stays open.
            sleepTimerHandler.removeCallbacks(sleepTimeoutCallback);
            // A lone end-marker packet means no more sleep data, so the heart-rate stage starts at
            // 75%.
            if (data.length <= 2 && data[1] == -1) {
                Log.e(TAG, "getDetailSteps \uc885\ub8cc - FF");
                mEventCallback.progressValue(75);
                activityTrackerManager.getHeartRateData(0);
                heartrateTimerHandler.postDelayed(heartrateTimeoutCallback, 2000);
            } else {
                int length = data.length / SLEEPDATA_LENGTH_06X;
                int offset = data.length % SLEEPDATA_LENGTH_06X;

                boolean isBeforeLastDate = false;
                int packetIndex = 0;

                for (int index = 0; index < length; index++) {
                    int i = index * SLEEPDATA_LENGTH_06X;
                    packetIndex = Tools.getLowValue(data[i + 1]) + Tools.getHighValue(data[i + 2]);

                    String date = Tools.getDateString(data[i + 3], data[i + 4], data[i + 5]);
                    android.util.Log.e(TAG, "\ub0a0\uc9dc : " + date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(CommonUtil.getDateFromString(date));
                    // Older records only set the flag, and records for dates not in the map are
                    // dropped, so sleep is stored for days that earlier stages created.
                    if (DateUtil.isBeforeDay(calendar, mLastCalendar)) {
                        isBeforeLastDate = true;
                    } else if (dayActivityMap.containsKey(date)) {
                        DayActivity dayActivity = dayActivityMap.get(date);

                        // 5-minute slots, 288 per day
                        int startIndex = Integer.parseInt(Tools.ByteToHexString(data[i + 6])) * 12 + Integer.parseInt(Tools.ByteToHexString(data[i + 7])) / 5;

                        // Value count from byte 9, capped at 24 so reads stay inside the 34-byte
                        // record: a count of 30 is cut to 24.
                        int length_ = Math.min(data[i + 9] & 0xff, SLEEPDATA_LENGTH_06X - 10);
                        DayActivity nextDayActivity = null;
                        for (int h = 0; h < length_; h++) {
                            int addIndex = startIndex + h;
                            byte sleep = data[i + 10 + h];
                            // Slots from 288 on go to the next day, which is created here if
                            // missing: start slot 284 (23:40 gives 23 * 12 + 40 / 5) plus h = 6 is
                            // slot 2 of the next date.
                            if (addIndex >= 288) {
                                if (nextDayActivity == null) {
                                    Calendar nextCalendar = Calendar.getInstance();
                                    nextCalendar.setTime(CommonUtil.getDateFromString(date));
                                    nextCalendar.add(Calendar.DAY_OF_MONTH, 1);
                                    String nextDate = CommonUtil.getDateString(nextCalendar.getTime());
                                    if (dayActivityMap.containsKey(nextDate)) {
                                        nextDayActivity = dayActivityMap.get(nextDate);
                                    } else {
                                        nextDayActivity = new DayActivity(mDeviceType);
                                        nextDayActivity.setDate(nextDate);
                                        nextDayActivity.setUserid(mUserInfo.getId());
                                        dayActivityMap.put(nextDate, nextDayActivity);
                                    }
                                }
                                addIndex -= 288;
                                nextDayActivity.addSleep(addIndex, sleep);
                            } else {
                                dayActivity.addSleep(addIndex, sleep);
                            }
                        }

                        mSleepIndex++;

                        // One point per stored record added to 50, capped at 75, the end of this
                        // stage's share.
                        int progress = (mSleepIndex + 50 > 75) ? 75 : mSleepIndex + 50;
                        mEventCallback.progressValue(progress);
                    }
                }
                // Trailing bytes whose second byte is -1 end the stage; the heart-rate stream then
                // starts with argument 0 and its retry is armed.
                if (offset > 0 && data[length * SLEEPDATA_LENGTH_06X + 1] == -1) {
                    Log.e(TAG, "getDetailedSleepData \uc885\ub8cc - FF");
                    mEventCallback.progressValue(75);
                    activityTrackerManager.getHeartRateData(0);
                    heartrateTimerHandler.postDelayed(heartrateTimeoutCallback, 2000);
                } else if ((packetIndex + 1) % 250 == 0) {

                    if (isBeforeLastDate) {
                        android.util.Log.e(TAG, "getDetailedSleepData \uc885\ub8cc - isBeforeLastDate || isBeforeTotalDate");
                        mEventCallback.progressValue(75);
                        activityTrackerManager.getHeartRateData(0);
                        heartrateTimerHandler.postDelayed(heartrateTimeoutCallback, 2000);
                    } else {
                        activityTrackerManager.getDetailedSleepData(2);
                    }
                } else
                    sleepTimerHandler.postDelayed(sleepTimeoutCallback, 2000);
            }
        }
    };


    private HistoryData06XListener historyData06XListener = new HistoryData06XListener() {
        @Override
        public void deleteStepData(byte[] data) {

        }

        // First 06X stage, started by getActivityData for BBANDX. Each 27-byte record holds a date
        // in bytes 2 to 4 and four day totals, which overwrite the day's values; the stage ends on
        // the FF marker by requesting detailed steps with argument 0.
        @Override
        public void getTotalStepsData(byte[] data) {
            // A packet whose second byte is -1 means no more totals, so detailed steps start at
            // 25%.
            if (data[1] == -1) {
                activityTrackerManager.getDetailedStepsData(0);
                mEventCallback.progressValue(25);
            } else {
                // Whole 27-byte records in the packet; leftover bytes are checked for the end
                // marker after the loop.
                int length = data.length / TOTALSTEP_LENGTH_06X;
                int offset = data.length % TOTALSTEP_LENGTH_06X;
                for (int index = 0; index < length; index++) {
                    int i = index * TOTALSTEP_LENGTH_06X;
                    String date = Tools.getDateString(data[i + 2], data[i + 3], data[i + 4]);

                    android.util.Log.e(TAG, "\ub0a0\uc9dc : " + date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(CommonUtil.getDateFromString(date));
                    // Days before the cutoff are skipped entirely, so only days from the cutoff on
                    // get a map entry here.
                    if (DateUtil.isBeforeDay(calendar, mLastCalendar)) {
                        continue;
                    }
                    DayActivity dayActivity = null;

                    if (dayActivityMap.containsKey(date)) {
                        dayActivity = dayActivityMap.get(date);
                    } else {
                        dayActivity = new DayActivity(mDeviceType);
                        dayActivity.setDate(date);
                        dayActivity.setUserid(mUserInfo.getId());
                        dayActivityMap.put(date, dayActivity);
                    }

                    // Each total takes four bytes, least significant first: steps from bytes 5 to
                    // 8, running time 9 to 12, distance 13 to 16 and calories 17 to 20.
                    int step = Tools.get3HighValue(data[i + 8]) + Tools.get2HighValue(data[i + 7]) + Tools.getHighValue(data[i + 6]) + Tools.getLowValue(data[i + 5]);
                    int runningtime = Tools.get3HighValue(data[i + 12]) + Tools.get2HighValue(data[i + 11]) + Tools.getHighValue(data[i + 10]) + Tools.getLowValue(data[i + 9]);
                    int distance = Tools.get3HighValue(data[i + 16]) + Tools.get2HighValue(data[i + 15]) + Tools.getHighValue(data[i + 14]) + Tools.getLowValue(data[i + 13]);
                    int calorie = Tools.get3HighValue(data[i + 20]) + Tools.get2HighValue(data[i + 19]) + Tools.getHighValue(data[i + 18]) + Tools.getLowValue(data[i + 17]);
                    dayActivity.setStep(step);
                    dayActivity.setActivitytime(runningtime);
                    dayActivity.setDistance(distance);
                    dayActivity.setCalorie(calorie);
                    int achieveTarget = (dayActivity.getStep() * 100) / 10000;
                    dayActivity.setAchievetarget((achieveTarget <= 100 ? achieveTarget : 100));

                    mTotalDataIndex++;
                    // One point per stored day, capped at 25, the top of this stage's share.
                    int progress = (mTotalDataIndex > 25) ? 25 : mTotalDataIndex;
                    mEventCallback.progressValue(progress);
                }
                // The end marker may follow the last whole record in the same packet; then
                // detailed steps start.
                if (offset > 0 && data[length * TOTALSTEP_LENGTH_06X + 1] == -1) {
                    android.util.Log.e(TAG, "getTotalSteps \uc885\ub8cc");
                    mEventCallback.progressValue(25);
                    activityTrackerManager.getDetailedStepsData(0);
                }
            }
        }

        // 06X detailed-steps stage. Each 25-byte record covers ten minutes from a start hour and
        // minute, with record totals for steps, calories and distance, and spreads calories and
        // distance over the minutes in proportion to each minute's steps.
        @Override
        public void getDetailedStepsData(byte[] data) {
            // A lone end-marker packet ends the stage: sleep starts with argument 0 and its 2 s
            // retry is armed.
            if (data.length <= 2 && data[1] == -1) {
                Log.e(TAG, "getDetailSteps \uc885\ub8cc - FF");
                mEventCallback.progressValue(50);
                activityTrackerManager.getDetailedSleepData(0);
                sleepTimerHandler.postDelayed(sleepTimeoutCallback, 2000);
            } else {
                int length = data.length / DETAILSTEP_LENGTH_06X;
                int offset = data.length % DETAILSTEP_LENGTH_06X;
                boolean isBeforeLastDate = false;
                int packetIndex = 0;
                for (int index = 0; index < length; index++) {
                    int i = index * DETAILSTEP_LENGTH_06X;
                    packetIndex = Tools.getLowValue(data[i + 1]) + Tools.getHighValue(data[i + 2]);
                    String date = Tools.getDateString(data[i + 3], data[i + 4], data[i + 5]);
                    android.util.Log.e(TAG, "\ub0a0\uc9dc : " + date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(CommonUtil.getDateFromString(date));
                    // Older records are only flagged; dates without a map entry from the totals
                    // stage are dropped.
                    if (DateUtil.isBeforeDay(calendar, mLastCalendar)) {
                        isBeforeLastDate = true;
                    } else if (dayActivityMap.containsKey(date)) {
                        DayActivity dayActivity = dayActivityMap.get(date);

                        // Start slot in minutes of the day, hour * 60 + minute; values 8 and 45
                        // give 525, so the record fills slots 525 to 534.
                        int startIndex = Integer.parseInt(Tools.ByteToHexString(data[i + 6])) * 60 + Integer.parseInt(Tools.ByteToHexString(data[i + 7]));

                        // Record step total from bytes 9 and 10; a zero total skips the whole
                        // record, including the progress count, and keeps the division below from
                        // dividing by zero.
                        int tempStep = Tools.getHighValue(data[i + 10]) + Tools.getLowValue(data[i + 9]);
                        if (tempStep == 0) {
                            continue;
                        }

                        // Calorie and distance totals are scaled by 100 before splitting, so
                        // per-minute shares keep two more digits.
                        int tempCalorie = Tools.getHighValue(data[i + 12]) + Tools.getLowValue(data[i + 11]);
                        tempCalorie = tempCalorie * 100;

                        int tempDistance = Tools.getHighValue(data[i + 14]) + Tools.getLowValue(data[i + 13]);
                        tempDistance = tempDistance * 100;

                        // what integer division leaves over goes to the busiest minute
                        int remainCalorie = tempCalorie;
                        int remainDistance = tempDistance;

                        // Track the minute with the largest share, taking the first one on ties
                        // since the comparison is strict, to receive the remainder later.
                        int maxCalorieIndex = 0;
                        int maxDailyCalorie = 0;
                        int maxDistanceIndex = 0;
                        int maxDailyDistance = 0;
                        int length_ = 10;
                        DayActivity nextDayActivity = null;

                        for (int h = 0; h < length_; h++) {
                            int addIndex = startIndex + h;

                            // Zero minutes are skipped using the signed byte; the value is then
                            // re-read unsigned so bytes above 127 count as 128 to 255.
                            int step_ = data[i + 15 + h];
                            if (step_ == 0) {
                                continue;
                            }

                            step_ = data[i + 15 + h] & 0xff;
                            // Share = total * minute steps / record steps: total 500 over 30 steps
                            // with minutes of 10, 10 and 10 gives 166 each, leaving 2 of the 500
                            // unassigned.
                            int calorie_ = tempCalorie * step_ / tempStep;
                            int distance_ = tempDistance * step_ / tempStep;

                            if (calorie_ > maxDailyCalorie) {
                                maxDailyCalorie = calorie_;
                                maxCalorieIndex = addIndex;
                            }

                            if (distance_ > maxDailyDistance) {
                                maxDailyDistance = distance_;
                                maxDistanceIndex = addIndex;
                            }

                            // Minutes from 1440 on go to the next day's existing record, looked up
                            // once per record.
                            if (addIndex >= 1440) {
                                if (nextDayActivity == null) {
                                    Calendar nextCalendar = Calendar.getInstance();
                                    nextCalendar.setTime(CommonUtil.getDateFromString(date));
                                    nextCalendar.add(Calendar.DAY_OF_MONTH, 1);
                                    String nextDate = CommonUtil.getDateString(nextCalendar.getTime());
                                    nextDayActivity = dayActivityMap.get(nextDate);
                                }
                                addIndex -= 1440;
                                nextDayActivity.addStep(addIndex, step_);
                                nextDayActivity.addCalorie(addIndex, calorie_);
                                nextDayActivity.addDistance(addIndex, distance_);
                            } else {
                                dayActivity.addStep(addIndex, step_);
                                dayActivity.addCalorie(addIndex, calorie_);
                                dayActivity.addDistance(addIndex, distance_);
                            }

                            remainCalorie -= calorie_;
                            remainDistance -= distance_;
                        }

                        // The leftover from truncation is written as that minute's current list
                        // value plus the remainder, in the next day's list if the busiest minute
                        // wrapped past 1440; in the example the first minute becomes 168.
                        if (remainCalorie > 0) {
                            if (maxCalorieIndex >= 1440) {
                                maxCalorieIndex -= 1440;
                                nextDayActivity.addCalorie(maxCalorieIndex, nextDayActivity.getCalorielist()[maxCalorieIndex] + remainCalorie);
                            } else {
                                dayActivity.addCalorie(maxCalorieIndex, dayActivity.getCalorielist()[maxCalorieIndex] + remainCalorie);
                            }
                        }

                        if (remainDistance > 0) {
                            if (maxDistanceIndex >= 1440) {
                                maxDistanceIndex -= 1440;
                                nextDayActivity.addDistance(maxDistanceIndex, nextDayActivity.getDistancelist()[maxDistanceIndex] + remainDistance);
                            } else {
                                dayActivity.addDistance(maxDistanceIndex, dayActivity.getDistancelist()[maxDistanceIndex] + remainDistance);

                            }
                        }

                        // Progress adds one point per stored record to 25, capped at 50.
                        mDataIndex++;

                        int progress = (mDataIndex + 25 > 50) ? 50 : mDataIndex + 25;
                        mEventCallback.progressValue(progress);
                    }
                }

                // An end marker after the last whole record ends the stage and starts sleep.
                if (offset > 0 && data[length * DETAILSTEP_LENGTH_06X + 1] == -1) {
                    Log.e(TAG, "getDetailSteps \uc885\ub8cc - FF");
                    mEventCallback.progressValue(50);
                    activityTrackerManager.getDetailedSleepData(0);
                    sleepTimerHandler.postDelayed(sleepTimeoutCallback, 2000);
                } else if ((packetIndex + 1) % 250 == 0) {
                    if (isBeforeLastDate) {
                        Log.e(TAG, "getDetailSteps \uc885\ub8cc - isBeforeLastDate");
                        mEventCallback.progressValue(50);
                        activityTrackerManager.getDetailedSleepData(0);
                        sleepTimerHandler.postDelayed(sleepTimeoutCallback, 2000);
                    } else
                        activityTrackerManager.getDetailedStepsData(2);
                }
            }
        }
    };


}
