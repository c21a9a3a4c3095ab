/*
 * Holds one body-composition measurement, built either from a scale's Records plus the user's
 * UserInfo or by setters. The Records constructor stamps the current date and converts weight,
 * bone and muscle with UnitUtil.weightValue using the user's si, then derives musculoSkeleton from
 * the converted muscle. The static getValue reads one metric by ScaleDataType, converting the
 * weight-like values from the item's stored si to the caller's si. getValueString turns a value
 * into display text.
 */
package com.bravador.blife.model;

import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.UnitUtil;
import com.lefu.hetai_bleapi.api.bean.Records;

import java.util.Calendar;

/**
 * 体測定データ
 *
 */
public class ScaleData {

	private String date;
	/**
	 * Unit system the weight-like fields are stored in; getValue converts from it.
	 */
	private int si;
	private int sex;
	private int age;
	private float height;
	/** 1: weight. 2: BMI 3; BODYFAT */
	private int group;
	
	/** 体脂肪率から算出値 */
	private int level;
	/** 体重 */
	private float weight;
	/** BMI */
	private float bmi;
	/** 体脂肪(%) */
	private float fat;
	/** 内臓脂肪 */
	private int visceralFat;
	/** 体水分(%) */
	private float water;
	/** 基礎代謝率 */
	private int bmr;
	/** 体筋肉率 */
	private float muscle;
	/** 骨格筋率 <br>
	 * 体筋肉率×0.577 */
	private float musculoSkeleton;
	/** 体骨率 */
	private float bone;
	/** 体内年齢 */
	private int bioAge;
	/** 1 (BODYSCALE0430) */
	private int scaleType;
	// user id
	private int userid;
	// メール
	private String email;
	/** 体組成計のid */
	private transient int id;
	
	/**
	 * Leaves every field at its default so the setters can fill it.
	 */
	public ScaleData() {

	}

	/** コンストラクタ */
	public ScaleData(Records r,UserInfo user) {
		// The date comes from the current clock through DateUtil, not from r. group, level,
		// scaleType, userid and email stay at their defaults.
		date = DateUtil.getDateString(Calendar.getInstance());
		// Sex and height come from the user profile, while age comes from the measurement.
		sex = user.getGender();
		age = r.getAge();
		height = user.getHeight();
		si = user.getSi();
		// The third argument is the raw reading; the user's si and 0 fill the two unit-system
		// slots, in the same (si, target_si, value) order that getValue uses.
		weight = UnitUtil.weightValue(user.getSi(), 0, r.getRweight());//体重
		fat = r.getRbodyfat();
		bone = UnitUtil.weightValue(user.getSi(), 0, r.getRbone());
		muscle = UnitUtil.weightValue(user.getSi(), 0, r.getRmuscle());
		// Visceral fat, BMR and body age are truncated to whole numbers.
		visceralFat = (int) r.getRvisceralfat();
		water = r.getRbodywater();
		bmr = (int) r.getRbmr();

		bioAge = (int) r.getBodyAge();
		// Uses the muscle value after conversion, so it shares the same units: muscle 40 gives
		// 23.08.
		musculoSkeleton = muscle * 0.577f;
		bmi = r.getRbmi();

	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getBioAge() {
		return bioAge;
	}

	public void setBioAge(int bioAge) {
		this.bioAge = bioAge;
	}

	public int getBmr() {
		return bmr;
	}

	public void setBmr(int bmr) {
		this.bmr = bmr;
	}

	public float getWater() {
		return water;
	}

	public void setWater(float water) {
		this.water = water;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getFat() {
		return fat;
	}

	public void setFat(float fat) {
		this.fat = fat;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getMuscle() {
		return muscle;
	}

	public void setMuscle(float muscle) {
		this.muscle = muscle;
	}

	public int getScaleType() {
		return scaleType;
	}

	public void setScaleType(int scaletype) {
		this.scaleType = scaletype;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSi() {
		return si;
	}

	public void setSi(int si) {
		this.si = si;
	}

	public float getMusculoSkeleton() {
		return musculoSkeleton;
	}

	public void setMusculoSkeleton(float musculoSkeleton) {
		this.musculoSkeleton = musculoSkeleton;
	}

	public float getBone() {
		return bone;
	}

	public void setBone(float bone) {
		this.bone = bone;
	}

	public int getVisceralFat() {
		return visceralFat;
	}

	public void setVisceralFat(int visceralFat) {
		this.visceralFat = visceralFat;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getBmi() {
		return bmi;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	/** 値を取得する */
	public static float getValue(ScaleDataType strtype, ScaleData item, int si) {

		// Any ScaleDataType without a case below returns 0.
		float value = 0;
		// The item's stored unit system, used as the conversion source for weight-like values.
		int target_si = item.getSi();
		switch (strtype) {
		case BMI:
			value = item.getBmi();
			break;
		case BMR:
			value = item.getBmr();
			break;
		case BONE:
			// Bone, muscle, musculoskeleton and weight are converted to the caller's si, while
			// BMI, BMR, fat, visceral fat and water are returned as stored.
			value = UnitUtil.weightValue(si, target_si, item.getBone());
			break;
		case FAT:
			value = item.getFat();
			break;
		case MUSCLE:
			value = UnitUtil.weightValue(si, target_si, item.getMuscle());
			break;
		case MUSCULOSKELETON:
			value = UnitUtil.weightValue(si, target_si,  item.getMusculoSkeleton());
			break;
		case VISCERALFAT:
			value = item.getVisceralFat();
			break;
		case WATER:
			value = item.getWater();
			break;
		case WEIGHT:
			value = UnitUtil.weightValue(si, target_si, item.getWeight());
			break;

		}

		return value;
	}

	/** 値を文字列に変換する */
	public static String getValueString(ScaleDataType strtype, float activityValue) {
		
		String valueString = null;

		// BMR and visceral fat are shown as truncated whole numbers (1523.8 gives "1523"); every
		// other type gets one decimal.
		if (strtype.equals(ScaleDataType.BMR) || strtype.equals(ScaleDataType.VISCERALFAT)) {
			valueString = String.format("%d", (int) activityValue);
		} else {
			valueString = String.format("%.1f", activityValue);
		}
		
		return valueString;

	}

}
