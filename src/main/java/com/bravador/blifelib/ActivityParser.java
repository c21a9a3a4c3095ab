/*
 * Turns a raw device log into ActivityData, reading it through a single cursor, mIndex, that every
 * private helper advances. parse first locates a six-byte marker, then reads fixed-size header
 * blocks, a start time and a length-prefixed extended header. From the system info it works out
 * which data types each periodic record carries. It then walks records to the end of the data:
 * filler bytes are skipped, periodic records are split into per-type values and mark records are
 * passed over. Results accumulate across calls, and getActivityData returns those that hold SVM
 * samples.
 */
package com.bravador.blifelib;

import com.bravador.blifelib.protocol.object.ActivityData;
import com.bravador.blifelib.protocol.object.AxisData;
import com.bravador.blifelib.protocol.object.DataBlockHeader;
import com.bravador.blifelib.protocol.object.ExtendHeader;
import com.bravador.blifelib.protocol.object.IntervalData;
import com.bravador.blifelib.protocol.object.SystemInfo_Response;
import com.bravador.blifelib.protocol.object.TimeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityParser
{
    /**
     * Compared with a record's top bit: clear marks a periodic sample record, set (128) a mark
     * record.
     */
    private final byte PERIODIC = 0x00;

    private final int NON_PERIODIC = 128;

    private final byte[] CORRECT_HEADER_BYTES = {(byte) 0xF0, (byte) 0xA5, (byte) 0x46, (byte) 0x4C,(byte) 0x44, (byte) 0x46};

    /**
     * Gains one ActivityData per parse call and is never cleared, so results from earlier calls
     * stay in it.
     */
    private List<ActivityData> activityDataList = new ArrayList<ActivityData>();

    private ActivityData currentActivityData = null;

    /**
     * Read cursor into the array given to parse; every helper reads at mIndex and moves it past
     * what it consumed.
     */
    private int mIndex = 0;

    /**
     * Count of periodic records in the current parse, used to decide which data types each record
     * carries.
     */
    private int mCount = 0;

    private int mGravity = 0;

    private SystemInfo_Response mSystemInfo = null;
    
    private DataBlockHeader mDataBlockHeader= null;

    public void parse(byte[] validData) throws DataParseException, HeaderParseException
    {
        // The cursor and record count restart on each call; the result list does not.
        mIndex = 0;
        mCount = 0;

        TimeInfo startTimeInfo = new TimeInfo();

        try
        {
            byte[] header_tmp = new byte[6];

            // The marker must start at one of offsets 0 to 5; each miss moves one byte on, and a
            // miss at offset 5 throws HeaderParseException.
            for (int i = 0; i < 6; i++)
            {
                System.arraycopy(validData, mIndex, header_tmp, 0, 6);

                if (Arrays.equals(CORRECT_HEADER_BYTES, header_tmp))
                {
                    break;
                }
                else
                {
                    mIndex++;

                    if (i == 5)
                    {
                        throw new HeaderParseException("Header contains incorrect data");
                    }
                }
            }
            
            byte[] dataBlockHeader = new byte[8];
            
            // The cursor still points at the marker, so this eight-byte block begins with the
            // marker bytes.
            System.arraycopy(validData, mIndex, dataBlockHeader, 0, dataBlockHeader.length);
            
            mDataBlockHeader = new DataBlockHeader(dataBlockHeader);
            
            mIndex += dataBlockHeader.length;

            byte[] systemInfoResponseByte = new byte[33];
            System.arraycopy(validData, mIndex, systemInfoResponseByte, 0, systemInfoResponseByte.length);

            mSystemInfo = new SystemInfo_Response(systemInfoResponseByte);

            // Gravity is fixed for the whole parse from the reported accelerometer range and later
            // scales every SVM value.
            mGravity = getGravity(mSystemInfo.getSystemInfo().getAccRange());

            mIndex += systemInfoResponseByte.length;

            byte batteryLevel = validData[mIndex];

            mIndex++;

            byte[] timeInfoByte = new byte[7];
            System.arraycopy(validData, mIndex, timeInfoByte, 0, timeInfoByte.length);

            // The year byte is an offset from 2010; the other fields are copied as they are.
            startTimeInfo.setYear(timeInfoByte[0] + 2010);
            startTimeInfo.setMonth(timeInfoByte[1]);
            startTimeInfo.setDay(timeInfoByte[2]);
            startTimeInfo.setDayOfTheWeek(timeInfoByte[3]);
            startTimeInfo.setHour(timeInfoByte[4]);
            startTimeInfo.setMinute(timeInfoByte[5]);
            startTimeInfo.setSecond(timeInfoByte[6]);

            mIndex += timeInfoByte.length;

            byte[] extendLengthByte = new byte[2];
            System.arraycopy(validData, mIndex , extendLengthByte, 0, 2);

            // Two-byte little-endian length of the extended header that follows, at most 65535.
            int extendHeaderLength = converToInt16(extendLengthByte);

            mIndex += 2;

            byte[] excuteTagByte = new byte[extendHeaderLength];
            System.arraycopy(validData,mIndex , excuteTagByte, 0, excuteTagByte.length);
            
            ExtendHeader extendHeader = new ExtendHeader(excuteTagByte);

            mIndex += excuteTagByte.length;

        }
        catch (IndexOutOfBoundsException e)
        {
            // A read past the end of the header area is reported as HeaderParseException.
            throw new HeaderParseException(e.getMessage());
        }

        // Each parse adds a fresh ActivityData, and every sample from this call goes into it.
        currentActivityData = new ActivityData();

        activityDataList.add(currentActivityData);

        currentActivityData.setStartTime(startTimeInfo);
        currentActivityData.setSystemInfoResponse(mSystemInfo);

        byte[] savingIntervalBytes = mSystemInfo.getSystemInfo().getSavingIntervalBytes();

        // Starts at 60 and drops to the smallest positive interval found, which sets the spacing
        // of periodic records.
        double finestTimeInterval = 60;

        List<IntervalData> intervalDataList = new ArrayList<IntervalData>();

        // Each position in the saving-interval bytes is a data type number; getFrequency maps its
        // code, and codes outside 1–11 leave that type out.
        for (int i = 0; i < savingIntervalBytes.length; i++)
        {
            double frequency = getFrequency(savingIntervalBytes[i]);

            if (frequency != -1)
            {
                intervalDataList.add(new IntervalData((byte)i, frequency));

                // Codes 6–11 (frequency 0) are kept but never read, so they do not set the
                // finest interval.
                if (frequency > 0 && frequency < finestTimeInterval)
                {
                    finestTimeInterval = frequency;
                }
            }
        }

        currentActivityData.setSaveInterval(finestTimeInterval);

        try
        {
            while (true)
            {
                if (mIndex >= validData.length)
                {
                    break;
                }

                // Bytes equal to 0xFF are skipped one at a time as filler.
                if (validData[mIndex] == (byte)0xFF)
                {
                    mIndex++;
                    continue;
                }

                if ((validData[mIndex] & 0x80) == PERIODIC)
                {
                    // A type is read in record n only when n is a multiple of its interval divided
                    // by the finest one. With intervals 10 and 60, the first type is read in every
                    // record and the second in records 0, 6, 12 and so on. Types are read in
                    // saving-interval byte order.
                    for (IntervalData intervalData : intervalDataList)
                    {
                        if (mCount % (intervalData.getFrequency() / finestTimeInterval) == 0)
                        {
                            periodicDataParsing(intervalData.getDataType(), validData);
                        }
                    }

                    mCount++;
                }
                else if ((validData[mIndex] & 0x80) == NON_PERIODIC)
                {
                    // A mark record's time stamp is consumed and not stored.
                    parseMarkTimeData(validData);
                }
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            // A record cut short at the end of the data is reported as a data failure.
            throw new DataParseException("데이터를 분석하는 중에 오류가 발생했습니다." + e.getMessage());
        }
    }

    private void periodicDataParsing(int dataType, byte[] data) throws DataParseException
    {
        // Types 0, 1, 3, 4, 5 and 6 are read only to move the cursor. Type 2 is the one that
        // stores values, and any other number consumes nothing.
        switch (dataType)
        {
        case 0:
            parseAxisData(data);
            break;
        case 1:
            parseAxisData(data);
            break;
        case 2:
            int svm = parseActCalData(data);
            
            currentActivityData.setSVM(svm);
            
            int linkData = mSystemInfo.getMajorVersion();
            int versionInfo = mSystemInfo.getMinorVersion();
            
            // A step byte follows the SVM only when the major version is non-zero or the minor
            // version is 34 or more.
            if (linkData != 0 || versionInfo >= 34)
            {
                int step = parseStep(data);
                if (step > -1)
                {
                    currentActivityData.setStep(step);
                }
            }
            
            break;
        case 3:
            parseActCalData(data);
            break;
        case 4:
            parseMETLuxData(data);
            break;
        case 5:
            parseMETLuxData(data);
            break;
        case 6:
            parseAltitudeData(data);
            break;
        }
    }

    private AxisData parseAxisData(byte[] data)
    {
        // Takes five bytes; the caller discards the resulting AxisData.
        byte[] axisBytes = new byte[5];
        System.arraycopy(data, mIndex, axisBytes, 0, axisBytes.length);

        mIndex += axisBytes.length;

        return new AxisData(axisBytes);
    }

    private int parseActCalData(byte[] data) throws DataParseException
    {
        // Bits 5–6 of the first byte give how many bytes follow (0–3), and its low five bits begin
        // the value. Each further byte is shifted in below, e.g. 0x21 0x40 reads 1, then (1 << 8)
        // + 0x40 = 320.
        int valueLength = (data[mIndex] & 0x60) >> 5;
        int svm = (data[mIndex] & 0x1F);

        mIndex++;

        for (int byteTmpCount = 0; byteTmpCount < valueLength; byteTmpCount++)
        {
            try
            {
                svm = (svm << 8) + (data[mIndex] & 0xFF);

                mIndex++;
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                throw new DataParseException("데이터를 분석하는 중에 오류가 발생했습니다." + e.getMessage());
            }
        }

        if (svm < 0) svm = 0;

        // For 320 at gravity 8, the conversion gives 4900 and the division by 32 gives 153.
        svm = devideBy32ForInt(getTransValueForInt(svm, mGravity));

        return svm;

    }

    private int parseMETLuxData(byte[] data)
    {
        int dataValue = 0;

        // Two bytes read big-endian with the top bit of the first dropped, e.g. 0x81 0x02 gives
        // 258; callers discard the result.
        dataValue = ((data[mIndex++] & 0x7F) << 8);
        dataValue = (dataValue + (data[mIndex++] & 0xFF));

        return dataValue;
    }

    private int parseAltitudeData(byte[] data)
    {
        int dataValue = 0;

        // Consumes three bytes; callers discard the result, so only the cursor move matters.
        dataValue = ((data[mIndex++] & 0x7F) << 8);
        dataValue = (dataValue + (data[mIndex++] & 0xFF));
        dataValue = (dataValue + (data[mIndex++] & 0xFF));

        return dataValue;
    }

    private TimeInfo parseMarkTimeData(byte[] data)
    {
        byte[] timeBytes = new byte[7];
        // The pre-increment skips the record's flag byte, so a mark record takes eight bytes in
        // all; the method returns null.
        System.arraycopy(data, ++mIndex, timeBytes, 0, timeBytes.length);

        mIndex += timeBytes.length;

        return null;
    }

    private int converToInt16(byte[] input)
    {
        // Unsigned little-endian, e.g. {0x10, 0x02} gives 0x0210 = 528.
        int result = (input[0] & 0xff) + ((input[1] & 0xff) << 8);

        return result;
    }

    private int getTransValueForInt(int data, int gravity)
    {
        double out = (double)data;

        // Multiplies by 980/512 and by gravity, then rounds; 320 at gravity 8 gives 612.5 × 8 =
        // 4900.
        out = out * (1000.0 * 0.98) / 0x200;
        out = out * (double)gravity;

        return (int)Math.round(out);
    }

    public List<ActivityData> getActivityData()
    {
        // Returns a new list of only the entries with at least one SVM sample, from this and any
        // earlier parse call.
        List<ActivityData> returnActivityData = new ArrayList<ActivityData>();

        for (ActivityData data : activityDataList)
        {
            if (data.getSVMList().size() > 0)
            {
                returnActivityData.add(data);
            }
        }

        return returnActivityData;
    }

    private int devideBy32ForInt(int number)
    {
        int result = 0;

        boolean isMinus = false;

        if (number < 0)
        {
            isMinus = true;
            number = -number;
        }

        // Divides the magnitude by 32, rounding halves up, then restores the sign, so -48 gives -2
        // and 47 gives 1.
        number = number + 16;
        result = number >> 5;

        if (isMinus)
            result = -result;

        return result;
    }

    private double getFrequency(int value)
    {
        double frequency = 0;

        // Codes 1–5 map to 1, 5, 10, 30 and 60; codes 6–11 give 0; anything else gives -1, which
        // parse uses to leave the type out.
        switch (value)
        {
        case 5:
            frequency = 60;
            break;
        case 4:
            frequency = 30;
            break;
        case 3:
            frequency = 10;
            break;
        case 2:
            frequency = 5;
            break;
        case 1:
            frequency = 1;
            break;
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
            break;
        default:
            frequency = -1;
        }

        return frequency;
    }

    private int getGravity(int value)
    {
        int gravity = 8;

        // Range codes 1–4 map to 2, 4, 8 and 16; any other code keeps the default of 8.
        switch (value)
        {
        case 1:
            gravity = 2;
            break;
        case 2:
            gravity = 4;
            break;
        case 3:
            gravity = 8;
            break;
        case 4:
            gravity = 16;
            break;
        }

        return gravity;
    }

    private int parseStep(byte[] data)
    {
        int step = 0;

        try
        {
            // A missing byte at the end yields 0 instead of an exception.
            step = (data[mIndex] & 0xFF);
            mIndex++;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            step = 0;
        }

        return step;
    }
}
