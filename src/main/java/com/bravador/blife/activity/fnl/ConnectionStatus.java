/*
 * States reported through FitmeterEventCallback's statusOfBTManagerChanged, covering scanning,
 * connection, power and errors.
 */
package com.bravador.blife.activity.fnl;

public enum ConnectionStatus {
    IDLE,
    SCANNING,
    CONNECTED,
    DISCONNECTED,
    SCANNEWDEVICECOMPLETE,
    NOTFOUND,
    POWERON,
    POWERDOWN,
    FOUND,
    ERROR_CONNECT
}
