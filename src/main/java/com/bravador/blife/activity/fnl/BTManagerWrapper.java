/*
 * Connects to a wearable activity meter through a BTManager and turns its events and downloaded
 * files into BLEEventCallback calls, each posted to the main looper. Device status changes flow
 * from the BTManager into fitmeterEventCallback, which forwards them to mEventCallback.
 * getActivityData starts a download on a worker thread. When all files arrive,
 * onReceiveAllFileComplete parses them on another worker thread into per-day DayActivity records
 * and posts the list, or null, through onDataReceived. The program table built in the constructor
 * is indexed by the user's program id during parsing. mUserInfo also supplies the device type and
 * user id, and registerEventCallback must have been called before any event is delivered.
 */
package com.bravador.blife.activity.fnl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravador.blife.activity.BLEControl;
import com.bravador.blife.activity.BLEEventCallback;
import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blifelib.ActivityParser;
import com.bravador.blifelib.DataParseException;
import com.bravador.blifelib.HeaderParseException;
import com.bravador.blifelib.exerciseanalysis.ContinuousCheckPolicy;
import com.bravador.blifelib.exerciseanalysis.ContinuousExerciseInfo;
import com.bravador.blifelib.exerciseanalysis.ExerciseAnalyzer;
import com.bravador.blifelib.exerciseanalysis.ExerciseProgram;
import com.bravador.blifelib.exerciseanalysis.FatAndCarbonhydrateConsumtion;
import com.bravador.blifelib.exerciseanalysis.StrengthInputType;
import com.bravador.blifelib.exerciseanalysis.UserInfoForAnalyzer;
import com.bravador.blifelib.exerciseanalysis.WearingLocation;
import com.bravador.blifelib.protocol.object.ActivityData;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Log;

/**
 * Implements BLEControl by forwarding connection, time, LED, delete and download requests to a
 * BTManager. Several interface methods have empty bodies here.
 */
public class BTManagerWrapper implements BLEControl {

    private final String TAG = BTManagerWrapper.class.getSimpleName();
    private Context mContext = null;
    private BTManager mBTManager = null;

    /**
     * Receiver of every device event; each posted lambda reads this field when it runs on the main
     * thread, so it must be set by then.
     */
    private BLEEventCallback mEventCallback = null;
    /** The callbacks are delivered on the main looper, since their receivers touch views. */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Supplies the program id, device type and user id that parseData stamps onto every
     * DayActivity.
     */
    private UserInfo mUserInfo = null;
    /**
     * Cleared when a download is started from getActivityData.
     */
    private boolean beforeFileReceving = true;
    /**
     * Set true when a download starts and false once onReceiveAllFileComplete reports a
     * successful, non-empty or empty batch.
     */
    private boolean isFileReceiving = false;
    /**
     * Exercise programs whose position in the list is the program id stored on the user, so
     * entries must never be reordered or removed.
     */
    private List<ExerciseProgram> mProgramList = new ArrayList<ExerciseProgram>();
    private BLifeDBManager mDBManager = null;

    public BTManagerWrapper(Context context,UserInfo info)
    {
        mContext = context;
        mUserInfo = info;
        // All field initializers run before the constructor body, so fitmeterEventCallback is
        // already assigned when it is passed to BTManager here.
        mBTManager = new BTManager(mContext,fitmeterEventCallback);
        mDBManager = new BLifeDBManager(mContext);

        // Runs after mProgramList is initialized; it fills the table once, and program ids 0 to 27
        // are valid afterwards.
        initExerciseProgramList();
    }

    @Override
    public void init() {

    }

    @Override
    public void startSync() {

    }

    @Override
    public void setUserInfo() {

    }

    @Override
    public void setStepTarget(int target) {

    }

    @Override
    public void connect(String address) {
        // Only starts the connection; the outcome arrives later as CONNECTED or ERROR_CONNECT in
        // statusOfBTManagerChanged.
        mBTManager.connectFitmeter(address);
    }

    @Override
    public void disconnect() {
        if(this.mBTManager != null) {
            this.mBTManager.disconnect();
        }
    }

    public boolean getConnected()
    {
        return false;
    }

    @Override
    public void sendAuthNumber(String authNumber) {

    }

    @Override
    public void getActivityData() {
        if(mBTManager != null)
        {
            // The download runs on its own thread so the caller is not blocked. Results come back
            // through onReceiveAllFileComplete, not from this method.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(mBTManager != null)
                    {
                        isFileReceiving = true;
                        beforeFileReceving = false;
                        mBTManager.startDownload();
                    }

                }
            }).start();

        }
    }

    @Override
    public void setCurrentTime() {
        if(mBTManager != null)
        {
            // Runs on the caller's thread; the boolean is held in an effectively final local so
            // the lambda can post it to the main thread.
            boolean result = mBTManager.setCurrentTime();
            mMainHandler.post(() -> mEventCallback.setTimeResult(result));
        }
    }

    @Override
    public void checkDevice() {
        if(mBTManager != null)
        {
            // Lights the LED with two successive codes, waits, then turns it off, all on a
            // background thread. Any exception is swallowed, so the caller gets no result.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try{
                        if(mBTManager != null){
                            mBTManager.turnonled(163);
                            mBTManager.turnonled(161);
                        }
                        try {
                            // Keeps the LED lit for about two seconds; an interrupt only shortens
                            // the wait and the LED is still turned off.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if(mBTManager != null){
                            mBTManager.turnoffled();
                        }
                    }catch (Exception e){

                    }

                }
            }).start();

        }
    }

    @Override
    public void deleteAllData() {
        // Deletion runs synchronously on the caller's thread before the result is posted to the
        // main looper.
        boolean result = mBTManager.deleteAllFile();
        mMainHandler.post(() -> mEventCallback.deleteAllDataResult(result));
    }

    @Override
    public void registerEventCallback(BLEEventCallback callback) {
        // Replaces any earlier receiver. Events already posted but not yet run will go to the new
        // receiver, because each lambda reads the field when it executes.
        this.mEventCallback = callback;
    }

    @Override
    public void destroy() {
        mBTManager.release();
    }

    private void initExerciseProgramList()
    {
        // List order defines program ids: this first entry is id 0 and the last is id 27. The
        // VS_BMR entries (ids 0, 22 and 23) are treated as calorie programs by isCalorieType, so
        // their daily target is counted in calories; all others use minutes of continuous
        // exercise.
        mProgramList.add(new ExerciseProgram("칼로리 소비 운동프로그램", StrengthInputType.VS_BMR, 30 , 30 , 7 , 7 , 0 , 0 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("중강도 운동 프로그램", StrengthInputType.STRENGTH, 2 , 3 , 5 , 7 , 30 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("고강도 운동 프로그램", StrengthInputType.STRENGTH, 3 , 3 , 5 , 7 , 30 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("당뇨 운동프로그램", StrengthInputType.VO2MAX, 50 , 80 , 4 , 7 , 20 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("비만 운동프로그램", StrengthInputType.VO2MAX, 40 , 60 , 5 , 7 , 30 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("말기대사성질환 개선 운동프로그램", StrengthInputType.VO2MAX, 40 , 80 , 4 , 7 , 20 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("고지혈증 개선 운동프로그램", StrengthInputType.VO2R, 40 , 80 , 6 , 7 , 20 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("심근경색 개선 운동프로그램", StrengthInputType.VO2MAX, 40 , 80 , 3 , 7 , 20 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("혈관재생 개선 운동프로그램", StrengthInputType.VO2MAX, 40 , 80 , 4 , 7 , 20 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("심방세동 개선 운동프로그램", StrengthInputType.VO2MAX, 50 , 80 , 3 , 7 , 30 , 45 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("만성심부전 개선 운동프로그램", StrengthInputType.VO2MAX, 40 , 70 , 4 , 7 , 20 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("심장이식 개선 운동프로그램", StrengthInputType.VO2MAX, 40 , 80 , 3 , 7 , 30 , 45 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("고혈압 개선 운동프로그램", StrengthInputType.VO2R, 40 , 80 , 4 , 7 , 30 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("말초동맥질환 개선 운동프로그램", StrengthInputType.VO2MAX, 40 , 60 , 4 , 7 , 15 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("만성제한성폐질환 개선 운동프로그램", StrengthInputType.RPE, 11 , 13 , 3 , 5 , 20 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("심폐이식 개선 운동프로그램", StrengthInputType.RPE, 11 , 13 , 3 , 7 , 20 , 30 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("관절염 개선 운동프로그램", StrengthInputType.VO2MAX, 40 , 60 , 3 , 5 , 5 , 30 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("뇌졸중 개선 운동프로그램", StrengthInputType.VO2MAX, 40 , 70 , 3 , 5 , 20 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("소아마비 개선 운동프로그램", StrengthInputType.VO2MAX, 40 , 70 , 3 , 5 , 20 , 40 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("뇌성마비 개선 운동프로그램", StrengthInputType.VO2R, 40 , 85 , 3 , 5 , 20 , 40 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("암 개선 운동프로그램", StrengthInputType.VO2R, 40 , 60 , 3 , 5 , 5 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("에이즈 개선 운동프로그램", StrengthInputType.VO2R, 40 , 60 , 3 , 4 , 30 , 60 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("칼로리 소비 프로그램(고급)", StrengthInputType.VS_BMR, 50 , 50 , 7 , 7 , 0 , 0 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("칼로리 소비 프로그램(엘리트)", StrengthInputType.VS_BMR, 70 , 70 , 7 , 7 , 0 , 0 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("중강도 운동 프로그램(고급)", StrengthInputType.STRENGTH, 2 , 3 , 5 , 7 , 60 , 90 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("중강도 운동 프로그램(엘리트)", StrengthInputType.STRENGTH, 2 , 3 , 5 , 7 , 90 , 180 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("고강도 운동 프로그램(고급)", StrengthInputType.STRENGTH, 3 , 3 , 5 , 7 , 60 , 90 , false ,false, 0,0));
        mProgramList.add(new ExerciseProgram("고강도 운동 프로그램(엘리트)", StrengthInputType.STRENGTH, 3 , 3 , 5 , 7 , 90 , 180 , false ,false, 0,0));
    }

    /**
     * Works in two phases. First, all file bytes are fed into one ActivityParser; a file that
     * fails to parse is logged and skipped, so the remaining files still count. Second, each
     * resulting ActivityData becomes a DayActivity, and records with the same date are merged.
     * Returns null if parsing yields no activity data, or if any single record throws during the
     * second phase.
     */
    private List<DayActivity> parseData(List<ReceivedDataInfo> receivedData) {

        ActivityParser parser = new ActivityParser();


        for(int i=0; i<receivedData.size(); i++) {

            try {
                ReceivedDataInfo data = receivedData.get(i);

                // Files with null bytes are skipped without an error.
                if (data.getBytes() != null) {
                    parser.parse(data.getBytes());
                }
            }catch (DataParseException e) {
                Log.e(TAG,"기기로부터 받은 데이터 분석중에 오류가 발생했습니다. Index = "+i);
                Log.e(TAG,e.getMessage());
            }catch(HeaderParseException e) {
                Log.e(TAG,"기기로부터 받은 데이터 분석중에 헤더에서 오류가 발생했습니다. Index = "+i);
                Log.e(TAG,e.getMessage());
            }
        }

        List<ActivityData> dataList = parser.getActivityData();

        // Returning null here, rather than an empty list, is what onReceiveAllFileComplete turns
        // into onDataReceived(null).
        if(dataList.isEmpty())
        {
            Log.d(TAG,"기기로부터 받은 데이터를 분석한 활동 데이터가 없습니다.");
            return null;
        }


        List<DayActivity> returnDayActivityList = new ArrayList<DayActivity>();
        UserInfoForAnalyzer userInfoAnalyzer = CommonUtil.getUserInfoForAnalyzer(mUserInfo);

        for(int i=0; i<dataList.size(); i++)
        {
            try {
                ActivityData rawData = dataList.get(i);
                Log.e(TAG,"저장간격 : "+rawData.getSaveInterval());
                Log.e(TAG,"시작 시간 : "+rawData.getStartTime().getTimeString());
                Log.e(TAG,"SVM 갯수 : "+rawData.getSVMList().size());

                // The save interval is treated as seconds per sample: the day is split into 86400
                // / interval slots. An interval of 0 throws ArithmeticException below, which makes
                // the whole parse return null.
                int interval = (int)rawData.getSaveInterval();
                byte data = rawData.getSystemInfoResponse().getSystemInfo().getWearingPosition();
                WearingLocation wearingPosition = WearingLocation.WRIST;

                // A stored position of 0 or 1 keeps WRIST. A larger value n maps to
                // WearingLocation.values()[n - 1], so 3 selects the third constant. A value beyond
                // the enum's size throws, and the parse returns null.
                if(data>1)
                {
                    wearingPosition = WearingLocation.values()[rawData.getSystemInfoResponse().getSystemInfo().getWearingPosition() - 1];
                }

                // A program id outside 0 to 27 throws IndexOutOfBoundsException, which the catch
                // below turns into a null result.
                ExerciseProgram program = mProgramList.get(mUserInfo.getProgramid());



                ExerciseAnalyzer analyzer = new ExerciseAnalyzer(program , userInfoAnalyzer,wearingPosition,interval);
                List<Integer> svmlist = rawData.getSVMList();
                // metlist and steplist hold one slot per interval across 24 hours. For example, an
                // interval of 60 gives 1440 slots and an interval of 10 gives 8640.
                float[] metlist = new float[86400/(int)rawData.getSaveInterval()];
                int[] steplist = new int[86400/(int)rawData.getSaveInterval()];
                int myCalorie = 0;
                int myStep = 0;
                DayActivity myDayActivity =  new DayActivity(DeviceType.getDeviceType(mUserInfo.getDevicetype()));
                // list keeps the MET of every sample in arrival order. metlist instead places each
                // sample at its time of day and drops anything past midnight.
                float[] list = new float[svmlist.size()];


                myDayActivity.setWearinglocation(wearingPosition.Value);


                // slot of the start time within the day
                int idx = (rawData.getStartTime().getHour() * 60 * 60 + rawData.getStartTime().getMinute() * 60 + rawData.getStartTime().getSecond()) / interval;

                // Example: a start of 08:30:00 with interval 60 gives idx = 30600 / 60 = 510, so
                // sample j lands in slot 510 + j. Samples beyond slot 1439 still add to myCalorie
                // and list, but are left out of metlist.
                for(int j=0; j<svmlist.size(); j++)
                {
                    int svm = svmlist.get(j);
                    int calorie = analyzer.Calcuate_Calorie(svm);
                    float met = analyzer.Calculate_METbyCaloire(calorie);
                    list[j] = met;
                    myCalorie += calorie;

                    if((idx + j) < metlist.length)
                    {
                        metlist[idx+j] = met;
                    }
                }

                for(int j=0; j<steplist.length; j++)
                {
                    steplist[j] = 0;
                }




                // Steps use the same start-slot arithmetic as the MET samples, so step and MET
                // slots line up by time of day.
                if(rawData.getStepList().size() > 0)
                {
                    List<Integer> stepList = rawData.getStepList();
                    idx = (rawData.getStartTime().getHour() * 60 * 60 + rawData.getStartTime().getMinute() * 60 + rawData.getStartTime().getSecond()) / (int)rawData.getSaveInterval();

                    for(int j=0; j<stepList.size(); j++)
                    {
                        int step = stepList.get(j);

                        if ((idx + j) < steplist.length) {
                            steplist[idx + j] = step;
                        }
                    }

                }

                // The daily step total counts only steps that fit inside the day's slots; steps
                // past midnight are not counted.
                for(int j=0; j<steplist.length; j++)
                {
                    myStep += steplist[j];
                }

                // The analyzer returns four bucket totals, which are stored from index 0 (under
                // low) to index 3 (high).
                int[] strengthTimes = analyzer.MinutesforEachStrength(list);

                myDayActivity.setStrengthunderlow(strengthTimes[0]);
                myDayActivity.setStrengthlow(strengthTimes[1]);
                myDayActivity.setStrengthmedium(strengthTimes[2]);
                myDayActivity.setStrengthhigh(strengthTimes[3]);
                myDayActivity.setUserid(mUserInfo.getId());
                myDayActivity.setDate(rawData.getStartTime().getDateString());
                // The summed per-sample calorie values are divided by 1000 and rounded, for
                // example 123456 becomes 123.
                myDayActivity.setCalorie((int)Math.round(myCalorie / 1000.0));
                myDayActivity.setStep(myStep);
                myDayActivity.setMetlist(metlist);
                myDayActivity.setSteplist(steplist);
                myDayActivity.setSaveinterval(interval);
                myDayActivity.setProgramid(mUserInfo.getProgramid());
                myDayActivity.setAveragemet(analyzer.CalculateAverageMET(list));



                int achieveTarget = 0;
                // Calorie-type programs measure achievement as the day's calories. Other programs
                // measure it as total minutes of continuous exercise found in the per-sample MET
                // list.
                if(isCalorieType(mProgramList.get(mUserInfo.getProgramid()).getStrengthInputType())) {
                    achieveTarget = myDayActivity.getCalorie();
                }
                else {
                    List<ContinuousExerciseInfo> continuousList =  analyzer.getContinuousExercise(ContinuousCheckPolicy.Loosely_SumOverXExercise , list , rawData.getStartTime().getMilliSecond() ,  10 , 60 , 60 , 600);

                    if(continuousList.size() > 0)
                    {
                        for(ContinuousExerciseInfo myInfo : continuousList)
                        {
                            long timeSpan = myInfo.getTimeSpan() ;

                            // The division is integer division, done before Math.round, so partial
                            // minutes are dropped: a span of 150000 ms adds 2, not 3.
                            achieveTarget += Math.round(timeSpan / 60000L);
                        }
                    }
                }

                myDayActivity.setAchievetarget(achieveTarget);

                // The analyzer methods take lists, so the day-slot arrays are boxed element by
                // element, and empty slots are included as zeros.
                List<Float> myMetList = new ArrayList<Float>();
                for(int j=0; j<metlist.length; j++)
                    myMetList.add(metlist[j]);

                FatAndCarbonhydrateConsumtion fatandCarbo = analyzer.getFatandCarbonhydrate(myMetList , interval);
                float myFatBurned = fatandCarbo.getFatBurned(); //지방소비 그램
                float carbonhydrate = fatandCarbo.getCarbonhydrateBurned(); //탄수화물 소비 그램

                List<Integer> stepList = new ArrayList<Integer>();
                for(int j=0; j<steplist.length; j++)
                    stepList.add(steplist[j]);

                // Distance is derived from the time-aligned MET and step slots together with the
                // analyzer's view of the user.
                double distance = ExerciseAnalyzer.getDistanceFrmMETArrayAndStepArray(myMetList , stepList, userInfoAnalyzer);
                myDayActivity.setDistance((float)distance);



                // Several ActivityData records can share a date. The later one is folded into the
                // earlier DayActivity with add and is not appended, so the result has at most one
                // entry per date string.
                int contained = 0;
                if(returnDayActivityList.size() > 0)
                {
                    for(int j=0; j<returnDayActivityList.size(); j++)
                    {
                        DayActivity sameDateActivity = returnDayActivityList.get(j);

                        if(myDayActivity.getDate().equals(sameDateActivity.getDate()))
                        {
                            sameDateActivity.add(myDayActivity);
                            contained = 1;
                            break;
                        }
                    }
                }

                if(contained == 0) {
                    returnDayActivityList.add(myDayActivity);
                }
            } catch (Exception e) {
                Log.e(TAG,e.getMessage());
                return null;
            }
        }

        // convert runs once per date, after all merging, so each call sees the combined values.
        for(int i=0; i<returnDayActivityList.size(); i++){

            DayActivity myDayActivity = returnDayActivityList.get(i);
            myDayActivity.convert();
        }

        return returnDayActivityList;
    }

    /**
     * True only for CALORIE, CALORIE_SUM and VS_BMR; every other type counts continuous-exercise
     * minutes.
     */
    private boolean isCalorieType(StrengthInputType pType)
    {
        boolean result = false;

        if(pType == StrengthInputType.CALORIE || pType == StrengthInputType.CALORIE_SUM || pType == StrengthInputType.VS_BMR)
        {
            result = true;
        }

        return result;
    }


    /**
     * Called by the BTManager on its own threads; each event meant for the receiver is posted to
     * mMainHandler before it touches mEventCallback.
     */
    private FitmeterEventCallback fitmeterEventCallback = new FitmeterEventCallback() {
        @Override
        public void statusOfBTManagerChanged(final ConnectionStatus status) {
            // Only ERROR_CONNECT, CONNECTED and DISCONNECTED reach mEventCallback; power-state
            // changes are only logged.
            switch(status)
            {
                case ERROR_CONNECT:
                    mMainHandler.post(() -> mEventCallback.deviceError());
                    break;
                case CONNECTED:
                    Log.d(TAG,"CONNECTED");
                    mMainHandler.post(() -> mEventCallback.deviceConnected());
                    break;
                case DISCONNECTED:
                    Log.d(TAG,"DISCONNECTED");
                    mMainHandler.post(() -> mEventCallback.deviceDisconncted());
                    break;
                case POWERDOWN:
                    Log.d(TAG,"Power Down");
                    break;
                case POWERON:
                    Log.d(TAG,"Power On");
                    break;
            }
        }

        @Override
        public void receiveCompleted(int filenumber, int fileCount, byte[] bytes) {


        }

        // Every path posts onDataReceived exactly once. A failed transfer or an empty batch posts
        // null straight away. A non-empty batch is parsed on a new thread, then posts either the
        // day list or null when parseData finds nothing usable or fails.
        public void onReceiveAllFileComplete(final List<ReceivedDataInfo> receiveDataArray, boolean success)
        {
            if(success)
            {
                if(receiveDataArray != null && receiveDataArray.size() > 0)
                {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            isFileReceiving = false;

                            if(receiveDataArray.isEmpty() == true)
                            {
                                Log.d(TAG,"기기에 데이터가 없습니다..");
                                mMainHandler.post(() -> mEventCallback.onDataReceived(null));
                            }
                            else {

                                // Parsing runs off the BTManager callback thread, and only the
                                // finished result is handed to the main looper.
                                List<DayActivity> myList = parseData(receiveDataArray);

                                if (myList == null) {
                                    mMainHandler.post(() -> mEventCallback.onDataReceived(null));
                                } else {
                                    mMainHandler.post(() -> mEventCallback.onDataReceived(myList));
                                }
                            }
                        }
                    }).start();

                }
                else
                {
                    // The device has no files.
                    isFileReceiving = false;
                    mMainHandler.post(() -> mEventCallback.onDataReceived(null));
                }
            }
            else
            {
                mMainHandler.post(() -> mEventCallback.onDataReceived(null));
            }

        }

        @Override
        public void onProgressValueChnaged(int pCompletedSize, int pTotalSize) {
            // Only the completed size is forwarded; pTotalSize is not passed on to the receiver.
            mMainHandler.post(() -> mEventCallback.progressValue(pCompletedSize));
        }

    };


}
