/*
 * States reported to a caller's handler; ScaleBTManager sends each one as its ordinal in
 * Message.what.
 */
package com.bravador.blife.bluetooth;

public enum BLEStatus {
    IDLE,
    SCANNING,
    CONNECTED,
    SERVICE_DISCOVERED,
    DISCONNECTED,
    ERROR_DISCONNECTED,
    SCANNEWDEVICECOMPLETE,
    NOTFOUND,
    POWERON,
    POWERDOWN,
    FOUNDDEVICE,
    RECEIVEDATA,
    CLEARALLDATA,
    ERROR_DISCONNECTED_133
}
