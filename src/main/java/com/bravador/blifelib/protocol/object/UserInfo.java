/*
 * Packs a user profile into a byte record and back: a 4-byte big-endian identifier, then one byte
 * each for weight, height, age, gender and calorie algorithm, then the name filling the rest. The
 * byte[] constructor reads this layout and getBytes writes it, and both name conversions use the
 * platform default charset.
 */
package com.bravador.blifelib.protocol.object;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UserInfo {
	private int identifier;		// 4 byte
	private int weight;			// 1 byte
	private int height;			// 1 byte
	private int age;			// 1 byte
	private int gender;			// 1 byte
	private byte calorieAlgorithm;		// 1 byte
	private String name;
	/**
	 * Length of the fixed part before the name; input must hold at least this many bytes, and
	 * exactly this many gives an empty name.
	 */
	private final int defaultSize = 9;

	public UserInfo(){}
	public UserInfo(byte data[]){
		byte b1[] = new byte[4];
		b1[0] = data[0];
		b1[1] = data[1];
		b1[2] = data[2];
		b1[3] = data[3];
		identifier = ByteArrayToInt(b1);
		weight = data[4] & 0xff;
		// Weight and height are unsigned (0..255). Age and gender keep the byte sign, so 200
		// reads as -56.
		height = data[5] & 0xff;
		age = data[6];
		gender = data[7];
		calorieAlgorithm = data[8];
		
		//이름
		int nameSize = data.length - defaultSize;
		byte b2[] = new byte[nameSize];
		for(int i=0; i<nameSize; i++){
			b2[i] = data[i+defaultSize];
		}
		name = new String(b2);
	}
	
	public byte[] getBytes(){
		// The name must be set first, as the default constructor leaves it null.
		byte data[] = name.getBytes();
		byte retData[] = new byte[data.length + defaultSize];
		byte b1[] = IntToByteArray(identifier);
		for(int i=0; i<b1.length; i++){
			retData[i] = b1[i];
		}
		// Casting keeps only the low 8 bits, so weight 300 is written as 44.
		retData[4] = (byte)weight;
		retData[5] = (byte)height;
		retData[6] = (byte)age;
		retData[7] = (byte)gender;
		retData[8] = calorieAlgorithm;
		for(int i=0; i<data.length; i++){
			retData[i + defaultSize] = data[i];
		}
		return retData;
	}
	
	public int getIdentifier() {
		return identifier;
	}
	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public byte getCalorieAlgorithm() {
		return calorieAlgorithm;
	}
	public void setCalorieAlgorithm(byte calorieAlgorithm) {
		this.calorieAlgorithm = calorieAlgorithm;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * ByteBuffer starts big-endian, so the most significant byte comes first: 258 gives 00 00 01
	 * 02.
	 */
	public byte[] IntToByteArray(int value) {
		ByteBuffer buff = ByteBuffer.allocate(4);
		buff.putInt(value);
		buff.order(ByteOrder.BIG_ENDIAN);
		return buff.array();
	}
	
	/**
	 * Right-aligns the input into four bytes: shorter arrays get leading zeros, so {0x01, 0x02}
	 * gives 258, and longer arrays use only their last four bytes.
	 */
	public int ByteArrayToInt(byte[] data){
		ByteBuffer buff = ByteBuffer.allocate(4);
		byte[] b = new byte[4];
		
		for(int i = 0; i<4; i++){
			if((data.length+i) < 4)
				b[i] = 0;
			else
				b[i] = data[data.length+i-4];
		}
		
		ByteBuffer buffer = ByteBuffer.wrap(b);
		buffer.order(ByteOrder.BIG_ENDIAN);
		return buffer.getInt();
	}
}
