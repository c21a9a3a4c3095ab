/*
 * Holds string keys and names for stored user and sharing settings, plus integer codes that tell
 * device models apart. There is no logic here, only constants that other code reads.
 */
package com.bravador.blife.activity.mi;

public class DeviceConstant {
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_MAC = "address";
    public static final String DEVICE_TYPE = "device_type";
    public static final String DEFUALT_USER_NAME = "Jstyle";
    public static final String spName = "jstyle_userinfo";
    public static final String spAge = "userinfo_age";
    public static final String userId = "user_id";

    public static final String spBaseHeartValue = "heart_baseValue";

    //第三方应用sp
    public static final String SP_QQ = "jstyle_qq";
    public static final String SP_WECHART = "jstyle_wechart";

    public static final String KEY_DISTANCE_UNITMODE = "DISTANCE_UNITMODE";
    /**
     * Model codes are not declared in numeric order: J064=0, J055=1, B005=2, J080=3, J087=4,
     * B018=5, B018_PLUS=6, J080_PLUS=7, each distinct.
     */
    public static final int DEVICE_J064 = 0;
    public static final int DEVICE_B005 = 2;
    public static final int DEVICE_J055 = 1;
    public static final int DEVICE_B018 = 5;
    public static final int DEVICE_J087 = 4;
    public static final int DEVICE_J080_PLUS = 7;
    public static final int DEVICE_J080 = 3;

    /**
     * Device display names for the plus models, unlike the key strings above.
     */
    public static final String DEVICE_NAME_B018_PLUS = "Jstyle heart+";
    public static final String DEVICE_NAME_j080_PLUS = "J-Style GOGO+";

    /**
     * Declared apart from the other model codes, yet it fills value 6 in the same 0–7 range.
     */
    public static final int DEVICE_B018_PLUS = 6;

    // 第三方开关
    public static final String KEY_FACEBOOK_ENABLE = "FACEBOOK_ENABLE";
    /**
     * Keys for per-app on/off switches, read alongside the QQ and WeChat keys.
     */
    public static final String KEY_TWITTER_ENABLE = "TWITTER_ENABLE";
    public static final String KEY_WHATSAPP_ENABLE = "WHATSAPP_ENABLE";

    public static final String KEY_countryCode = "countryCode";
}
