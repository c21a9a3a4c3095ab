/*
 * Builds command frames as byte arrays and returns them to the caller; nothing here sends them.
 * The usual frame is 16 bytes: byte 0 holds a command code, the following bytes hold arguments,
 * and byte 15 holds a checksum equal to the low eight bits of the sum of bytes 0 to 14. The call,
 * SMS and notification builders get their payload bytes from Tools, and for id 7 a payload longer
 * than 12 bytes switches to a longer frame that carries the payload from byte 2 and has no
 * checksum. Every method is static and keeps no state between calls.
 */
package com.bravador.blife.activity.mi.miinterface;

import android.content.Context;
import android.text.TextUtils;

import com.bravador.blife.activity.mi.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SendData {
    public final static int TEL_NOTIFY = 0;
    public static final int SMS_NOTIFY = 1;
    public final static int FAC_NOTIFY = 3;
    public final static int WHATSAPP_NOTIFY = 4;
    public final static int TEITEER_NOTIFY = 5;
    public final static int QQ_NOTIFY = 6;

    /**
     * Shares the value 1 with SMS_NOTIFY, so the two cannot be told apart by value.
     */
    public final static int WECHART_NOTIFY = 1;

    /**
     * Frame length used by getCrcValue and the NotifyData builders; the other builders hard-code
     * 16, so changing this alone would make the checksum loop and those arrays disagree.
     */
    private static int DATA_LENGTH = 16;

    /**
     * Same value that resetFactoryMode writes as a literal, so the two must be kept equal by hand.
     */
    public static final byte ResetFactory = 0x12;

    /**
     * Same value that reStart writes as a literal into byte 0.
     */
    public static final byte CMD_SET_RESSET = 0x2e;


    /**
     * Layout: 0x4D, the status byte, the number's length, up to 12 number characters, then the
     * checksum; with an empty phoneNum, bytes 2 to 14 stay zero. Example: status 1 and "12" give
     * 0x4D, 0x01, 0x02, 0x31, 0x32, and checksum 77+1+2+49+50 = 179 = 0xB3.
     */
    public static byte[] NotifyData(String phoneName, int status, String phoneNum) {
        int num_length = 0;
        byte[] var = new byte[DATA_LENGTH];
        var[0] = 0x4d;
        var[1] = (byte) status;

        // Payload is bytes 3 to 14, so only the first 12 characters of phoneNum are sent. Each
        // char keeps only its low eight bits.
        if (!TextUtils.isEmpty(phoneNum)) {
            num_length = Math.min(phoneNum.length(), 12);
            var[2] = (byte) num_length;
            for (int i = 0; i < num_length; i++) {
                var[3 + i] = (byte) phoneNum.toCharArray()[i];
            }
        }
        // Same sum as getCrcValue, done inline; byte addition wraps, so only the low eight bits
        // survive.
        byte reval = 0;
        for (int i = 0; i < DATA_LENGTH - 1; i++) {
            reval += var[i];
        }
        var[DATA_LENGTH - 1] = (byte) (reval & 0xFF);
        return var;
    }

    /**
     * Reads only indexes 0 to DATA_LENGTH-2, so the array needs at least 15 elements and byte 15
     * may still be unset when called. Each += narrows back to byte, so 0x7F + 0x02 gives 0x81
     * rather than 0x81 plus a carry.
     */
    public static byte getCrcValue(byte[] value) {
        byte reval = 0;
        for (int i = 0; i < DATA_LENGTH - 1; i++) {
            reval += value[i];
        }
        return (byte) (reval & 0xFF);
    }

    /**
     * type 1 puts 0x00 in byte 1 and any other type puts 0x05; id 7 takes a name-or-number payload
     * that may outgrow the frame, while other ids take only the number path and are capped at 12
     * bytes.
     */
    public static byte[] phoneAlarm(int id, int type, String msg, Context context) {
        byte[] data = new byte[16];
        data[0] = 0x4D;
        if (type == 1) {
            data[1] = 0x00;
        } else {
            data[1] = 0x05;
        }
        if (id == 7) {
            byte[] temp = getNameValueJ080PLUS(msg, context);
            // The length goes into byte 2 before the size check; in the long case the new array
            // replaces this frame, so the value is lost.
            data[2] = (byte) temp.length;
            if (temp.length > 12) {
                // Long frame: header 0x4D, 0x00, then the whole payload from byte 2 with no length
                // byte and no checksum; byte 1 is 0x00 here whatever type was passed.
                data = new byte[temp.length + 2];
                data[0] = 0x4D;
                data[1] = 0x00;
                System.arraycopy(temp, 0, data, 2, temp.length);
            } else {
                // An empty payload leaves bytes 3 to 14 zero, so the checksum then covers only
                // bytes 0 to 2.
                if (temp.length != 0) {
                    System.arraycopy(temp, 0, data, 3, temp.length);
                }
                data[15] = getCrcValue(data);
            }
        } else {
            byte[] temp = getNameValue(msg, context);
            data[2] = (byte) temp.length;
            if (temp.length != 0) {
                // Only the first 12 payload bytes fit between the length byte and the checksum.
                if (temp.length > 12) {
                    System.arraycopy(temp, 0, data, 3, 12);
                } else {
                    System.arraycopy(temp, 0, data, 3, temp.length);
                }

            }
            data[15] = getCrcValue(data);
        }
        return data;
    }

    /**
     * Returns 11 zero bytes when msg is empty and also when Tools.getPeople finds a name for it;
     * only when no name is found does it return Tools.getNumberValue(msg). Callers read the
     * returned length, so the 11-byte default yields a length byte of 11.
     */
    private static byte[] getNameValue(String msg, Context context) {
        byte[] temp = new byte[11];
        if (TextUtils.isEmpty(msg)) {
            return temp;
        }

        String name = Tools.getPeople(msg, context);
        if (TextUtils.isEmpty(name)) {
            return Tools.getNumberValue(msg);
        } else {
            return temp;
        }
    }

    /**
     * Unlike getNameValue, an available name is encoded through Tools.getNameValue, and a null
     * result from either Tools call falls back to 11 zero bytes, so callers always get a non-null
     * array.
     */
    private static byte[] getNameValueJ080PLUS(String msg, Context context) {
        if (TextUtils.isEmpty(msg)) {
            return new byte[11];
        }
        String name = Tools.getPeople(msg, context);
        byte[] temp;
        if (TextUtils.isEmpty(name)) {
            temp = Tools.getNumberValue(msg);
        } else {
            temp = Tools.getNameValue(name);
        }
        if (temp == null) {
            return new byte[11];
        }
        return temp;
    }

    /**
     * Byte 1 is 0x01 for the 16-byte frame; id 7 encodes msg and ignores sender, while other ids
     * encode sender through getNameValue and ignore msg.
     */
    public static byte[] smsAlarm(int id, String sender, String msg, Context context) {
        byte[] data = new byte[16];
        data[0] = 0x4D;
        data[1] = 0x01;
        if (id == 7) {
            byte[] temp = Tools.getNameValue(msg);
            data[2] = (byte) temp.length;
            if (temp.length > 12) {
                data = new byte[temp.length + 2];
                data[0] = 0x4D;
                // Long frame: header 0x4D, 0x02, payload from byte 2, no length byte and no
                // checksum.
                data[1] = 0x02;
                System.arraycopy(temp, 0, data, 2, temp.length);
            } else {

                if (temp.length != 0) {
                    System.arraycopy(temp, 0, data, 3, temp.length);
                }
                data[15] = getCrcValue(data);
            }
        } else {
            // getNameValue never returns an empty array here, so the copy below always runs.
            byte[] temp = getNameValue(sender, context);
            // The payload is bytes 3 to 14, after the length in byte 2.
            data[2] = (byte) Math.min(temp.length, 12);
            if (temp.length != 0) {
                System.arraycopy(temp, 0, data, 3, data[2]);
            }
            data[15] = getCrcValue(data);
        }
        return data;
    }

    /**
     * For id 7 the text is encoded by Tools.getNameValue; for other ids each of the first 12 chars
     * keeps only its low eight bits, as in the String overload.
     */
    public static byte[] NotifyData(int id, int status, String msg) {
        byte[] var = new byte[DATA_LENGTH];
        var[0] = 0x4d;
        var[1] = (byte) status;
        if (id == 7) {
            byte[] temp = Tools.getNameValue(msg);
            var[2] = (byte) temp.length;
            if (temp.length > 12) {
                var = new byte[temp.length + 2];
                var[0] = 0x4D;
                // In the long frame byte 1 is 0x06 for status 6 and 0x01 for any other status,
                // instead of the raw status.
                if (status == 6) {
                    var[1] = 0x06;
                } else {
                    var[1] = 0x01;
                }
                System.arraycopy(temp, 0, var, 2, temp.length);
            } else {
                if (temp.length != 0) {
                    System.arraycopy(temp, 0, var, 3, temp.length);
                }
                // Checksum is only set in the 16-byte case; the long frame carries none.
                var[15] = getCrcValue(var);
            }
        } else {
            if (!TextUtils.isEmpty(msg)) {
                // Only the first 12 characters fit in bytes 3 to 14.
                int num_length = Math.min(msg.length(), 12);
                var[2] = (byte) num_length;
                for (int i = 0; i < num_length; i++) {
                    var[3 + i] = (byte) msg.toCharArray()[i];
                }
            }
            // With an empty msg the checksum is 0x4D plus the status byte.
            var[DATA_LENGTH - 1] = getCrcValue(var);
        }
        return var;
    }

    /*
           获取一天的步数
            */
    public static byte[] OneDayTotalData(int num) {
        // num is cast to byte, so values above 127 wrap (200 becomes -56). Only bytes 0 and 1 are
        // non-zero, so their sum equals the full checksum: num 3 gives 0x07+0x03 = 0x0A.
        byte[] var = new byte[16];
        var[0] = 0x07;
        var[1] = (byte) num;
        var[15] = (byte) (var[0] + var[1]);
        return var;
    }

    /**
     * 名称：OneDayDetailData
     * 描述：获取一天的信息
     * @param num  前面第几天
     * @return
     */
    public static byte[] OneDayDetailData(int num){
        // Example: num 2 gives 0x43, 0x02 and checksum 0x45.
        byte[] var = new byte[16];
        var[0] = 0x43;
        var[1] = (byte) num;
        var[15] = (byte) (var[0] + var[1]);
        return var;
    }


    /**
     * 名称：checkNeedUpdate
     * 描述：检测手环是否需要升级
     * @return
     */
    public static byte[] checkNeedUpdate(){
        byte[] var = new byte[16];
        var[0] = 0x27;
           // Only byte 0 is set, so the checksum is 0x27.
           for(int i=0;i<15;i++){
               var[15]+=var[i];
           }
        return var;
    }

    /**
     * 名称：enableHeart
     * 描述：开启心率测试
     * @param isEnable 是否开启心率
     * @param type 是否心率+
     * @return
     */
    public static byte[] enableHeart(boolean isEnable,int type){
        // type 5 selects 0x69 to enable or 0x6A to disable with no argument; type 6 uses 0x19 with
        // byte 1 set to 1 to enable or left 0 to disable. Any other type leaves all bytes zero,
        // checksum included. Example: type 6 enabled gives checksum 0x19+0x01 = 0x1A.
        byte[] var = new byte[16];
        if(type==5) {
            if (isEnable) {
                var[0] = 0x69;
            } else {
                var[0] = 0x6a;
            }
        }else if(type==6){
            var[0] = 0x19;
            if(isEnable){
                var[1] = 0x01;
            }
        }
        for(int i=0;i<15;i++){
            var[15]+=var[i];
        }
        return var;
    }

    /**
     * 名称：setHeartRange
     * 描述：设置心率范围
     * @param value
     * @return
     */
    public static byte[] setHeartRange(int[] value){
        // value must hold at least five entries or the array access throws; entries 0 to 4 go to
        // bytes 2 to 6, each truncated to its low eight bits.
        byte[] var = new byte[16];
        var[0] = 0x64;
        var[1] = 0x01;
        var[2] = (byte)(value[0]);
        var[3] = (byte)(value[1]);
        var[4] = (byte)(value[2]);
        var[5] = (byte)(value[3]);
        var[6] = (byte)(value[4]);

        for(int i=0;i<15;i++){
            var[15]+=var[i];
        }
        return var;
    }

    /**
     * 名称：getHeartRange
     * 描述：获取心率范围
     * @return
     */
    public static byte[] getHeartRange(){
        // Uses the same code as setHeartRange but leaves byte 1 at 0 instead of 0x01, and sends no
        // values.
        byte[] var = new byte[16];
        var[0] = 0x64;
        for(int i=0;i<15;i++){
            var[15]+=var[i];
        }
        return var;
    }

    /**
     * 名称：setMaxHeart
     * 描述：设置最大心率
     * @return
     */
    public static byte[] setMaxHeart(int max){
        // Example: max 200 becomes byte 0xC8, and the checksum is 0x68+0x01+0xC8 = 305, whose low
        // byte is 0x31.
        byte[] var = new byte[16];
        var[0] = 0x68;
        var[1] = 0x01;
        var[2] = (byte)max;

        for(int i=0;i<15;i++){
            var[15]+=var[i];
        }
        return var;
    }


    /**
     * 名称：getMaxHeart
     * 描述：获取最大心率
     * @return
     */
    public static byte[] getMaxHeart(){
        // Same code as setMaxHeart with byte 1 left at 0 and no value.
        byte[] var = new byte[16];
        var[0] = 0x68;

        for(int i=0;i<15;i++){
            var[15]+=var[i];
        }
        return var;
    }

    /**
     * 名称：setJingTaiHeart
     * 描述：设置静态心率
     * @param value
     * @return
     */
    public static byte[] setJingTaiHeart(int value){
        // Produces the same frame as setBaseHeartValue for the same value.
        byte[] var = new byte[16];
        var[0] = 0x6c;
        var[1] = (byte)value;

        for(int i=0;i<15;i++){
            var[15]+=var[i];
        }
        return var;
    }

    /**
     * 名称：getJingTaiHeart
     * 描述：获取静态心率
     * @return
     */
    public static byte[] getJingTaiHeart(){
        // Produces the same frame as getBaseHeartValue.
        byte[] var = new byte[16];
        var[0] = 0x6d;

        for(int i=0;i<15;i++){
            var[15]+=var[i];
        }
        return var;
    }

    /**
     * 名称：getHeartHistory
     * 描述：获取某一天的历史心率数据
     * @param day 前面第几天
     * @return
     */
    public static byte[] getHeartHistory(int day){
        // day is truncated to a byte, so only 0 to 255 survive as given.
        byte[] var = new byte[16];
        var[0] = 0x6b;
        var[1] = (byte)day;

        for(int i=0;i<15;i++){
            var[15]+=var[i];
        }
        return var;
    }

    /**
     * 名称：getHeartPlusHistory
     * 描述：获取某一天的历史心率+
     * @param day
     * @return
     */
    public static byte[] getHeartPlusHistory(int day){
        // Same layout as getHeartHistory but under code 0x2F.
        byte[] var = new byte[16];
        var[0] = 0x2f;
        var[1] = (byte)day;
        var[15] = getCrcValue(var);
        return var;
    }

    /**
     * 名称：getBaseHeartValue
     * 描述：获取静止心率
     * @return
     */
    public static byte[] getBaseHeartValue(){
        byte[] var = new byte[16];
        var[0] = 0x6d;
        var[15] = getCrcValue(var);
        return var;
    }

    /**
     * 名称：setBaseHeartValue
     * 描述：设置静止心率
     * @return
     */
    public static byte[] setBaseHeartValue(int value){
        byte[] var = new byte[16];
        var[0] = 0x6c;
        var[1] = (byte)value;
        var[15] = getCrcValue(var);
        return var;
    }


    /**
     * 名称：getBcd
     * @param value
     * @return
     */
    public static int getBcd(String value){
        // Reads the decimal text of a number as hexadecimal, so 45 becomes 0x45 (69), which puts
        // each decimal digit in its own nibble for 0 to 99. Three-digit input such as 123 gives
        // 0x123, and the later byte cast keeps only 0x23; text that is not valid hex throws
        // NumberFormatException.
        return Integer.parseInt(value,16);
    }
    /**
     * 名称：setActivityAlarm
     * 描述：设置久坐提醒时间
     * @param value
     * @return
     */
    public static byte[] setActivityAlarm(int[] value){
        // value needs seven entries: entries 0 to 3 go out digit-packed through getBcd (12 becomes
        // 0x12), entries 4 and 5 go out raw, and entry 6 is split low byte first.
        byte[] var = new byte[16];
        var[0] = 0x25;
        var[1] = (byte)getBcd(""+value[0]);
        var[2] = (byte)getBcd(""+value[1]);
        var[3] = (byte)getBcd(""+value[2]);
        var[4] = (byte)getBcd(""+value[3]);
        var[5] = (byte)value[4];
        var[6] = (byte) value[5];
        // Example: 300 is 0x012C, so byte 7 gets 0x2C and byte 8 gets 0x01; anything above 0xFFFF
        // loses its upper bits.
        var[7] = (byte) (value[6]&0xFF);
        var[8] = (byte) (value[6]>>8&0xFF);
        for (int i = 0; i < 15; i++) {
            var[15] += var[i];
        }
        return var;
    }

    /**
     * 名称：setAutoHeartTime
     * 描述：设置自动心率闹钟
     * @return
     */
    public static byte[] setAutoHeartTime(int[] value){
        // value needs six entries: entry 0 and entry 5 go out raw in bytes 1 and 6, entries 1 to 4
        // go out digit-packed through getBcd in bytes 2 to 5.
        byte[] var = new byte[16];
        var[0] = 0x2A;
        var[1] = (byte)value[0];
        var[2] = (byte)getBcd(""+value[1]);
        var[3] = (byte)getBcd(""+value[2]);
        var[4] = (byte)getBcd(""+value[3]);
        var[5] = (byte)getBcd(""+value[4]);
        var[6] =(byte)value[5];
        var[15] = getCrcValue(var);
        return var;
    }

    /**
     * 名称：setDistanceUnit
     * 描述：设置距离为英里或者公里
     * @param unit 0：公里 1：英里
     * @return
     */
    public static byte[] setDistanceUnit(int unit){
        // Checksum is 0x0F plus the unit byte, since nothing else is set.
        byte[] var = new byte[16];
        var[0] = 0x0f;
        var[1] = (byte)unit;
        var[15] = getCrcValue(var);
        return var;
    }

    /**
     * 名称：getDistanceUnit
     * 描述：获取距离单位
     * @return
     */
    public static byte[] getDistanceUnit(){
        byte[] var = new byte[16];
        var[0] = 0x4f;
        var[15] = getCrcValue(var);
        return var;
    }

    /**
     * 名称：enableSleep
     * 描述：开启或关闭睡眠测试
     * @return
     */
    public static byte[] enableSleep(int value){
        // Only bytes 0 and 1 are set, so their sum is the full checksum: value 1 gives 0x63.
        byte[] var = new byte[16];
        var[0] = 0x62;
        var[1] = (byte)value;
        var[15] = (byte)(var[0]+var[1]);
        return var;
    }

    /**
     * 获取手环的日期数据
     * @return
     */
    public static int getSendDate(ArrayList<String> date)
    {
        // An empty list returns 0x1D, which is 29, the same as the upper clamp below.
        if(date.size()==0){
            return 0x1d;
        }else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
            long firstDate = 0l;
            try {
                // Only the last list entry is parsed, as yy-MM-dd in the default time zone, which
                // yields midnight of that day; any parse failure returns 0.
                firstDate = dateFormat.parse(date.get(date.size() - 1)).getTime();
            } catch (Exception ex) {
                return 0;
            }
            // Whole days since that midnight, with integer division truncating: a date 10 days
            // back, read at 15:00, gives 255 hours and so 10.
            firstDate =  (System.currentTimeMillis() - firstDate)/(3600 * 1000)/24;
            // Clamped to 0..29: 45 days becomes 29, and a future date gives a negative count that
            // becomes 0.
            if (firstDate > 29)
            {
                firstDate = 29;
            }
            else if (firstDate < 0)
            {
                firstDate = 0;
            }
            return (int)firstDate;
        }
    }

    /**
     * 名称：setPersonalInformation
     * 描述：设置个人信息
     * @return
     */
    public static byte[] setPersonalInformation(boolean isMan,int age,int height,int weight,float strip){
        // Each value is truncated to a byte, so 170 is sent as 0xAA; strip is narrowed from float,
        // dropping the fraction (75.6 becomes 75).
        byte[] var = new byte[16];
        var[0] = 0x02;
        var[1] = (byte)(isMan?1:0);
        var[2] = (byte)age;
        var[3] = (byte)height;
        var[4] = (byte)weight;
        var[5] = (byte)strip;

        // Inline form of the same checksum as getCrcValue.
        byte temp = 0;
        for(int i=0;i<15;i++){
            temp+=var[i];
        }
        var[15] = temp;
        return var;
    }

    /**
     * 名称：getPersonalInformation
     * 描述：获取个人信息
     * @return
     */
    public static byte[] getPersonalInformation(){
        byte[] var = new byte[16];
        var[0] = 0x42;
        var[15] = getCrcValue(var);
        return var;
    }

    /**
     * 名称：resetFactoryMode
     * 描述：恢复出厂设置
     * @return
     */
    public static byte[] resetFactoryMode(){
        byte[] var = new byte[16];
        var[0] = 0x12;
        // Summing in an int and casting at the end gives the same low byte as summing in a byte;
        // here it is 0x12.
        int wemu = 0;
        for(int i=0;i<15;i++){
            wemu+=var[i];
        }
        var[15] =  (byte)wemu;
        return var;
    }
    /**
     * 名称：reStart
     * 描述：重新启动
     * @return
     */
    public static byte[] reStart(){
        byte[] var = new byte[16];
        var[0] = 0x2e;
        // Only byte 0 is set, so the checksum equals 0x2E.
        int wemu = 0;
        for(int i=0;i<15;i++){
            wemu+=var[i];
        }
        var[15] =  (byte)wemu;
        return var;
    }



    /**
     * 名称：b018PlusRealHeart
     * 描述：开启 018+实时显示心率
     * @return
     */
    public static byte[] b018PlusRealHeart(){
        // Checksum is 0x2C+0x01 = 0x2D.
        byte[] var = new byte[16];
        var[0] = 0x2C;
        var[1] = 0x01;
        var[15] = getCrcValue(var);
        return var;
    }


    /**
     * Returns 6 for type 6, 1 for type 1 and 0 for anything else; id does not affect the result.
     */
    private static byte getNotifyTitle(int id, int type) {
        byte temp = 0;
        if (type == 6) {
            temp = 6;
        } else if (type == 1) {
            temp = 1;
        } else {
            temp = 0;
        }
        return temp;
    }

    /**
     * 名称：startRealTimeMeterMode
     * 描述：开启实时计步
     * @return
     */
    public static byte[] startRealTimeMeterMode(){
        byte[] var = new byte[16];
        // Byte 15 is hard-coded, which matches the checksum only while byte 0 is the sole non-zero
        // byte.
        var[0] = (byte)0x09;
        var[15] = (byte)0x09;
        return var;
    }


}
