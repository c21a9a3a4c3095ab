/*
 * Turns one day of MET samples into a list of SleepInfo periods. getSleepInfo builds three arrays
 * with one entry per sample: small-activity flags from a moving average of MET, take-off flags
 * from long runs of MET at exactly the lower bound, and lay-down flags from the share of small
 * activity in a sliding window. Runs of lay-down samples become SleepInfo objects, close
 * neighbours are merged, and periods outside the recognition range or too short are dropped. Every
 * threshold comes from the SleepAnalyzerParam held in param. getLongestSleepInfoOfTheDay then
 * picks one period from such a list.
 */
package com.bravador.blifelib.sleepanalysis;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SleepAnalyzer {
    public SleepAnalyzerParam param;
    private final String TAG = SleepAnalyzer.class.getSimpleName();

    public SleepAnalyzer(SleepAnalyzerParam param)
    {
        // A null argument falls back to a parameter object with all default values.
        if(param == null) this.param = new SleepAnalyzerParam();
        else this.param = param;
    }

    /**
     1일 치 metArray데이터에서 잠이든 시점을 알아내 기록한다.
     */
    public List<SleepInfo> getSleepInfo(DayRawData rawData, Calendar dayToGetSleepInfo) throws Exception
    {
        // Throws when the sample interval is longer than the small-activity window. The three
        // arrays built here all have metArray's length, so one index addresses the same sample in
        // each.
        SleepAnalyzer.SmallActivityEnum[] saeArray = makeSmallActivityDetermineArray(rawData.dataIntervalSeconds, rawData.metArray);
        //기준 이하의 MET 값이 오래 지속된(기기 미착용) 인덱스 배열생성
        boolean[] takeOffArray = makeTakeOffDeterminArray(rawData.dataIntervalSeconds, rawData.metArray);
        //누워있는 인덱스 배열 생성
        SleepAnalyzer.LayDownEnum[] layDownArray = makeLayDownDetermineArray(rawData.dataIntervalSeconds, saeArray, takeOffArray);
        // The millis of dayToGetSleepInfo serve as the midnight reference both for choosing the
        // merge threshold and for the recognition-range check below.
        List<SleepInfo> sleepInfoList = getSleepInfoList(rawData, layDownArray, takeOffArray, dayToGetSleepInfo.getTimeInMillis());
        //수면시간 여부(새벽 0시-6시 이내 등) 체크하여 리스트에서 삭제
        for(int index = sleepInfoList.size() - 1; index >= 0; index--)
        {
            // The loop runs backwards so that removing an entry never shifts an index that is
            // still to be visited.
            if(!param.isSleepInRecognitionRange(sleepInfoList.get(index).AsleepTime, sleepInfoList.get(index).AwakeTime, dayToGetSleepInfo.getTimeInMillis()))
                sleepInfoList.remove(index);
        }

        //일정 시간(분) 값 이하의 수면 기록 삭제
        for(int index = sleepInfoList.size() - 1; index >= 0; index--)
        {
            // Minutes are truncated, so with the default minimum of 60 a sleep of 59 min 59 s
            // counts as 59 and is removed.
            if((int)(sleepInfoList.get(index).getSleepTime() / 60000) < param.MinimumMinutesOfSleep)
                sleepInfoList.remove(index);
        }
        return sleepInfoList;
    }

    /**
     해당 일자의 날짜 경계(오전 0시) 시점을 집어넣으면
     그 시점 이후에 끝난 수면 중 가장 길게 잤던 수면 정보를 반환한다.
     @param dayFirstTimeinMillis 해당 일자의 오전 0시 Millis값
     */
    public SleepInfo getLongestSleepInfoOfTheDay(long dayFirstTimeinMillis, List<SleepInfo> sleepInfoList) {
        //이전 날짜에 끝난 수면 정보는 삭제
        if(sleepInfoList == null)
            return null;
        // The passed list itself is changed: entries whose AwakeTime is before
        // dayFirstTimeinMillis are removed from it.
        int sleepInfoCnt = sleepInfoList.size();
        if(sleepInfoCnt == 0)
            return null;
        for(int index = sleepInfoCnt - 1; index >= 0; index--)
        {
            if(sleepInfoList.get(index).AwakeTime < dayFirstTimeinMillis) {
                sleepInfoList.remove(index);
            }
        }

        //남은 수면 중 가장 긴 수면 시간 찾기
        SleepInfo nightSleepInfo = null;
        // The strict comparison keeps the first longest entry met; since the scan runs from the
        // end, ties go to the higher index.
        for(int index = sleepInfoList.size() - 1; index >= 0; index--)
        {
            if(nightSleepInfo == null)
                nightSleepInfo = sleepInfoList.get(index);
            else if(nightSleepInfo.getSleepTime() < sleepInfoList.get(index).getSleepTime())
                nightSleepInfo = sleepInfoList.get(index);
        }
        // Only reached when no entry is left after the removal above.
        if(nightSleepInfo == null) {
            //해당하는 수면을 찾지 못하였음.
            return null;
        }
        return nightSleepInfo;
    }

    /**
     * Each run of samples that are IsLayDown and not flagged as take-off becomes a SleepInfo whose
     * end is the time of the first sample after the run. Example: start T, 60 s interval, run at
     * indices 10 to 19 gives asleep T+600000 and awake T+1200000.
     */
    private List<SleepInfo> getSleepInfoList(DayRawData rawData, SleepAnalyzer.LayDownEnum[] layDownArray, boolean[] takeOffArray, long currentDayMillis)
    {
        long asleepTime = rawData.startTime.getTimeInMillis();
        List<SleepInfo> sleepInfoList = new ArrayList<>();
        // Used only as a flag: 0 outside a run, 1 inside one.
        int layDownCounter = 0;

        for(int idx = 0; idx < takeOffArray.length; idx++)
        {
            if(takeOffArray[idx] || layDownArray[idx] != SleepAnalyzer.LayDownEnum.IsLayDown)
            {
                if(layDownCounter != 0)
                    sleepInfoList.add(new SleepInfo(asleepTime, rawData.startTime.getTimeInMillis() + rawData.dataIntervalSeconds * idx * 1000, rawData, param));
                layDownCounter = 0;
            }
            else if(layDownCounter == 0)
            {
                //누워있는 구간이 시작된 경우
                asleepTime = rawData.startTime.getTimeInMillis() + rawData.dataIntervalSeconds * idx * 1000;
                layDownCounter=1;
            }
        }
        // A run still open at the last sample is closed at the end of the data, startTime plus
        // length times interval.
        if(layDownCounter != 0) {
            //수면정보 저장이 필요한데 빠진 경우 저장
            sleepInfoList.add(new SleepInfo(asleepTime, rawData.startTime.getTimeInMillis() + takeOffArray.length * rawData.dataIntervalSeconds * 1000, rawData, param));
        }

        sleepInfoList = mergyTheSleeps(sleepInfoList, rawData, currentDayMillis);
        return sleepInfoList;
    }

    /**
     일정 간격 간 흩어진 수면 정보가 있을질대, 서로 다른 수면으로 취급하지 않고 하나로 묶는다.
     */
    private List<SleepInfo> mergyTheSleeps(List<SleepInfo> oldSleepInfoList, DayRawData rawData, long currentDayMillis)
    {
        // Merges adjacent pairs in place until a full pass finds none. After each merge index
        // becomes -1, so the next pass starts again at the first pair, and the size is reread
        // because the list shrank.
        int sleepInfoListSize = oldSleepInfoList.size();
        for(int index = 0; index < sleepInfoListSize - 1; index++)
        {
            SleepInfo preSleep = oldSleepInfoList.get(index);
            SleepInfo currentSleep = oldSleepInfoList.get(index+1);

            if(mustMergy(preSleep, currentSleep, currentDayMillis))
            {
                SleepInfo mergySleep = mergySleepInfo(oldSleepInfoList.get(index), oldSleepInfoList.get(index + 1), rawData);
                oldSleepInfoList.remove(oldSleepInfoList.get(index + 1));
                oldSleepInfoList.set(index, mergySleep);//처음부터 다시 탐색한다.
                sleepInfoListSize = oldSleepInfoList.size();
                index = -1;
            }
        }

        return oldSleepInfoList;
    }

    private SleepInfo mergySleepInfo(SleepInfo preSleepInfo, SleepInfo currentSleepInfo, DayRawData rawData)
    {
        // The merged period spans from the earlier start to the later end and sums both duration
        // pairs. The whole gap is then added to AwakenDuration and recorded as a
        // ShortGapBetweenSleeps, with gaps kept in time order.
        SleepInfo resSleepInfo = new SleepInfo(
                preSleepInfo.AsleepTime,
                currentSleepInfo.AwakeTime,
                preSleepInfo.SmallActivityDuration + currentSleepInfo.SmallActivityDuration,
                preSleepInfo.AwakenDuration + currentSleepInfo.AwakenDuration
        );

        resSleepInfo.GapsBetweenSleeps = new ArrayList<>();
        resSleepInfo.GapsBetweenSleeps.addAll(preSleepInfo.GapsBetweenSleeps);
        ShortGapBetweenSleeps unSleeps = new ShortGapBetweenSleeps (preSleepInfo.AwakeTime, currentSleepInfo.AsleepTime - preSleepInfo.AwakeTime, rawData, param);
        resSleepInfo.GapsBetweenSleeps.add(unSleeps);
        resSleepInfo.AwakenDuration += unSleeps.timeSpan;
        resSleepInfo.GapsBetweenSleeps.addAll(currentSleepInfo.GapsBetweenSleeps);
        return resSleepInfo;
    }

    /**
     * The gap uses the in-range threshold (default 90 min) when it starts at or after the range
     * start and ends by the range end relative to midnight, otherwise the outside threshold
     * (default 30). Example: 01:00 to 02:10 is 70 min inside, so merged; 23:00 to 23:40 starts at
     * minute -60, is outside, and 40 is not below 30.
     */
    private boolean mustMergy(SleepInfo preSleepInfo, SleepInfo currentSleepInfo, long currentDayMillis) {
        long betweenSleepsDuration = currentSleepInfo.AsleepTime - preSleepInfo.AwakeTime;
        int sleepMinutesForGap = param.DurationMinutesForMinAwakeBetweenSleep;
        if(param.isOutSideOfDurationMinutesForMinAwakeBetweenSleepRange(preSleepInfo.AwakeTime, currentSleepInfo.AsleepTime, currentDayMillis)) {
            sleepMinutesForGap = param.DurationMinutesForMinAwakeBetweenSleep_outSide;
        }
        if((int)(betweenSleepsDuration / 60000) < sleepMinutesForGap)
            return true;
        return false;
    }

    /**
     * Values below 1.0 are treated as missing samples.
     */
    private boolean isEmptyMET(float met) {
        if(met < 1.0)
            return true;
        else return false;
    }
    /**
     DurationMinutesForDetermineSmallActivity 기간의 MET 이동 평균이 MinumMETOfSmallActivity보다 낮으면
     IsSmallActivity로 판정한다.
     */
    private SleepAnalyzer.SmallActivityEnum[] makeSmallActivityDetermineArray(int intervalSeconds, float[] metArray) throws Exception {
        if(intervalSeconds > param.DurationMinutesForDetermineSmallActivity * 60)
            throw new Exception("데이터 저장간격이 small activity판단 기준 시간보다 클 수 없습니다.");

        SleepAnalyzer.SmallActivityEnum[] responseArray;
        List<SleepAnalyzer.SmallActivityEnum> responseArrayList = new ArrayList<SleepAnalyzer.SmallActivityEnum>();
        // Window length in samples; with defaults 1 min and a 60 s interval it is 1, so each
        // sample is judged alone.
        int checkingArrayLength = param.DurationMinutesForDetermineSmallActivity * 60 / intervalSeconds;
        List<Float> metValuesOfTimePeriod = new ArrayList<>();
        boolean timePeriodFull = false;

        for(float metValue : metArray)
        {
            if(isEmptyMET(metValue))
            {
                // A missing sample empties the window, so an average never spans a gap in the
                // data.
                responseArrayList.add(SleepAnalyzer.SmallActivityEnum.NoData);
                metValuesOfTimePeriod.clear();
                timePeriodFull = false;
                continue;
            }
            else{
                metValuesOfTimePeriod.add(metValue);
            }

            //평균 값이 기준보다 낮을 경우 IsSmallActivity로 판정
            if(timePeriodFull){
                // Once full, the oldest value is dropped after each add, keeping the window at
                // checkingArrayLength. Until then the average covers the partial window.
                metValuesOfTimePeriod.remove(0);
            }
            else if(metValuesOfTimePeriod.size()==checkingArrayLength)
            {
                timePeriodFull = true;
            }

            // The window always holds the value just added, so it is never empty here. With the
            // default 1.001 a sample of exactly 1.0 counts as small activity.
            if(average(metValuesOfTimePeriod) < param.MinumMETOfSmallActivity)
                responseArrayList.add(SleepAnalyzer.SmallActivityEnum.IsSmallActivity);
            else
                responseArrayList.add(SleepAnalyzer.SmallActivityEnum.NotSmallActivity);
        }
        responseArray = new SleepAnalyzer.SmallActivityEnum[responseArrayList.size()];
        responseArray = responseArrayList.toArray(responseArray);
        return responseArray;
    }
    /**
     DurationMinutesForDetermineLayDown 기간 중 IsSmallActivity의 비율이 기준 이상이면
     그 기간 전체를 IsLayDown으로 채움.
     */
    private SleepAnalyzer.LayDownEnum[] makeLayDownDetermineArray(int intervalSeconds, SleepAnalyzer.SmallActivityEnum[] saeArray, boolean[] takeOffIndexArray) throws Exception
    {
        SleepAnalyzer.LayDownEnum[] layDownArray = new SleepAnalyzer.LayDownEnum[saeArray.length];

        // Default 60 min at 60 s gives a 60-sample window.
        int checkingArrayLength = param.DurationMinutesForDetermineLayDown * 60 / intervalSeconds;
        List<Boolean> checkingArrayWithZero = new ArrayList<>();
        boolean checkingArrayFull = false;
        int amountOfOneInPeriod = 0;

        for(int idx = 0; idx < saeArray.length; idx++)
        {
            // Set first so that an index not later overwritten, either here or by the backward
            // fill below, stays NotLayDown.
            layDownArray[idx] = SleepAnalyzer.LayDownEnum.NotLayDown;

            // NoData and take-off samples both reset the window and count, so any full window
            // covers only contiguous usable samples and the backward fill never reaches them.
            if(saeArray[idx] == SleepAnalyzer.SmallActivityEnum.NoData)
            {
                layDownArray[idx] = SleepAnalyzer.LayDownEnum.NoData;
                checkingArrayWithZero.clear();
                amountOfOneInPeriod = 0;
                checkingArrayFull = false;
                continue;
            }

            if(takeOffIndexArray[idx])
            {
                layDownArray[idx] = SleepAnalyzer.LayDownEnum.TakeOff;
                checkingArrayWithZero.clear();
                amountOfOneInPeriod = 0;
                checkingArrayFull = false;
                continue;
            }

            boolean periodValue = saeArray[idx] == SleepAnalyzer.SmallActivityEnum.IsSmallActivity;
            checkingArrayWithZero.add(periodValue);
            if(periodValue)
            {
                ++amountOfOneInPeriod;
            }

            //해당 인덱스 첫 번째 배열 끝날때까지 처리
            if(!checkingArrayFull) {
                if (checkingArrayWithZero.size() == checkingArrayLength) {
                    checkingArrayFull = true;
                }
            }
            else {
                // When the window slides, the count loses the oldest value if it was small
                // activity before that value is removed.
                if(checkingArrayWithZero.get(0))
                {
                    --amountOfOneInPeriod;
                }
                checkingArrayWithZero.remove(0);
            }

            if(!checkingArrayFull)
            {
                continue;
            }
            // With defaults this needs at least 54 of 60 samples (0.9) to be small activity.
            if(amountOfOneInPeriod * 1.0/checkingArrayLength >= param.MinimumRateOfSmallActivityForDetermineLayDown)
            {
                // Marks the whole current window, not only idx, so a qualifying hour is lying down
                // from its first sample.
                for(int innerIdx = idx-checkingArrayLength+1; innerIdx <= idx; innerIdx++)
                {
                    if(layDownArray[innerIdx] == SleepAnalyzer.LayDownEnum.NoData)
                        throw new Exception("code error in makeLayDownDetermineArray: no data occur");
                    if(layDownArray[innerIdx] == SleepAnalyzer.LayDownEnum.IsLayDown)
                        continue;
                    layDownArray[innerIdx] = SleepAnalyzer.LayDownEnum.IsLayDown;
                }
            }
        }
        return layDownArray;

    }

    /**
     MET 값이 MinimumMETOfTakeOff 이하로 DurationMinutesForDetermineTakeOff 이상 지속된 구간에 true채움
     */
    private boolean[] makeTakeOffDeterminArray(int intervalSeconds, float[] metArray) {
        boolean[] takeOffIdxArray = new boolean[metArray.length];
        int takeOffIdxCnt=0;
        // Run length needed for take-off; default 120 min at 60 s is 120 samples.
        int residualIdxCheckRange = param.DurationMinutesForDetermineTakeOff * 60 / intervalSeconds;

        for(int idx = 0; idx < metArray.length; idx++)
        {
            takeOffIdxArray[idx] = false;
            // A sample ends the current run when it is missing (below 1.0) or above
            // MinimumMETOfTakeOff; with the default of 1.0 only samples of exactly 1.0 extend a
            // run.
            if(isEmptyMET(metArray[idx]) || metArray[idx] > param.MinimumMETOfTakeOff)
            {
                // The finished run, indices idx-takeOffIdxCnt to idx-1, is flagged only if it
                // reached the required length.
                if(takeOffIdxCnt >= residualIdxCheckRange)
                {
                    //미착용으로 판정한다
                    for(int innerIdx = idx - takeOffIdxCnt; innerIdx < idx; innerIdx++)
                    {
                        takeOffIdxArray[innerIdx] = true;
                    }
                }
                takeOffIdxCnt=0;
            }
            else
            {
                takeOffIdxCnt++;
            }
        }

        // A qualifying run that lasts to the final sample is flagged here, since no later sample
        // closes it.
        if(takeOffIdxCnt>=residualIdxCheckRange)
        {
            for(int innerIdx = metArray.length - takeOffIdxCnt; innerIdx < metArray.length; innerIdx++)
            {
                takeOffIdxArray[innerIdx] = true;
            }
        }
        return takeOffIdxArray;
    }

    /**
     * 실수 부동소수점 리스트의 평균 값을 구하여 반환
     */
    private double average(List<Float> amountList)
    {
        // Called only with a non-empty list, so the division never has a zero size.
        float sum = 0.0f;
        for(int idx = 0; idx< amountList.size(); idx++)
        {
            sum += amountList.get(idx);
        }
        return sum/amountList.size();
    }


    public enum SmallActivityEnum
    {
        NoData,
        NotSmallActivity,
        IsSmallActivity,
    }
    /**
     * getSleepInfoList treats only IsLayDown as lying; any other value ends a run.
     */
    public enum LayDownEnum
    {
        TakeOff,
        NoData,
        NotLayDown,
        IsLayDown,
    }

    public enum TakeOffEnum
    {
        NoData,
        NotTakeOff,
        IsTakeOff,
    }

}
