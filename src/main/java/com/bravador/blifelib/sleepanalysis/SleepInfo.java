package com.bravador.blifelib.sleepanalysis;

import java.util.ArrayList;
import java.util.List;

/**
 수면 정보를 표현하는 Class
 */

public class SleepInfo {
    // 수면 시작 시점
    public long AsleepTime;
    //수면이 끝난 시점
    public long AwakeTime;
    //수면 중 small activity의 지속 시간
    public long SmallActivityDuration;
    //수면 중 잠깨었던 시간
    public long AwakenDuration;

    //합쳐진 2 수면 사이에서 발견된 잠깐 깻던 시간들
    public List<ShortGapBetweenSleeps> GapsBetweenSleeps;

    /**
     * Times are epoch milliseconds. Trimming runs before filling, so durations use the trimmed
     * range.
     */
    public SleepInfo(long AsleepTime, long AwakeTime, DayRawData rawData, SleepAnalyzerParam param)
    {
        this.AsleepTime = AsleepTime;
        this.AwakeTime = AwakeTime;
        GapsBetweenSleeps = new ArrayList<>();
        makeupSleepInfo(rawData, param);
    }
    private void makeupSleepInfo(DayRawData rawData, SleepAnalyzerParam param) {
        //생성된 수면 정보에서 잠드는 시간과 깨는 시간의 잘못된 부분을 수정한다.
        trimSleepInfo(rawData, param);
        //수면 중 움직임이 있었던 시간을 채운다.
        fillActivitiesDurationsInTheSleep(rawData, param);
    }
    //수면시간 분석하여 처리할 때 사용
    public SleepInfo(long AsleepTime, long AwakeTime, long SmallActivityDuration, long AwakenDuration)
    {
        // No raw data is read. Durations are taken as given.
        this.AsleepTime = AsleepTime;
        this.AwakeTime = AwakeTime;
        this.SmallActivityDuration = SmallActivityDuration;
        this.AwakenDuration = AwakenDuration;

        GapsBetweenSleeps = new ArrayList<>();
    }

    /**
     수면 구간의 시작과 끝에서 MET 값이 1을 넘는(움직임이 있는) 부분을 잘라낸다.
     */
    private void trimSleepInfo(DayRawData rawData, SleepAnalyzerParam param) {
        //수면 구간의 시작 인덱스
        int trimAsIdx = (int)((this.AsleepTime - rawData.startTime.getTimeInMillis()) / 1000);
        //수면 구간의 마지막 인덱스
        int trimAwIdx = (int)((this.AwakeTime - rawData.startTime.getTimeInMillis()) / 1000);

        //초 단위를 인덱스로 변환
        trimAsIdx /= rawData.dataIntervalSeconds;
        // The awake time is exclusive, so its index is decreased to the last sample inside the
        // sleep.
        trimAwIdx /= rawData.dataIntervalSeconds;//끝 시점은 구간에 포함되지 않으므로 1빼줌.
        trimAwIdx -= 1;

        int trimTime = 0;
        // Leading samples above 1.0 move the start forward, at most to the awake time. Two such
        // samples at 60 s add 120000 ms.
        for (int index = trimAsIdx; index <= trimAwIdx; index++) {
            if (!(rawData.metArray[index] > 1f)) {
                break;
            }
            else
                trimTime += rawData.dataIntervalSeconds;
        }

        this.AsleepTime += trimTime * 1000;
        trimAsIdx += trimTime / rawData.dataIntervalSeconds;

        trimTime = 0;
        // Stops above the first sample kept at the start. The negative trimTime shortens AwakeTime.
        for (int index = trimAwIdx; index > trimAsIdx; index--) {
            if (!(rawData.metArray[index] > 1f)) {
                break;
            }
            else
                trimTime -= rawData.dataIntervalSeconds;
        }
        this.AwakeTime += trimTime * 1000;
    }

    /**
     * rawData에서 해당 수면 구간 중 MET 값이 1을 넘었던 시간을 찾아내 SmallActivityDuration을 채운다.
     */
    private void fillActivitiesDurationsInTheSleep(DayRawData rawData, SleepAnalyzerParam param) {
        //수면 시작 시점의 인덱스,한 일자의 인덱스=0
        int fromIdx = ((int)((this.AsleepTime - rawData.startTime.getTimeInMillis()) / 1000)) / rawData.dataIntervalSeconds;
        //수면 구간의 passIdx 갯수
        int passIdx = (int) (this.getSleepTime() / 1000) / rawData.dataIntervalSeconds;

        // Counts every sample above 1.0, without the param threshold that ShortGapBetweenSleeps
        // uses.
        int tempSmallActivityDuration = 0; //초

        for(int index = fromIdx; index < fromIdx + passIdx; index++) {
            if(rawData.metArray[index] > 1.0)
                tempSmallActivityDuration += rawData.dataIntervalSeconds;
        }

        //밀리초 단위로 변환
        this.SmallActivityDuration = tempSmallActivityDuration * 1000;
    }

    /*
    특정 구간의 sleep time 반환
     */
    public long getSleepTime() {
        // Result in milliseconds.
        return AwakeTime - AsleepTime;
    }

    public enum KindOfActivityInTheSleep
    {
        None,//생동이 없음
        Flipping,//몸 뒤척이기
        Awaken,//깨어나 있음
    }
}
