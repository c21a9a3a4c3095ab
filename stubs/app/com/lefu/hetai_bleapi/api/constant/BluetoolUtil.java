package com.lefu.hetai_bleapi.api.constant;

/**
 * Part of the stand-in for the scale vendor's SDK: the weight unit of the profile command, as
 * two hex digits.
 */
public class BluetoolUtil {

    public static final String UNIT_KG = "00";
    public static final String UNIT_LB = "01";
}
