/*
 * Plain holder with one getter and setter per field; only simpleloginpassword is write-only.
 * heightInCm is the one derived value, converting the stored height according to si. Gson builds
 * this class through its implicit no-argument constructor, so fields missing from the JSON keep
 * their defaults of 0, 0f or null.
 */
package com.bravador.blife.model;

import com.bravador.blife.util.UnitUtil;

/**
 * The user, as stored in TUserInfo and sent to the server. Field names are the JSON names and the
 * columns; height is cm or ft and weight kg or lb by si (0 metric, 1 imperial).
 */
public class UserInfo {

	/**
	 * The server's user id; the account tests check that the locally stored id matches the
	 * server's after log-in.
	 */
	private int id;
	private String email;
	/**
	 * The account tests log in with CommonUtil.encodePassword of the typed text, so this field
	 * carries the encoded form on login requests.
	 */
	private String password;
	private String name;
	/**
	 * The account tests read it back as dash-separated year, month and day after sign-up and
	 * profile edit.
	 */
	private String birthdate;
	private float height;
	private float weight;
	/**
	 * The tests expect 0 after the female option is chosen.
	 */
	private int gender;
	/**
	 * This value decides how height and weight are read, and also which unit strings ScaleDataType
	 * and TrackerDataType return.
	 */
	private int si;
	private int snstype;
	private int logintype;
	private String imagepath;
	private String deviceaddress;
	private int devicetype;
	private int programid;
	/**
	 * Activity goal kind and its target value are kept as separate fields, so changing one does
	 * not update the other.
	 */
	private int activitygoaltype;
	private float activitygoalvalue;
	/**
	 * Weight goal kind and its target, stored like the activity pair.
	 */
	private int weightgoaltype;
	private float weightgoalvalue;
	private String profileuri;
	private String simpleloginpassword;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/** The height in cm; an imperial user's (si 1) is kept in feet. */
	public float heightInCm() {
		// Example: with si 1 and height 5.5, the result is ft_to_cm(5.5). With si 0 or any other
		// value, the stored height is returned unchanged.
		return si == UnitUtil.UNIT_YARD_POUND ? UnitUtil.ft_to_cm(height) : height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getSi() {
		return si;
	}

	public void setSi(int si) {
		this.si = si;
	}

	public int getSnstype() {
		return snstype;
	}

	public void setSnstype(int snstype) {
		this.snstype = snstype;
	}

	public int getLogintype() {
		return logintype;
	}

	public void setLogintype(int logintype) {
		this.logintype = logintype;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getDeviceaddress() {
		return deviceaddress;
	}

	public void setDeviceaddress(String deviceaddress) {
		this.deviceaddress = deviceaddress;
	}

	public int getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(int devicetype) {
		this.devicetype = devicetype;
	}

	public int getProgramid() {
		return programid;
	}

	public void setProgramid(int programid) {
		this.programid = programid;
	}

	public int getActivitygoaltype() {
		return activitygoaltype;
	}

	public void setActivitygoaltype(int activitygoaltype) {
		this.activitygoaltype = activitygoaltype;
	}

	public float getActivitygoalvalue() {
		return activitygoalvalue;
	}

	public void setActivitygoalvalue(float activitygoalvalue) {
		this.activitygoalvalue = activitygoalvalue;
	}

	public int getWeightgoaltype() {
		return weightgoaltype;
	}

	public void setWeightgoaltype(int weightgoaltype) {
		this.weightgoaltype = weightgoaltype;
	}

	public float getWeightgoalvalue() {
		return weightgoalvalue;
	}

	public void setWeightgoalvalue(float weightgoalvalue) {
		this.weightgoalvalue = weightgoalvalue;
	}

	public String getProfileuri() {
		return profileuri;
	}

	public void setProfileuri(String profileuri) {
		this.profileuri = profileuri;
	}

	public void setSimpleloginpassword(String simpleloginpassword) {
		this.simpleloginpassword = simpleloginpassword;
	}
}
