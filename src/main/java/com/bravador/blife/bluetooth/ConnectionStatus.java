/*
 * Connection states given to ScaleEventCallback; every name also appears in BLEStatus.
 */
package com.bravador.blife.bluetooth;

public enum ConnectionStatus {
    IDLE,
    SCANNING,
    CONNECTED,
    DISCONNECTED,
    ERROR_DISCONNECTED,
    SCANNEWDEVICECOMPLETE,
    NOTFOUND,
    POWERON,
    POWERDOWN,
    ERROR_DISCONNECTED_133
}
