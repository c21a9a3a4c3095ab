package com.bravador.blife.activity.fnl;

/**
 * One file on the fitmeter: its index, its size, and its bytes once the whole file has arrived.
 */
public class ReceivedDataInfo {

    int index;
    int size;
    byte[] bytes;

    public ReceivedDataInfo(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
