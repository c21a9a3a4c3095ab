package com.bravador.blifelib.sleepanalysis;

import java.util.Calendar;

/**
 * 하루 치 데이터
 */
public class DayRawData {
    //데이터 간 x축 간격(초)
    public int dataIntervalSeconds;
    //설정한 x축 간격대로 저장된 배열
    public float[] metArray;
    //시작 시간
    public Calendar startTime;

    /**
     * metArray keeps the passed array itself, not a copy. Index i covers startTime plus i *
     * dataIntervalSeconds.
     */
    public DayRawData(Calendar startTime, int dataIntervalSeconds, float[] activityAmountArray)
    {
        this.metArray = activityAmountArray;
        this.startTime = startTime;
        this.dataIntervalSeconds = dataIntervalSeconds;
    }
}
