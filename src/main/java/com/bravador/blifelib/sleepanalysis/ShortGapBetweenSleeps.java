package com.bravador.blifelib.sleepanalysis;

/**
 * 텀이 짧은 2개의 수면 사이의 잠깐 깬 시간들을 표현
 */
public class ShortGapBetweenSleeps {
    public long SmallActivityDuration;//밀리초
    public long AwakenDuration;//밀리초
    public long timeSpan;//밀리초
    public long From;//밀리초
    /**
     * from and timeSpan are in epoch milliseconds and must lie inside rawData, because the loop
     * indexes metArray directly.
     */
    public ShortGapBetweenSleeps(long from, long timeSpan, DayRawData rawData, SleepAnalyzerParam param)
    {
        this.timeSpan = timeSpan;
        this.From = from;
        FillActivitiesDurationsInTheSleep(rawData, param);
    }

    /**
     * metData에서 해당 구간의 작은 움직임, 잠깨었을 때의 시간을 채운다.
     */
    private void FillActivitiesDurationsInTheSleep(DayRawData rawData, SleepAnalyzerParam param) {
        //구간 시작 시점의 인덱스,한 일자의 인덱스=0
        int fromIdx = ((int)((From - rawData.startTime.getTimeInMillis()) / 1000)) / rawData.dataIntervalSeconds;
        //구간의 passIdx 갯수
        int passIdx = (int)(timeSpan / 1000) / rawData.dataIntervalSeconds;

        int tempSmallActivityDuration = 0; //초
        int tempAwakenDuration = 0; //초

        // Indices come from integer division, so a partial interval is dropped. For example, a 90
        // s gap at a 60 s interval scans only one sample.
        for(int index = fromIdx; index < fromIdx + passIdx; index++) {
            SleepAnalyzerParam.StrengthOfActivityInSleep res = param.getStrengthOfActivityInSleep(rawData.metArray[index]);
            // NOData and MINMET samples add to neither duration.
            switch(res) {
                case SmallActivity: tempSmallActivityDuration += rawData.dataIntervalSeconds; break;
                case Awaken: tempAwakenDuration += rawData.dataIntervalSeconds; break;
            }
        }

        //밀리초 단위로 변환
        this.SmallActivityDuration = tempSmallActivityDuration * 1000;
        this.AwakenDuration = tempAwakenDuration * 1000;
    }
}
