/*
 * Stateless static helpers for byte-to-int conversion, for formatting, parsing and comparing
 * dates, and for an age count, plus a private averaging routine. The string formatters use the
 * deprecated Date getters, which read fields in the default time zone.
 */
package com.bravador.blifelib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class Utils
{	
	private static float[] METArrayToOtherSavingInterval(float[] data, int terms)
	{
		// Averages each run of terms values, skipping negatives; e.g. {1, 2, -1, 3} with terms 2
		// gives {1.5, 3}. A trailing run shorter than terms is dropped, and a run with no
		// non-negative value gives NaN.
		float[] conData = new float[data.length / terms];
		
		float sum = 0;
		float count = 0;
		
		int i =0;
		int j=0;
		
		for(i = 0 ; i < data.length ; i++)
		{
			j++;
			
			if(data[i] >= 0)
			{
				count++;
				sum += data[i];
			}

			if(j == terms)
			{
				conData[i / terms] = sum/count;
				
				j = 0;
				sum = 0;
				count = 0;
			}
		}
		
		return conData;
	}
	
	public static byte[] IntToByteArray(int value)
	{
	    // ByteBuffer writes big-endian by default, so 0x01020304 becomes {1, 2, 3, 4}.
	    ByteBuffer buffer= ByteBuffer.allocate(4);
	    buffer.putInt(value);

	    buffer.order(ByteOrder.BIG_ENDIAN);

	    return buffer.array();
	}
	
	public static int ByteArrayToInt(byte[] array)
	{
	    ByteBuffer buffer= ByteBuffer.allocate(4);

	    byte[] newArray = new byte[4];

	    for(int i = 0 ; i< 4 ; i++)
	    {
	        // Right-aligns the input in four bytes: shorter arrays get leading zeros and longer
	        // ones keep only their last four bytes, e.g. {0x01, 0x02} gives 258.
	        if(array.length+i<4)
	            newArray[i]=0;
	        else
	            newArray[i]=array[array.length+i-4];
	    }

	    buffer = ByteBuffer.wrap(newArray);

	    buffer.order(ByteOrder.BIG_ENDIAN);

	    return buffer.getInt();
	}
	
	public static String getDateString(Date date)
	{
		// getYear counts from 1900 and getMonth from 0, hence the offsets; the output is
		// yyyy-MM-dd with zero padding.
		return (date.getYear()+1900) + "-" + String.format("%02d", (date.getMonth()+1)) + "-" + String.format("%02d",date.getDate());
	}
	
	public static int dateCompare(String d1, String d2)
	{
		int r = 0;

		d1.substring(8, 10);

		// Parses characters 8 and 9 of each string, the day field of a yyyy-MM-dd value, and
		// returns d2's minus d1's, so day fields 05 and 12 give 7.
		r = Integer.parseInt(d2.substring(8, 10)) - Integer.parseInt(d1.substring(8, 10));

		return r;
	}

	public static Date getDate(Date date)
	{
		Date realDate = null;
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try
		{
			// Formatting and then parsing with a date-only pattern drops the time of day, giving
			// midnight in the default time zone.
			realDate = simpleDate.parse(simpleDate.format(date));
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return realDate;
	}
	
	
	public static String getDateTimeString(Date date)
	{
		return (date.getYear()+1900) + "-" + String.format("%02d", date.getMonth()+1) + "-" + String.format("%02d", date.getDate()) + " " + String.format("%02d", date.getHours()) + ":" +  String.format("%02d", date.getMinutes()) + ":" + String.format("%02d", date.getSeconds()) + ".000";
	}
	
	public static String getCurrentDate()
	{
		Date date = new Date();
		
		return getDateString(date);
	}
	
	public static Date getDate(String date)
	{
		Date convertDate = null;
		
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		
		try {
			// Expects yyyyMMdd; unparseable input returns null.
			convertDate = simpleDate.parse(date);
		} catch (ParseException e) {
			convertDate = null;
		}
		
		return convertDate;
	}
	
	public static Date getDateTime(String datetime)
	{
		Date convertDate = null;
		
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
		try {
			// On a parse failure the stack trace is printed and null is returned.
			convertDate = simpleDate.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return convertDate;
	}

    public static int calculateAge(long birthDate) {
        Date date = new Date();

        Calendar birth = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        birth.setTimeInMillis(birthDate);
        today.setTime(date);

        int ageYear = birth.get(Calendar.YEAR);
        int todayYear = today.get(Calendar.YEAR);

        // Returns the calendar-year difference when now is before the birth instant and one more
        // otherwise, so a birth 30 calendar years back gives 31.
        boolean isBeforeBirthdayInTheYear = today.before(birth);

        if (isBeforeBirthdayInTheYear) {
            return todayYear - ageYear;
        } else {
            return todayYear - ageYear + 1;
        }
    }

}
