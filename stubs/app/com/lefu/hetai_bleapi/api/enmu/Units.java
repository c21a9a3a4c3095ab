package com.lefu.hetai_bleapi.api.enmu;

/**
 * Part of the stand-in for the scale vendor's SDK: the weight unit of the "heal" scales' unit
 * command, as two hex digits.
 */
public enum Units {

    UNIT_KG("00"), UNIT_LB("01");

    private final String code;

    Units(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
