/*
 * String constants shared across the app: a preference key, intent extra keys for device type and
 * address, device name strings grouped under band, intent extra keys for manager credentials, and
 * a weather API key.
 */
package com.bravador.blife.util;

public class Constant {

    public static final String PREDATE_KEY = "predatekey";

    // device
    public static final String EXTRAS_DEVICETYPE = "DEVICETYPE";
    public static final String EXTRAS_DEVICEADDRESS = "DEVICEADDRESS";

    // band
    public static final String BBAND_NAME = "ColorHR1668";
    public static final String BBAND_NAME1 = "ColorHR1810";
    public static final String BBAND_NAME2 = "BP1751";
    public static final String BBAND_NAME3 = "HR1755";
    public static final String BBAND06_NAME = "J1668_06X";
    public static final String THEBAND_NAME = "FITMETERBLE";

    // manager
    public static final String EXTRAS_MANAGER_EMAIL = "MANAGER_EMAIL";
    public static final String EXTRAS_MANAGER_PASSWORD = "MANAGER_PASSWORD";
    public static final String WEATHER_API_KEY="YOUR_WEATHER_API_KEY";
}
