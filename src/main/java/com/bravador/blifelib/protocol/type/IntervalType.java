/*
 * Byte codes 0 to 15 for sensing intervals and rates, with no gaps and 0 for NOTSENSING.
 */
package com.bravador.blifelib.protocol.type;

public class IntervalType {
	/**
	 * Literals 00 to 07 are octal in Java but equal their decimal values; codes from 8 up must
	 * stay without a leading zero, since 08 and 09 do not compile.
	 */
	public static final byte NOTSENSING = 00;
	public static final byte SECOND_1   = 01;	/*  1 sec */
	public static final byte SECOND_5   = 02;   /*  5 sec */
	public static final byte SECOND_10  = 03;  	/* 10 sec */
	public static final byte SECOND_30  = 04; 	/* 30 sec */
	public static final byte SECOND_60  = 05; 	/* 60 sec */
	public static final byte HERTZ_2	= 06; 	/*  2 hz */
	public static final byte HERTZ_4	= 07; 	/*  4 hz */
	public static final byte HERTZ_8	= 8; 	/*  8 hz */
	public static final byte HERTZ_16	= 9; 	/* 16 hz */
	public static final byte HERTZ_32	= 10; 	/* 32 hz */
	public static final byte HERTZ_64	= 11; 	/* 64 hz */
	public static final byte HERTZ_128  = 12; 	/* 128hz */
	public static final byte HERTZ_256  = 13; 	/* 256hz */
	public static final byte HERTZ_512  = 14; 	/* 512hz */
	public static final byte HERTZ_1024  = 15; 	/* 1024hz */
}
