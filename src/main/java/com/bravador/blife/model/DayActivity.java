/*
 * Holds one day's activity record for a wearable device: daily totals, sleep and heart-rate
 * summaries, and per-slot lists of calories, distance, steps, met, sleep and heart rate. The
 * DeviceType constructor sizes the lists for the device. Callers fill the slots with the add
 * methods or setters, then call convert() to pack the transient lists into the Base64 string
 * fields; Gson skips transient fields, so these strings are the form the lists take when the
 * object is serialized. add() merges another day's met and step slots into this one. The static
 * getValue and getValueString pull one metric out by TrackerDataType and format it for the device.
 */
package com.bravador.blife.model;

import android.util.Base64;

import com.bravador.blife.util.CommonUtil;

import java.text.DecimalFormat;

/**
 * 1日単位のリストアイテム
 */
public class DayActivity {
	// user id
	private int userid;
	/** 1: metric system 2: imperial system **/
	private int si;
	/** the total consumed calories KCal **/
	private int calorie;
	/** the total fat(g) **/
	private float fat;
	/** the total carbohydrate(g) **/
	private float carboHydrate;
	/** the total distance(KM) **/
	private float distance;
	/** the total steps **/
	private int step;
	/** total sleep time */
	private int sleeptime = 0;
	/** deep sleep time */
	private int deepSleepTime = 0;
	/** light sleep time */
	private int lightSleepTime = 0;

	/** max heart rate */
	private int maxHeartRate;

	/** min heart rate */
	private int minHeartRate;

	/** achieve type */
	private int achievetype;
	/** when to sleep(hh:mm) **/
	private String assleep;
	/** when to wake(hh:mm) **/
	private String aswake;
	/** the date of the listitem **/
	private String date;
	/** the exercise time **/
	private int activitytime;
	// calorie list
	private transient int[] calorielist;
	// distance list
	private transient int[] distancelist;
	// step list
	private transient int[] steplist;
	/**
	 * Sleep slots, laid out by device: BBAND uses 96 groups of 8 bytes filled through
	 * addSleep(group, min, data), and BBANDX uses a flat 288 bytes. convert() encodes these bytes
	 * as they are, with no per-value packing.
	 */
	private transient byte[] sleeplist;
	// met list
	private transient float[] metlist;
	// heart rate list
	private transient int[] hearatelist;
	/** 測定間隔(min) */
	private int saveinterval = -1;
	/** 装着位置(bbandx) <br>
	 * 置装着位置 : 0xFF(无效) 2（右手） 1（左手） 0（穿戴不确定） */
	private int wearinglocation;
	/** 卡路里 base64変換済み */
	private String caloriearray;
	/** 距離　base64変換済み */
	private String distancearray;
	/** 歩数　base64変換済み */
	private String steparray;
	/** 運度代謝　base64変換済み */
	private String metarray;
	/** 眠りの質　base64変換済み */
	private String sleeparray;
	/** 心拍　base64変換済み */
	private String heartratearray;
	/** デバイスタイプ 0 => THE_BAND 1 => BBAND 2 => BBANDX */
	private int deviceType;
	/** 16（roll） 32（Running） 64（cycling） 128（Swimming） */
	private int programid = 0;
	/** 劇度大 */
	private int strengthhigh = 0;
	/** 劇度中 */
	private int strengthmedium = 0;
	/** 劇度小 */
	private int strengthlow = 0;
	/** 劇度小以下 */
	private int strengthunderlow = 0;
	/** 0 = 未達成 1=達成 */
	private int achievetarget = 0;
	private float averagemet = 0;

	/**
	 * Leaves every list null and deviceType 0 (THEBAND), so the add methods need the lists
	 * supplied through setters first.
	 */
	public DayActivity() {
	}

	/**
	 * Stores the device's numeric code and allocates per-slot arrays sized for that device.
	 */
	public DayActivity(DeviceType deviceType) {
		this.deviceType = deviceType.getValue();
		switch (deviceType) {
		case BBAND:

			// 0-95ステップ
			calorielist = new int[96];
			distancelist = new int[96];
			steplist = new int[96];
			// Eight sleep bytes for each of the 96 slots, 768 in all, matching the group * 8 + min
			// index used in addSleep(int, int, byte).
			sleeplist = new byte[96 * 8];
			metlist = new float[96];
			// 1440 * 6 = 8640 heart-rate entries, far more than the 96 slots of the other BBAND
			// lists.
			hearatelist = new int[1440 * 6];
			break;
		case BBANDX:
			// 1440 = 24 × 60 slots for every list except sleep, which gets 288 bytes.
			calorielist = new int[1440];
			distancelist = new int[1440];
			steplist = new int[1440];
			sleeplist = new byte[288];
			metlist = new float[1440];
			hearatelist = new int[1440];
			break;

		// THEBAND lands here, so its lists stay null and the add methods throw
		// NullPointerException until setters provide arrays.
		default:
			break;
		}
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getSi() {
		return si;
	}

	public void setSi(int si) {
		this.si = si;
	}

	public int getCalorie() {
		return calorie;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public float getFat() {
		return fat;
	}

	public void setFat(float fat) {
		this.fat = fat;
	}

	public float getCarboHydrate() {
		return carboHydrate;
	}

	public void setCarboHydrate(float carboHydrate) {
		this.carboHydrate = carboHydrate;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getAssleep() {
		return assleep;
	}

	public void setAssleep(String assleep) {
		this.assleep = assleep;
	}

	public String getAswake() {
		return aswake;
	}

	public void setAswake(String aswake) {
		this.aswake = aswake;
	}

	public int[] getCalorielist() {
		return calorielist;
	}

	public void setCalorielist(int[] calorielist) {
		this.calorielist = calorielist;
	}

	/**
	 * Overwrites slot min rather than adding to it. min must lie within the array from the
	 * constructor or setter, or ArrayIndexOutOfBoundsException is thrown; the other list add
	 * methods follow the same rule.
	 */
	public void addCalorie(int min, int data) {
		this.calorielist[min] = data;
	}

	public int[] getDistancelist() {
		return distancelist;
	}

	public void setDistancelist(int[] distancelist) {
		this.distancelist = distancelist;
	}

	public void addDistance(int min, int data) {
		this.distancelist[min] = data;
	}

	public int[] getSteplist() {
		return steplist;
	}

	public void setSteplist(int[] steplist) {
		this.steplist = steplist;
	}

	public void addStep(int min, int data) {
		this.steplist[min] = data;
	}

	public float[] getMetlist() {
		return metlist;
	}

	public void setMetlist(float[] metlist) {
		this.metlist = metlist;
	}

	public void addMet(int min, float data) {
		this.metlist[min] = data;
	}

	public int[] getHearatelist() {
		return hearatelist;
	}

	public void setHearatelist(int[] hearatelist) {
		this.hearatelist = hearatelist;
	}

	public void addHeartrate(int min, int data) {
		this.hearatelist[min] = data;
	}

	public int getActivitytime() {
		return activitytime;
	}

	public void setActivitytime(int activitytime) {
		this.activitytime = activitytime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public byte[] getSleeplist() {
		return sleeplist;
	}

	public void setSleeplist(byte[] sleepquality) {
		this.sleeplist = sleepquality;
	}

	/**
	 * Index is group * 8 + min, so in BBAND's 96 × 8 layout group 3, min 5 writes byte 29; a min
	 * outside 0–7 lands in a neighbouring group.
	 */
	public void addSleep(int group, int min, byte data) {
		this.sleeplist[group * 8 + min] = data;
	}

	/**
	 * Writes the flat index directly, with no group offset.
	 */
	public void addSleep(int min, byte data) {
		this.sleeplist[min] = data;

	}

	public int getSaveinterval() {
		return saveinterval;
	}

	public void setSaveinterval(int saveinterval) {
		this.saveinterval = saveinterval;
	}

	public int getWearinglocation() {
		return wearinglocation;
	}

	public void setWearinglocation(int wearinglocation) {
		this.wearinglocation = wearinglocation;
	}

	public String getCaloriearray() {
		return caloriearray;
	}

	public void setCaloriearray(String caloriearray) {
		this.caloriearray = caloriearray;
	}

	public String getDistancearray() {
		return distancearray;
	}

	public void setDistancearray(String distancearray) {
		this.distancearray = distancearray;
	}

	public String getSteparray() {
		return steparray;
	}

	public void setSteparray(String steparray) {
		this.steparray = steparray;
	}

	public String getMetarray() {
		return metarray;
	}

	public void setMetarray(String metarray) {
		this.metarray = metarray;
	}

	public String getSleeparray() {
		return sleeparray;
	}

	public void setSleeparray(String sleepquality) {
		this.sleeparray = sleepquality;
	}

	public String getHeartratearray() {
		return heartratearray;
	}

	public void setHeartratearray(String heartratearray) {
		this.heartratearray = heartratearray;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int devicetype) {
		this.deviceType = devicetype;
	}

	public int getProgramid() {
		return programid;
	}

	public void setProgramid(int programid) {
		this.programid = programid;
	}

	public int getStrengthhigh() {
		return strengthhigh;
	}

	public void setStrengthhigh(int strengthhigh) {
		this.strengthhigh = strengthhigh;
	}

	/**
	 * Unlike the list add methods, the strength add methods accumulate into the running total.
	 */
	public void addStrengthhigh(int strengthhigh) {
		this.strengthhigh += strengthhigh;
	}

	public int getStrengthmedium() {
		return strengthmedium;
	}

	public void setStrengthmedium(int strengthmedium) {
		this.strengthmedium = strengthmedium;
	}

	public void addStrengthmedium(int strengthmedium) {
		this.strengthmedium += strengthmedium;
	}

	public int getStrengthlow() {
		return strengthlow;
	}

	public void setStrengthlow(int strengthlow) {
		this.strengthlow = strengthlow;
	}

	public void addStrengthlow(int strengthlow) {
		this.strengthlow += strengthlow;
	}

	public int getStrengthunderlow() {
		return strengthunderlow;
	}

	public void setStrengthunderlow(int strengthunderlow) {
		this.strengthunderlow = strengthunderlow;
	}

	public void addStrengthunderlow(int strengthunderlow) {
		this.strengthunderlow += strengthunderlow;
	}

	public int getAchievetarget() {
		return achievetarget;
	}

	public void setAchievetarget(int achievetarget) {
		this.achievetarget = achievetarget;
	}

	public float getAveragemet() {
		return averagemet;
	}

	public void setAveragemet(float averagemet) {
		this.averagemet = averagemet;
	}

	public int getSleeptime() {
		return sleeptime;
	}

	public void setSleeptime(int sleeptime) {
		this.sleeptime = sleeptime;
	}

	public int getDeepSleepTime() {
		return deepSleepTime;
	}

	public void setDeepSleepTime(int deepSleepTime) {
		this.deepSleepTime = deepSleepTime;
	}

	public int getLightSleepTime() {
		return lightSleepTime;
	}

	public void setLightSleepTime(int lightSleepTime) {
		this.lightSleepTime = lightSleepTime;
	}

	public int getMaxHeartRate() {
		return maxHeartRate;
	}

	public void setMaxHeartRate(int maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}

	public int getMinHeartRate() {
		return minHeartRate;
	}

	public void setMinHeartRate(int minHeartRate) {
		this.minHeartRate = minHeartRate;
	}

	public int getAchievetype() {
		return achievetype;
	}

	public void setAchievetype(int achievetype) {
		this.achievetype = achievetype;
	}

	/** 変換 */
	public void convert() {

		// Maps the stored int back to the enum; only 0, 1 and 2 have a mapping.
		DeviceType deviceType = DeviceType.getDeviceType(this.deviceType);

		// THEBAND packs steps into one byte each and met into two bytes each; its calorie,
		// distance, sleep and heart-rate strings are left as they were.
		if (deviceType.equals(DeviceType.THEBAND)) {

			if (steplist != null) {
				// NO_WRAP keeps the Base64 text on a single line with no line breaks.
				steparray = Base64.encodeToString(
						convertToByteArray(steplist), Base64.NO_WRAP);
			}

			if (metlist != null) {
				metarray = Base64.encodeToString(
						convertFloatArrayToByteAray(metlist), Base64.NO_WRAP);
			}

		} else if (deviceType.equals(DeviceType.BBAND)
				|| deviceType.equals(DeviceType.BBANDX)) {
			// BBAND and BBANDX use four bytes per int value. Each list is encoded only when it is
			// present, so a null list keeps whatever string was set before.
			if (calorielist != null) {
				caloriearray = Base64.encodeToString(
						convertIntArrayToByteArray(calorielist),
						Base64.NO_WRAP);
			}

			if (distancelist != null) {
				distancearray = Base64.encodeToString(
						convertIntArrayToByteArray(distancelist),
						Base64.NO_WRAP);
			}

			if (steplist != null) {
				steparray = Base64.encodeToString(
						convertIntArrayToByteArray(steplist), Base64.NO_WRAP);
			}

			if (metlist != null) {
				metarray = Base64.encodeToString(
						convertFloatArrayToByteAray(metlist), Base64.NO_WRAP);
			}

			// Sleep bytes need no packing and are encoded directly.
			if (sleeplist != null) {
				sleeparray = Base64.encodeToString(sleeplist, Base64.NO_WRAP);
			}

			if (hearatelist != null) {
				heartratearray = Base64.encodeToString(
						convertIntArrayToByteArray(hearatelist), Base64.NO_WRAP);
			}
		}
	}

	/** 浮点数把转换成两个字节 */
	private byte[] convertFloatArrayToByteAray(float[] src) {
		// Packs each float into two bytes, the whole part and then the hundredths, both truncated.
		// Example: 2.5 gives floor 2 and floor((2.5 - 2) * 100) = 50, so the bytes are 2 and 50.
		int len = src.length;
		byte[] res = new byte[len * 2];
		for (int i = 0; i < src.length; i++) {
			// 浮点数的整数部分
			res[2 * i] = (byte) ((byte) Math.floor(src[i]) & (0xff));
			// 浮点数的小数部分（精确到两位）
			res[2 * i + 1] = (byte) ((byte) Math.floor((src[i] - res[2 * i])
					* 100) & (0xff));
		}

		return res;
	}

	/** 整数转换成一个字节 */
	private byte[] convertToByteArray(int[] src) {
		// Keeps only the low eight bits of each int, so 300 (0x12C) becomes 44 (0x2C).
		int len = src.length;
		byte[] res = new byte[len];
		for (int i = 0; i < src.length; i++) {

			res[i] = (byte) (src[i] & (0xff));
		}
		return res;
	}

	/**
	 * Writes four bytes per int, in the order CommonUtil.IntToByteArray returns them, so 96 ints
	 * give 384 bytes; convertByteArrayToIntArray reverses this through CommonUtil.ByteArrayToInt.
	 */
	public static byte[] convertIntArrayToByteArray(int[] src) {
		int len = src.length;
		byte[] res = new byte[len * 4];
		int temp = 4;
		for (int i = 0; i < src.length; i++) {

			byte[] bytes = CommonUtil.IntToByteArray(src[i]);

			res[temp * i + 0] = bytes[0];
			res[temp * i + 2] = bytes[2];
			res[temp * i + 1] = bytes[1];
			res[temp * i + 3] = bytes[3];

		}
		return res;
	}

	/** 字节转换成整数 */
	public static int[] convertByteArrayToIntArray(byte[] bytes) {
		// Collects the bytes four at a time and converts each full group; a trailing partial group
		// is dropped, so 10 bytes give 2 ints.
		int temp = 4;
		int length = bytes.length / 4;
		int[] res = new int[length];
		byte[] byte_4 = new byte[4];
		for (int i = 0; i < bytes.length; i++) {

			byte_4[i % temp] = bytes[i];
			if (i % temp == (temp - 1)) {
				// Runs on the fourth byte of each group (i % 4 == 3), and i / 4 is that group's
				// index.
				res[i / temp] = CommonUtil.ByteArrayToInt(byte_4);
				byte_4 = new byte[4];
			}
		}

		return res;
	}

	/** 把结果加到总时间表 */
	public void add(DayActivity allList) {

		// Merges another day into this one. Calories, distance and the met and step slots add up,
		// then step is recomputed from the merged steps.
		this.calorie += allList.calorie;
		this.distance += allList.distance;

		float[] metlist = allList.getMetlist();
		// Stays 0 when the other day has no step list, so in that case step ends up 0 rather than
		// keeping its old value.
		int allstep = 0;
		if (metlist != null) {
			// Loops over this object's length, so the other day's met list must be at least as
			// long; the step loop below has the same requirement.
			for (int j = 0; j < this.metlist.length; j++) {
				this.metlist[j] += metlist[j];
			}
		}

		int[] steplist = allList.getSteplist();

		if (steplist != null) {
			for (int j = 0; j < this.steplist.length; j++) {
				this.steplist[j] += steplist[j];
				// Sums the merged slots, so the total is this day's steps plus the other's: slots
				// 10+5 and 20+0 give 35.
				allstep += this.steplist[j];
			}
		}
		this.step = allstep;

	}

	/** 値の取得 */
	public static float getValue(TrackerDataType strtype, DayActivity td,
			int si) {
		// Any TrackerDataType without a case below returns 0.
		float value = 0;

		switch (strtype) {
		case CALORIES:
			value = td.getCalorie();
			break;
		case EXERCISE_TIME:
			value = td.getActivitytime();
			break;

		case CARBOHYDRATE:
			value = td.getCarboHydrate();
			break;
		case DISTANCE:
			value = td.getDistance();
			break;

		case FAT:
			value = td.getFat();
			break;

		case STEP:
			value = td.getStep();
			break;

		case HEARTRATE:
			// Integer midpoint of max and min, truncated before it becomes a float: max 150 and
			// min 61 give 211 / 2 = 105.
			value = (td.getMaxHeartRate() + td.getMinHeartRate())
					/ 2;
			break;
		case SLEEP:
			value = td.getSleeptime();
			break;
		case ACHIEVE:
			// Returns 0 or 1 from the achieved flag.
			value = td.getAchievetarget();
			break;

		}

		return value;
	}

	/** 値を文字列に変換する */
	public static String getValueString(TrackerDataType strtype, float activityValue, DeviceType deviceType) {

		String valueString = null;

		// Count-like types (exercise time, calories, steps, heart rate, achieve) become
		// whole-number text, with grouping separators above 1000. Sleep, distance and all other
		// types are handled in the branches below.
		if (strtype.equals(TrackerDataType.EXERCISE_TIME) || strtype.equals(TrackerDataType.CALORIES)
				|| strtype.equals(TrackerDataType.STEP) || strtype.equals(TrackerDataType.HEARTRATE)
				|| strtype.equals(TrackerDataType.ACHIEVE)) {

			if (strtype.equals(TrackerDataType.CALORIES)) {

				// BBAND and BBANDX calories are in hundredths. Example: 123456 gives 1234.56,
				// which is over 1000, so the text is "1,234" + "." + "56" = "1,234.56", with the
				// grouping mark taken from the default locale.
				if (deviceType.equals(DeviceType.BBAND) || deviceType.equals(DeviceType.BBANDX)) {
					if ((activityValue / 100.0f) > 1000) {
						valueString = (new DecimalFormat("#,##0"))
								.format((int) (activityValue / 100.0f)) + "."
								+ String.format("%02d", (int) (activityValue % 100));
					} else {
						// At or below 1000 the float's own string form is used, so 12345 gives
						// "123.45".
						valueString = (activityValue / 100.0f) + "";
					}
				} else {
					// THEBAND calories are shown as whole numbers, truncated.
					if (activityValue > 1000) {
						valueString = (new DecimalFormat("#,##0")).format((int) activityValue);
					} else {
						valueString = String.format("%d", (int) activityValue);
					}
				}
			} else if (strtype.equals(TrackerDataType.EXERCISE_TIME)) {
				if (deviceType.equals(DeviceType.BBANDX)) {
					// BBANDX exercise time is divided by 60 before display, so 3600 becomes 60.
					activityValue = activityValue / 60f;
				}
				if (activityValue > 1000) {
					valueString = (new DecimalFormat("#,##0")).format((int) activityValue);
				} else {
					valueString = String.format("%d", (int) activityValue);
				}
			} else {
				if (activityValue > 1000) {
					valueString = (new DecimalFormat("#,##0")).format((int) activityValue);
				} else {
					valueString = String.format("%d", (int) activityValue);
				}
			}

	} else if (strtype.equals(TrackerDataType.SLEEP)) {

		// Treats the value as minutes: 135 gives 2 hours and 15 minutes, shown as "2:15".
		int hours = (int) (activityValue / 60);
		int mins = (int) (activityValue % 60);
		valueString = hours + ":" + String.format("%02d", mins);

	} else if (strtype.equals(TrackerDataType.DISTANCE)) {
		if (deviceType.equals(DeviceType.BBAND) || deviceType.equals(DeviceType.BBANDX)) {

			// BBAND and BBANDX distance is in hundredths and is shown with two decimals, so 523
			// gives "5.23"; THEBAND shows the raw value with one decimal.
			activityValue = activityValue / 100f;

			valueString = String.format("%.2f", activityValue);
		} else {
			valueString = String.format("%.1f", activityValue);
		}
	} else {

		// Fat, carbohydrate and any other type are shown with one decimal.
		valueString = String.format("%.1f", activityValue);
	}

	return valueString;
}
}
