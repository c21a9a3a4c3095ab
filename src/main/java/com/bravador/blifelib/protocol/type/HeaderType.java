/*
 * Byte codes for the headers of device messages, split into request and response codes that reuse
 * the same numbers, so a code means something only together with the message direction. For
 * instance 0x02 is both REQ_SET_TIMEINFO and RES_SYSTEMINFO, and SYNC and RES_SUCCESS share 0x00.
 */
package com.bravador.blifelib.protocol.type;

public class HeaderType {
    public static final byte SYNC					= 0x00;
    public static final byte RES_SUCCESS			= 0x00;
    public static final byte RES_FAIL				= 0x01;
    
    //T-SET_SystemInfo 구성요소
    //요청
    public static final byte REQ_SET_SYSTEMINFO		= 0x01;
    public static final byte REQ_SET_TIMEINFO		= 0x02;
    public static final byte REQ_GET_SYSTEMINFO		= 0x03;
    public static final byte REQ_GET_TIMEINFO		= 0x04;
    public static final byte REQ_GET_BATTERY		= 0x05;
    public static final byte REQ_GET_ACCELERO_CORRECTION	= 0x0a;
    public static final byte REQ_SET_ACCELERO_CORRECTION	= 0x0b;
    public static final byte REQ_GET_ILLUMINACE_CORRECTION	= 0x0c;
    public static final byte REQ_SET_ILLUMINACE_CORRECTION	= 0x0d;    
	public static final byte REQ_GET_USERINFO		= 0x0e;
	public static final byte REQ_SET_USERINFO		= 0x0f;
	
    /**
     * Declared out of numeric order: 0x07 is info, 0x08 delete and 0x09 transfer.
     */
    public static final byte REQ_GET_SENSEDATA_INFO	= 0x07;
    public static final byte REQ_TRANS_SENSEDATA	= 0x09;
    public static final byte REQ_DEL_SENSEDATA		= 0x08;
    
    public static final byte REQ_START_DATASYNC		= 0x10;
    public static final byte REQ_END_DATASYNC		= 0x11;
    
    /**
     * Values above 0x7F need the byte cast because Java bytes are signed; 0xa3 is held as -93 and
     * 0xa8 as -88, so comparing against an unsigned int such as 163 fails.
     */
    public static final byte REQ_ON_LED				= (byte)0xa3;
    public static final byte REQ_OFF_LED			= (byte)0xa8;
    
    //응답
    public static final byte RES_SYSTEMINFO			= 0x02;
    public static final byte RES_BATTERY			= 0x03;
    public static final byte RES_TIMEINFO			= 0x04;
	public static final byte RES_USERINFO			= 0x05;
    public static final byte RES_ACCELERO_CORRECTION	= 0x06;
    public static final byte RES_ILLUMINANCE_CORRECTION	= 0x07;

    public static final byte REQ_GET_MASS_DATA          = (byte)0xb0;

	
    //응답 Format
    public static final byte RES_FORMAT_STATUS		= 0x26;
    public static final byte REQ_FORMAT				= 0x20;
    
    //응답 File_info
    public static final byte RES_DELETE_STATUS		= 0x27;    
    /**
     * Each file response reuses its request code from 0x21 to 0x25, so CLOSE, READ, OPEN, INFO and
     * NUMBER_OF_FILE each share one number in both directions.
     */
    public static final byte RES_FILE_CLOSE		= 0x25;
    public static final byte RES_FILE_READ			= 0x24;
    public static final byte RES_FILE_OPEN			= 0x23;
    public static final byte RES_FILE_INFO			= 0x22;
    public static final byte RES_NUMBER_OF_FILE		= 0x21;    
    
    //File_info
    public static final byte REQ_DELETE_ALL_FILE	= 0x26;
    public static final byte REQ_FILE_CLOSE			= 0x25;
    public static final byte REQ_FILE_READ			= 0x24;
    public static final byte REQ_FILE_OPEN			= 0x23;
    public static final byte REQ_FILE_INFO			= 0x22;
    public static final byte REQ_NUMBER_OF_FILE		= 0x21;
    
    //File Block 요청
    public static final byte REQ_NEXT_BLOCK			= 0x40;
}
