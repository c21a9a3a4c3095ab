package com.bravador.blifelib.sleepanalysis;

/**
 * All thresholds are public and may be changed per instance. The final fields only hold the
 * starting values.
 */
public class SleepAnalyzerParam {

    /**
     * 해당 MET 값 미만의 평균이면 작은 움직임(가만히 있는 상태)이라고 표현한다.
     */
    final double  defaultMinumMETOfSmallActivity= 1.001;
    /**
     * With 1.001, only samples averaging between 1.0 and 1.001 count as small activity.
     */
    public double MinumMETOfSmallActivity= defaultMinumMETOfSmallActivity;

    /**
     * MET 값이 이 값 이하로 DurationMinutesForDetermineTakeOff 이상 지속될 경우
     * 기기를 착용하지 않은 것으로 간주한다.
     */
    final double  defaultMinimumMETOfTakeOff=1.0;
    public double MinimumMETOfTakeOff=defaultMinimumMETOfTakeOff;

    /**
     * 누워있는지 판정하기 위한 평가 기간(분).
     */
    final int  defaultDurationMinutesForDetermineLayDown=60;
    public int DurationMinutesForDetermineLayDown=defaultDurationMinutesForDetermineLayDown;

    /**
     * DurationMinutesForDetermineLayDown 기간 중 small activity 판정 비율이 이 값 이상일 경우
     * 누워있다고 판단한다.
     */
    final double  defaultMinimumRateOfSmallActivityForDetermineLayDown=0.9;
    public double MinimumRateOfSmallActivityForDetermineLayDown=defaultMinimumRateOfSmallActivityForDetermineLayDown;

    /**
     * 기기 미착용으로 판정하기 위한 지속 시간(분).
     */
    final int  defaultDurationMinutesForDetermineTakeOff=120;
    public int DurationMinutesForDetermineTakeOff=defaultDurationMinutesForDetermineTakeOff;

    /**
     * 두 번의 다른 수면 행동이 이 시간의 폭 안에 있을 경우 잠깨었던 시간을 합쳐서 하나의 수면으로 간주한다.
     */
    final int  defaultDurationMinutesForMinAwakeBetweenSleep=90;
    public int DurationMinutesForMinAwakeBetweenSleep=defaultDurationMinutesForMinAwakeBetweenSleep;

    /**
     * small activity를 판단하기 위한 기준 평가 기간
     */
    final int  defaultDurationMinutesForDetermineSmallActivity=1;
    public int DurationMinutesForDetermineSmallActivity=defaultDurationMinutesForDetermineSmallActivity;

    /**
     * 수면 사이 간격이 InsideRange 범위 밖에 있을 때 수면을 합치는 기준 시간(분).
     */
    final int defaultDurationMinutesForMinAwakeBetweenSleep_outSide = 30;
    public int DurationMinutesForMinAwakeBetweenSleep_outSide = defaultDurationMinutesForMinAwakeBetweenSleep_outSide;

    /**
     * 수면 사이 간격이 자정으로부터 이 범위(분) 안에 있으면 DurationMinutesForMinAwakeBetweenSleep를 적용한다.
     */
    final double defaultInsideRangeMinutesFromMidNight_Start = 0;
    final double defaultInsideRangeMinutesFromMidNight_End = 6 * 60;
    public double InsideRangeMinutesFromMidNight_Start = defaultInsideRangeMinutesFromMidNight_Start;
    public double InsideRangeMinutesFromMidNight_End = defaultInsideRangeMinutesFromMidNight_End;


    final int defaultSleepRecognitionRangeTimeSpanFromMidNight_Start = 0;
    final int defaultSleepRecognitionRangeTimeSpanFromMidNight_End = 6 * 60;
    /**
     인식된 수면 기록이 자정으로부터 어느 정도 범위 안에 있어야 하는지 결정한다.
     */
    public double SleepRecognitionRangeMinutesFromMidNight_Start = defaultSleepRecognitionRangeTimeSpanFromMidNight_Start;
    public double SleepRecognitionRangeMinutesFromMidNight_End = defaultSleepRecognitionRangeTimeSpanFromMidNight_End;



    /**
     * 검출된 수면이 해당 시간 이상일 경우만 하나의 수면 정보로 간주
     */
    final int defaultMinimumMinutesForSleep = 60;
    public int MinimumMinutesOfSleep = defaultMinimumMinutesForSleep;



    public SleepAnalyzerParam()
    {
    }

    //수면 사이 간격의 시작과 끝이 InsideRange 범위 밖에 있는지 확인한다. dateToCheckInMillis: 해당 일자의 새벽 0시 시간
    public boolean isOutSideOfDurationMinutesForMinAwakeBetweenSleepRange(long AsToCheck, long AwToCheck, long dateToCheckInMillis)
    {
        // Minutes from midnight, truncated. Times on the previous day are negative: 23:30 gives
        // -30.
        int minAsToCheck = (int)((AsToCheck - dateToCheckInMillis) / 60000);
        int minAwToCheck = (int)((AwToCheck - dateToCheckInMillis) / 60000);

        // Both ends must be inside the range. A gap starting at 23:50 counts as outside.
        if(minAsToCheck >= InsideRangeMinutesFromMidNight_Start &&
            minAwToCheck <= InsideRangeMinutesFromMidNight_End)
        {
            return false;
        }
        return true;
    }

    //수면의 시작 또는 끝이 인식 범위 안에 있거나 수면이 인식 범위 전체를 덮으면 true, dateToCheckInMillis: 해당 일자의 새벽 0시 시간
    public boolean isSleepInRecognitionRange(long AsToCheck, long AwToCheck, long dateToCheckInMillis)
    {
        // True if the start or the end lies in the range, or if the sleep covers all of it. 22:00
        // to 07:00 passes, while 20:00 to 23:00 (-240 to -60) fails.
        double minAsToCheck = (int)((AsToCheck - dateToCheckInMillis) / 60000);
        double minAwToCheck = (int)((AwToCheck - dateToCheckInMillis) / 60000);
        if(minAsToCheck >= SleepRecognitionRangeMinutesFromMidNight_Start &&
            minAsToCheck <= SleepRecognitionRangeMinutesFromMidNight_End)
            return true;
        else if(minAwToCheck >= SleepRecognitionRangeMinutesFromMidNight_Start &&
            minAwToCheck <= SleepRecognitionRangeMinutesFromMidNight_End)
        {
            return true;
        }
        else if(minAsToCheck <= SleepRecognitionRangeMinutesFromMidNight_Start &&
            minAwToCheck >= SleepRecognitionRangeMinutesFromMidNight_End)
        {
            return true;
        }
        return false;
    }

    public enum StrengthOfActivityInSleep {
        NOData,
        SmallActivity,
        Awaken,
        MINMET
    }

    /**
     잠든 상태의 MET가 어느 정도의 움직임을 나타내는지 판단
     */
    public StrengthOfActivityInSleep getStrengthOfActivityInSleep(float met)
    {
        // Below 1.0 is no data, and exactly 1.0 is MINMET. With the default threshold,
        // SmallActivity covers only 1.0 < met < 1.001.
        if(met < 1.0)
            return StrengthOfActivityInSleep.NOData;
        else if(met == 1.0)
            return StrengthOfActivityInSleep.MINMET;
        else if (met < MinumMETOfSmallActivity) {
            return StrengthOfActivityInSleep.SmallActivity;
        }
        else
            return StrengthOfActivityInSleep.Awaken;
    }
}
