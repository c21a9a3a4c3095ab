package com.lefu.hetai_bleapi.api.bean;

/**
 * Part of the stand-in for the scale vendor's SDK (no registry serves it): what a scan record
 * advertises; here only the device name.
 */
public class BleAdvertisedData {

    private final String name;

    public BleAdvertisedData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
