package com.bravador.blifelib.protocol.type;

/**
 * These are not final, so any code can reassign them. -11, -13 and -6 are the bytes 0xF5, 0xF3 and
 * 0xFA.
 */
public class CodeConstants {
	public static byte PC_COMM_START 	= -11;	//데이터 시작
	public static byte PC_COMM_EXCEPTION = -13;	//예외처리
	public static byte PC_COMM_END 		= -6;	//데이터 종료
	
    public static byte PC_COMM_EXP_START   = (byte)0;    //배치실험시작
    public static byte PC_COMM_EXP_END     = (byte)1;    //배치실험종료
    public static byte PC_COMM_EXP_EXP     = (byte)2;    //배치 실험 중
}
