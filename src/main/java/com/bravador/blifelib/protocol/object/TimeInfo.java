/*
 * Holds a date and time as seven bytes (year as an offset from 2010, then month, day, day of week,
 * hour, minute and second) and converts it to and from epoch milliseconds, Date and text in the
 * form yyyy-MM-dd HH:mm:ss. Every constructor and setter writes into the one byte array. setYear
 * also refreshes the per-instance month-length table, and setMonth refreshes the cached length of
 * the current month, which setDay and the day carry read. addSecond carries overflow upward
 * through the private add methods.
 */
package com.bravador.blifelib.protocol.object;

import com.bravador.blifelib.HeaderParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeInfo{
	/**
	 * Size of the byte form built by the constructors; the byte[] constructor instead keeps
	 * whatever array it is given.
	 */
	public static final int LENGTH = 7;

	private byte[] arrTimeInfo = null;
	/**
	 * Days per month, indexed by month minus 1; checkLeapYear rewrites only the February entry, so
	 * each instance carries its own copy.
	 */
	private short[] arrLastDay = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	/**
	 * Length of the current month, refreshed by setMonth and read by setDay and addDay; it stays 0
	 * until a month is set.
	 */
	private int currentLastMonthDay = 0;
	private long milliSecond;

    public TimeInfo() {
        arrTimeInfo = new byte[LENGTH];
    }

	public TimeInfo(long milliSecond){
		arrTimeInfo = new byte[LENGTH];

		// Uses the default time zone, so the same milliseconds give different fields in different
		// zones; day of week is left 0.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(milliSecond);
		setSecond(cal.get(Calendar.SECOND));
		setMinute(cal.get(Calendar.MINUTE));
		setHour(cal.get(Calendar.HOUR_OF_DAY));
		setDay(cal.get(Calendar.DAY_OF_MONTH));
		setMonth(cal.get(Calendar.MONTH)+1);
		setYear(cal.get(Calendar.YEAR));

		// The month length is taken again now that the year is known, as the other constructors do.
		checkLeapYear();
		currentLastMonthDay = arrLastDay[getMonth()-1];
	}

	/**
	 * Copies every field except day of week, which stays 0 in the new array.
	 */
	public TimeInfo(TimeInfo timeInfo){
		arrTimeInfo = new byte[LENGTH];
		setYear(timeInfo.getYear());
		setMonth(timeInfo.getMonth());
		setDay(timeInfo.getDay());
		setHour(timeInfo.getHour());
		setMinute(timeInfo.getMinute());
		setSecond(timeInfo.getSecond());

		checkLeapYear();
		currentLastMonthDay = arrLastDay[getMonth()-1];
	}

	/**
	 * Reads fixed positions of yyyy-MM-dd or yyyy-MM-dd HH:mm:ss; a string longer than 10
	 * characters must reach 19, or substring throws, and without a time part hour, minute and
	 * second stay 0.
	 */
	public TimeInfo(String strDay) {
		arrTimeInfo = new byte[LENGTH];
		setYear(Integer.parseInt(strDay.substring(0, 4)));
		setMonth(Integer.parseInt(strDay.substring(5, 7)));
		setDay(Integer.parseInt(strDay.substring(8, 10)));
		if(strDay.length() > 10){
			setHour(Integer.parseInt(strDay.substring(11, 13)));
			setMinute(Integer.parseInt(strDay.substring(14, 16)));
			setSecond(Integer.parseInt(strDay.substring(17, 19)));
		}

		checkLeapYear();
		currentLastMonthDay = arrLastDay[getMonth()-1];
	}
	
	public TimeInfo(byte[] arrTimeInfo) {
		// Keeps the caller's array itself, so later setters write through to it, and reading all
		// seven fields needs at least LENGTH bytes.
		this.arrTimeInfo = arrTimeInfo;

		checkLeapYear();
		currentLastMonthDay = arrLastDay[getMonth()-1];
	}

	public byte[] getBytes() {
			// Returns the live array, not a copy, so changes made by the caller alter this object.
			return arrTimeInfo;
	}

	// 년, 월, 일, 요일, 시, 분, 초
	public void setYear(int datashort) {
		// Stored as a signed byte offset from 2010, so only years 1882 to 2137 round-trip; 2024 is
		// stored as 14.
		arrTimeInfo[0] = (byte)(datashort-2010);
		checkLeapYear();
	}

	public int getYear(){
		return arrTimeInfo[0] + 2010;
	}

	public void setMonth(int datashort) {
		if( datashort < 1 || datashort > 12 )
			new HeaderParseException("설정된 월 값이 이상합니다. - " + datashort);

		arrTimeInfo[1] = (byte)datashort;
		// Uses the leap-year state of the year already stored, so setting the year first gives
		// February the right length.
		currentLastMonthDay = arrLastDay[getMonth()-1];
	}

	public int getMonth(){
		return arrTimeInfo[1];
	}

	public void setDay(int datashort) {
		if( datashort < 1 || datashort > currentLastMonthDay )
			new HeaderParseException("설정된 일 값이 이상합니다. - " + datashort);

		arrTimeInfo[2] = (byte)datashort;
	}

	public int getDay(){
		return arrTimeInfo[2];
	}

	public void setDayOfTheWeek(int datashort) { arrTimeInfo[3] = (byte) datashort; }

	public int getDayOfTheWeek(){
		return arrTimeInfo[3];
	}

	public void setHour(int datashort) { arrTimeInfo[4] = (byte) datashort; }

	public int getHour() {
		return arrTimeInfo[4];
	}
	 
	public void setMinute(int datashort) { arrTimeInfo[5] = (byte) datashort; }

	public int getMinute() {
		return arrTimeInfo[5];
	}
	
	public void setSecond(int datashort) { arrTimeInfo[6] = (byte) datashort; }

	public int getSecond() {
		return arrTimeInfo[6];
	}

	public Date getTime() {
		Calendar cal = Calendar.getInstance();
		// Calendar.set leaves the millisecond field of the current time in place, so the Date
		// carries a sub-second part that differs between calls.
		cal.set(getYear(), getMonth()-1, getDay(), getHour(), getMinute(), getSecond());
		return cal.getTime();
	}

	public void setTime(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		setYear(cal.get(Calendar.YEAR));
		setMonth(cal.get(Calendar.MONTH) + 1);
		setDay(cal.get(Calendar.DAY_OF_MONTH));
		// Calendar numbers weekdays 1 for Sunday through 7 for Saturday, and that value is stored
		// as is.
		setDayOfTheWeek(cal.get(Calendar.DAY_OF_WEEK));
		setHour(cal.get(Calendar.HOUR_OF_DAY));
		setMinute(cal.get(Calendar.MINUTE));
		setSecond(cal.get(Calendar.SECOND));
	}

	public String getTimeString(){
		// The year is not padded, but every storable year has four digits, so the string always
		// has 19 characters.
		return getYear()+"-"+String.format("%02d", getMonth())+"-"+String.format("%02d", getDay())+" "+String.format("%02d", getHour())+":"+String.format("%02d", getMinute())+":"+String.format("%02d", getSecond());
	}

	public String getDateString(){
		return getYear()+"-"+String.format("%02d", getMonth())+"-"+String.format("%02d", getDay());
	}
	
	private void checkLeapYear(){
		//윤년확인 4의 배수인가? 4의 배수이지만 100의 배수가 아닌가? 100의 배수이지만 400의 배수인가? 참이면 윤년
		int year = getYear();
		if((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)){
			arrLastDay[1] = 29;
		}
		else{
			arrLastDay[1] = 28;
		}
	}

	/**
	 * Example: 23:59:50 plus 15 gives second 65, so second 5 and one minute; minute 60 becomes 0
	 * and one hour; hour 24 becomes 0 and one day passed to addDay.
	 */
	public void addSecond(int second){
		int sec = getSecond() + second;
		int addMin = sec/60;
		
		if(addMin > 0){
			setSecond(sec %60);
			addMin(addMin);
		}
		else{
			setSecond(sec);
		}
	}
	
	private void addMin(int minute){
		int min = getMinute() + minute;
		int addHour = min/60;
		
		if(addHour > 0){
			setMinute(min%60);
			addHour(addHour);
		}
		else{
			setMinute(min);
		}
	}
	
	private void addHour(int hour){
		int nHour = getHour() + hour;
		int addDay = nHour/24;
		
		if(addDay > 0){
			setHour(nHour%24);
			addDay(addDay);
		}
		else{
			setHour(nHour);
		}
	}
	
	private void addDay(int day){
		int nDay = getDay() + day;
		int addMonth = nDay/(currentLastMonthDay+1);
		
		if(addMonth > 0){
			setDay((nDay+1)%(currentLastMonthDay+1));
			addMonth(addMonth);
		}
		else{
			setDay(nDay);
		}
	}
	
	private void addMonth(int month){
		int nMonth = getMonth() + month;
		int addYear = nMonth/13;
		
		if(addYear > 0){
			setMonth((nMonth+1)%13);
			currentLastMonthDay = arrLastDay[getMonth()-1];
			addYear(addYear);
		}
		else{
			setMonth(nMonth);
		}
	}
	
	private void addYear(int year){
		int nYear = getYear() + year;
		setYear(nYear);
		checkLeapYear();
	}

	/**
	 * True when the argument is later; comparing text works because both strings share the fixed
	 * 19-character layout, and equal times give false.
	 */
	public boolean before(TimeInfo time) {
		//자신을 기준으로 더 미래면 True;
		return time.getTimeString().compareTo(getTimeString()) > 0;
	}
	
	/**
	 * The copy has its own byte array.
	 */
	public TimeInfo copyCurrentValue(){
		return new TimeInfo(arrTimeInfo.clone());
	}

	public long getMilliSecond() {
		// The locale does not change the time zone, which is still the default one, and the
		// current millisecond carries over as in getTime.
		Calendar cal = Calendar.getInstance(Locale.KOREA);
		cal.set(getYear(), getMonth()-1, getDay(), getHour(), getMinute(), getSecond());
		return cal.getTimeInMillis();
	}

	public long getLocalMillisecond() {
		// Reads the stored fields as UTC wall-clock time, so the result does not depend on the
		// default time zone.
		String strUTCTimeCurr = getTimeString();
		SimpleDateFormat UTCSimpleDateFormatCurr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		UTCSimpleDateFormatCurr.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date UTCDateCurr = null;
		try {
			UTCDateCurr = UTCSimpleDateFormatCurr.parse(strUTCTimeCurr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return UTCDateCurr.getTime();
	}
}
