/*
 * Talks to a wrist device over Bluetooth Low Energy: it connects, enables notifications, sends
 * framed commands, and downloads the device's stored files. Connecting runs as a chain of
 * callbacks. connectFitmeter opens GATT, onConnectionStateChange starts service discovery,
 * onServicesDiscovered enables notifications, and onDescriptorWrite marks the link connected. Each
 * request method writes an encoded command through writeToRx and then polls in waitResponse.
 * Meanwhile onCharacteristicChanged collects the notified bytes into the shared receivedBytes
 * buffer. A download runs through receiveFileThread, onCharacteristicChanged and sendGetFileData,
 * which hand each file and each 512-byte chunk on to the next, and the results go to a
 * FitmeterEventCallback.
 */
package com.bravador.blife.activity.fnl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.bravador.blifelib.protocol.Decoder;
import com.bravador.blifelib.protocol.Encoder;
import com.bravador.blifelib.protocol.ProtocolUtils;
import com.bravador.blifelib.protocol.object.SystemInfo_Request;
import com.bravador.blifelib.protocol.object.SystemInfo_Response;
import com.bravador.blifelib.protocol.object.TimeInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * fitmate bluetooth manager
 */

@SuppressWarnings("MissingPermission")
public class BTManager {
    private static final String TAG = BTManager.class.getSimpleName();

    /**
     * bluetooth uuid
     */

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The service holding both data characteristics: commands are written to rxUUID, and replies
     * and file data arrive as notifications on txUUID.
     */
    private static final UUID serviceUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID rxUUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID txUUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");


    /**
     * color
     */
    public static final int LED_COLOR_RED = 0xa1;
    public static final int LED_COLOR_GREEN = 0xa2;
    public static final int LED_COLOR_BLUE = 0xa3;
    public static final int LED_COLOR_YELLOW = 0xa4;
    public static final int LED_COLOR_WHITE = 0xa5;
    public static final int LED_COLOR_PURPLE = 0xa6;
    public static final int LED_COLOR_SKYBLUE = 0xa7;
    /**
     * Each colour value is sent as the whole single-byte command by setLed; this one is the same
     * byte that turnoffled sends.
     */
    public static final int LED_COLOR_OFF = 0xa8;


    /**
     * private variables
     */
    private final int timeoutSetting = 15 * 1000; // time-out setting (millisecond)
    /**
     * Becomes true only in onDescriptorWrite, once notifications are enabled, and goes false at
     * each connect attempt and on disconnect; waitResponse stops polling early when it is false.
     */
    private volatile boolean isConnected = false; // connection flag
    /**
     * Shared buffer filled by onCharacteristicChanged: in command mode it holds one framed reply
     * starting at 0xF5, and in file mode it holds the raw file bytes gathered so far. writeToRx
     * with initReceiveBuffer and receiveFile clear it.
     */
    private volatile byte[] receivedBytes;  // the bytes received from device.
    /**
     * Set by the notification callback when the buffer ends with PC_COMM_END, cleared before each
     * write and at the start of waitResponse, and polled by waitResponse.
     */
    private volatile boolean ResponseReceived; // response flag
    /**
     * Picks which branch onCharacteristicChanged takes; writeToRx with initReceiveBuffer turns it
     * off, so every command sent between files leaves file mode.
     */
    private volatile boolean Mode_FileReceving; // file receiving flag

    private volatile int indexToRead;  // the index of the file being read
    /**
     * Size of the chunk last requested (at most 512) and the bytes counted toward it; when they
     * match and the file is not complete, the next chunk is requested.
     */
    private volatile int sizePerpacketToRead = 0; // a packet read unit size.
    private volatile int readSizePerPacket = 0; // current size read
    /**
     * Total size of the file being received; the file is complete when receivedBytes reaches
     * exactly this length.
     */
    private volatile int sizeToRead; // file read size.
    private volatile byte[] fileData; // file raw bytes.
    private volatile int currentReceiveIndex = 0; // the current index that is received
    private int fileReceive_StartIndex = 0;
    private volatile int fileReceiveEndIndex = 0;
    /**
     * One entry per device file index from start to end, filled in place with sizes and bytes as
     * the download proceeds.
     */
    private volatile List<ReceivedDataInfo> receivedDataInfoList = new ArrayList<ReceivedDataInfo>();
    private volatile int progressValue = 0;
    /**
     * Share of the 0 to 100 progress scale given to each file; for 5 files it is 20.0.
     */
    private double progressValuePerFile = 0.0;
    /**
     * Guards startDownload against a second start and tells makeUpConnection whether a disconnect
     * should report a failed download.
     */
    private volatile boolean isDownLoadStarted = false;


    /**
     * Android variables
     */
    private BluetoothGatt mBluetoothGatt = null;
    private String mBluetoothDeviceAddress = null;
    private Context context = null;
    public BluetoothManager mBluetoothManager = null;
    public BluetoothAdapter mBluetoothAdapter = null;
    protected final char[] hexArray = "0123456789ABCDEF".toCharArray();


    /**
     * BLE variables
     */
    BluetoothGattCharacteristic RxChar = null;
    BluetoothGattCharacteristic TxChar = null;

    /**
     * communicate protocol character
     */
    private static final byte PC_COMM_START = (byte) 0xF5;
    /**
     * A reply counts as complete once its last byte equals this value; the callback checks the
     * start byte against the literal 0xF5.
     */
    private static final byte PC_COMM_END = (byte) 0xFA;


    /**
     * The callback receives connection, power, progress and download events from both the GATT
     * callback and the adapter state receiver.
     */
    public BTManager(final Context context, FitmeterEventCallback fitmeterEventCallback) {
        this.context = context;
        this.fitmeterEventCallback = fitmeterEventCallback;
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }


    /**
     * @param address device address
     * @return results
     */
    public boolean connectFitmeter(String address) {
        isConnected = false;
        Log.i(TAG, "connect()");

        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // With the same address and an open GATT object, it only reconnects that object and keeps
        // its callback, instead of creating a new one.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            mBluetoothGatt.connect();
        } else {
            final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                Log.w(TAG, "Device not found.  Unable to connect.");
                return false;
            }
            // autoConnect is false, so the attempt is direct; every later event for this link
            // arrives in mGattCallback.
            mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
            Log.d(TAG, "Trying to create a new connection.");
            mBluetoothDeviceAddress = address;
        }
        return true;
    }


    /**
     * set the TX GATT notification
     *
     * @return whether the notification was enabled
     */
    public boolean setTXNotification() {
        boolean ret = false;
        ret = mBluetoothGatt.setCharacteristicNotification(TxChar, true);
        if (!ret) {
            return ret;
        }
        BluetoothGattDescriptor descriptor = TxChar.getDescriptor(CCCD);
        ret = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!ret) {
            return ret;
        }

        ret = mBluetoothGatt.writeDescriptor(descriptor);
        if (!ret) {
            return ret;
        }
        return true;
    }


    /**
     * Frees the GATT object without telling the callback; a later connectFitmeter then creates a
     * new connection.
     */
    public void close() {
        if (mBluetoothGatt != null) {
            Log.e(TAG, "Call BluetoothGatt Close()");
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Clears the callback first, so that no further events reach the listener, then frees the GATT
     * object like close.
     */
    public void release() {
        fitmeterEventCallback = null;
        if (mBluetoothGatt != null) {
            Log.e(TAG, "Call BluetoothGatt Close()");
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }


    /**
     * Only asks for the disconnect; the result arrives in onConnectionStateChange, where
     * makeUpConnection reports it and closes the GATT object.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            Log.d(TAG, "Call BluetoothGatt Disconnect()");
            mBluetoothGatt.disconnect();
        }
    }


    /**
     * BLE communication, for write data to RX characteristic
     *
     * @param data the bytes to send
     * @return the BLE transfer operation result.
     */
    private boolean writeToRx(byte[] data, boolean initReceiveBuffer) {
        boolean result = false;

        if (initReceiveBuffer) {
            receivedBytes = null;
            Mode_FileReceving = false;
        }

        ResponseReceived = false;

        final int mtu = 20;
        final int dataSize = data.length;


        if (mBluetoothGatt == null) {
            Log.e(TAG, "mBluetoothGatt is null");
            return result;
        }

        BluetoothGattService RxService = mBluetoothGatt.getService(serviceUUID);
        // Writes target the characteristic found by rxUUID; this local variable hides the TxChar
        // field inside the method.
        BluetoothGattCharacteristic TxChar = RxService.getCharacteristic(rxUUID);

        // For example, 45 bytes go out as writes of 20, 20 and 5 bytes.
        for (int offset = 0; offset < dataSize; ) {

            int dataSend = dataSize - offset > mtu ? mtu : dataSize - offset; //if the remaining bytes exceed mtu, send mtu bytes, otherwise send the remaining bytes


            byte[] tmp = new byte[dataSend];

            for (int i = 0; i < dataSend; i++)
                tmp[i] = data[i + offset];

            TxChar.setValue(tmp);
            result = mBluetoothGatt.writeCharacteristic(TxChar);
            if (!result) {
                return result;
            }

            offset += dataSend;

            // The 100 ms pause comes only between chunks, so the 45-byte case sleeps twice and the
            // last chunk returns at once.
            if (offset < dataSize) {
                try {
                    Thread.sleep(100);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.e(TAG, "write RX 결과 " + result);

        return result;
    }


    /**
     * Sends command 0x04, waits for the reply, and builds TimeInfo from the decoded payload after
     * its first byte; it returns null on a failed write or a timeout.
     */
    public TimeInfo getCurrentTime() {

        boolean result = writeToRx(makeCommand((byte) 0x04), true);

        if (!result) {
            Log.e(TAG, "getCurrentTime write failed");
            return null;
        } else {
            waitResponse();
            if (!ResponseReceived) {
                Log.e(TAG, "getCurrentTime response timeout");
                return null;
            } else {
                Log.i(TAG, "getCurrentTime read response");
                // The first decoded byte is dropped and the rest is passed to TimeInfo.
                byte decodedBytes[] = Decoder.decoding(receivedBytes);
                byte value[] = new byte[decodedBytes.length - 1];
                System.arraycopy(decodedBytes, 1, value, 0, decodedBytes.length - 1);

                return new TimeInfo(value);
            }
        }
    }


    /**
     * reading the battery ratio from the device
     *
     * @return the battery ratio number
     */
    public int readBatteryRate() {
        boolean result = writeToRx(makeCommand((byte) 0x05), true);
        int batteryRatio = -1;

        if (!result) {
            Log.i(TAG, "readBatteryRate() write failed");
            return batteryRatio;
        } else {
            waitResponse();
            if (!ResponseReceived) {
                Log.i(TAG, "response timeout");
                return batteryRatio;
            } else {
                Log.i(TAG, "read response");
                byte tmp[] = Decoder.decoding(receivedBytes);
                batteryRatio = getBatteryChargeStatus(tmp[1], tmp[2]);
                Log.e(TAG, "Battery Ratio : " + batteryRatio);
                return batteryRatio;
            }
        }
    }

    /**
     * @param i  integer part of the battery voltage
     * @param ii hundredths of the battery voltage
     * @return the battery ratio (1 - 100)
     */
    private int getBatteryChargeStatus(byte i, byte ii) {
        float batteryStatus;

        batteryStatus = i + (ii * 0.01f);
        Log.e(TAG, "Battery Voltage : " + batteryStatus);

        if (batteryStatus >= (float) 4.2) {
            return 100;
        } else if (batteryStatus <= (float) 3.6) {
            return 1;
        } else {

            // 166.66669 is roughly 100 / 0.6; for example, bytes 3 and 90 give 3.9 V, and (3.9 -
            // 3.6) * 166.66669 rounds to 50.
            int value = Math.round(((batteryStatus - (float) 3.6) * (float) 166.66669));

            // Voltages just above 3.6 V can round to 0, which is raised to 1 so the result stays
            // between 1 and 100.
            if (value == 0)
                return 1;
            else
                return value;

        }

    }

    private volatile FitmeterEventCallback fitmeterEventCallback;

    /**
     * start downloading the device files
     */
    public void startDownload() {

        // A second call while a download runs returns at once; the flag is cleared on completion,
        // on failure in makeUpConnection, or below before a reconnect.
        if (isDownLoadStarted) return;

        isDownLoadStarted = true;

        int[] numberOfFile = readNumberOfFile();
        if (numberOfFile == null) {
            Log.e(TAG, "numberOfFile is null");
            Mode_FileReceving = false;
            // When connected, the disconnect leads to makeUpConnection, which reports a failed
            // download because the flag is still set. When not connected, the flag is reset and a
            // new connection is tried.
            if (isConnected) {
                disconnect();
            } else {
                // The next connection starts the download again.
                isDownLoadStarted = false;
                connectFitmeter(mBluetoothDeviceAddress);
            }

            return;
        }

        int startIndex = numberOfFile[0];
        Log.e(TAG, "startIndex:" + startIndex);
        fileReceive_StartIndex = startIndex;
        fileReceiveEndIndex = numberOfFile[1];

        // For example, a start of 3 and an end of 7 give 5 files and 20.0 progress per file.
        int fileReceiveTotal = fileReceiveEndIndex - fileReceive_StartIndex + 1;

        Log.e(TAG, "fileReceiveEndIndex:" + fileReceiveEndIndex);
        Log.e(TAG, "fileReceive_StartIndex:" + fileReceive_StartIndex);

        progressValue = 0;
        progressValuePerFile = 100.0 / fileReceiveTotal;
        receivedDataInfoList.clear();

        int index = fileReceive_StartIndex;
        while (index <= fileReceiveEndIndex) {
            ReceivedDataInfo receivedData = new ReceivedDataInfo(index);
            receivedDataInfoList.add(receivedData);
            index++;
        }


        if (receivedDataInfoList.size() > 0) {
            // update file index
            currentReceiveIndex = 0;
            // The per-file chain runs on its own thread, because getSizeOfFile blocks while it
            // waits for a reply.
            new Thread(receiveFileThread).start();

        } else {
            Mode_FileReceving = false;
            if (isConnected)
                disconnect();
        }


    }

    /**
     * continue to download the remaining files.
     */
    public void continuousDownload() {

        Log.e(TAG, " 이어받기 시작 ");
        isDownLoadStarted = true;
        new Thread(receiveFileThread).start();
    }


    /**
     * receive a file
     *
     * @param receivedData the file to receive
     */
    private void receiveFile(ReceivedDataInfo receivedData) {
        Mode_FileReceving = true;
        sizeToRead = receivedData.getSize();
        indexToRead = receivedData.getIndex();
        receivedBytes = null;
        sendGetFileData(receivedData);
    }


    /**
     * send to device for get data of the file
     *
     * @param receivedData the file being received
     */
    private void sendGetFileData(ReceivedDataInfo receivedData) {
        Log.e(TAG, "sendGetFileData index:" + receivedData.index + " size:" + receivedData.size);
        int receivedDataLen = 0;
        if (receivedBytes != null) {
            receivedDataLen = receivedBytes.length;
            Log.e(TAG, "received bytes:" + receivedDataLen);
        }

        int sizeToRead = receivedData.size;
        sizeToRead -= receivedDataLen;

        // 512 is the largest chunk per request; onCharacteristicChanged counts the incoming bytes
        // against this value to know when to ask again.
        if (sizeToRead > 512) {
            sizeToRead = 512;
        }

        sizePerpacketToRead = sizeToRead;
        readSizePerPacket = 0;

        byte[] indexBytes = ProtocolUtils.IntToByteArray(receivedData.index);
        byte[] offsetBytes = ProtocolUtils.IntToByteArray(receivedDataLen);
        byte[] sizeBytes = ProtocolUtils.shortToByteArray(sizeToRead);

        // Request layout: command byte 0x24, a 4-byte file index, a 4-byte offset and a 2-byte
        // length, then passed through Encoder.
        byte[] composedPacket = {
                (byte) 0x24,
                indexBytes[0],
                indexBytes[1],
                indexBytes[2],
                indexBytes[3],
                offsetBytes[0],
                offsetBytes[1],
                offsetBytes[2],
                offsetBytes[3],
                sizeBytes[0],
                sizeBytes[1]
        };

        byte[] ecodedBytes = Encoder.encoding(composedPacket);
        boolean result = writeToRx(ecodedBytes, false);

        if (!result) {
            Log.i(TAG, "sendGetFileData write failed");
        }

    }


    /**
     * read the file index range of the device
     *
     * @return the start and end file indexes, or null
     */
    public int[] readNumberOfFile() {
        int[] numberOfFiles = null;

        boolean result = writeToRx(makeCommand((byte) 0x21), true);

        if (!result) {
            Log.i(TAG, "readNumberOfFile write failed");
            return numberOfFiles;
        } else {
            waitResponse();
            if (!ResponseReceived) {
                Log.i(TAG, "response timeout");
                return numberOfFiles;
            } else {
                Log.i(TAG, "read response");
                byte decodedBytes[] = Decoder.decoding(receivedBytes);
                byte[] startIdx = new byte[4];
                byte[] endIdx = new byte[4];

                // A decoded reply shorter than 9 bytes throws here and gives null instead of a
                // partial range.
                try {
                    for (int k = 0; k < 4; k++) {
                        startIdx[k] = decodedBytes[k + 1]; // start(4) end(4)
                    }

                    for (int j = 0; j < 4; j++) {
                        endIdx[j] = decodedBytes[j + 5];
                    }
                } catch (ArrayIndexOutOfBoundsException e) {

                    return numberOfFiles;
                }

                int start = byteArrayToInt(startIdx);
                int end = byteArrayToInt(endIdx);

                if (start > end)
                    return numberOfFiles;

                if (start < 0 || end < 0)
                    return numberOfFiles;

                numberOfFiles = new int[2];
                numberOfFiles[0] = start;
                numberOfFiles[1] = end;
            }
        }
        return numberOfFiles;
    }


    /**
     * create the build command
     *
     * @param commandByte the command
     * @return the encoded command
     */
    private byte[] makeCommand(byte commandByte) {
        return Encoder.encoding(new byte[]{commandByte});
    }

    /**
     * Puts the command byte in front of the parameters without encoding them; for example, 0x22
     * plus a 4-byte index gives 5 bytes, and the caller then passes them to Encoder.
     */
    public byte[] makeMessage(byte command, byte[] message) {
        byte data[] = new byte[message.length + 1];
        data[0] = command;
        System.arraycopy(message, 0, data, 1, message.length);

        return data;
    }


    /**
     * get the size of a file
     *
     * @param i the file index
     * @return the size of the file
     */
    public int getSizeOfFile(int i) {
        int sizeOfFile = -1;
        byte param[] = ProtocolUtils.IntToByteArray(i);
        boolean result = writeToRx(Encoder.encoding(makeMessage((byte) 0x22, param)), true);

        if (!result) {
            Log.i(TAG, "getSizeOfFile write failed");
            return sizeOfFile;
        } else {
            waitResponse();
            if (!ResponseReceived) {
                Log.i(TAG, "response timeout");
                return sizeOfFile;
            } else {
                Log.i(TAG, "read response");
                byte decodeBytes[] = Decoder.decoding(receivedBytes);
                byte[] endIdx = new byte[4];
                for (int i2 = 0; i2 < 4; i2++) {
                    endIdx[i2] = decodeBytes[i2 + 1];
                }
                sizeOfFile = byteArrayToInt(endIdx);
                return sizeOfFile;
            }
        }

    }


    /**
     * wait time to receive a response
     */
    private void waitResponse() {
        ResponseReceived = false;
        long totalWaitTime = 0;
        try {
            Thread.sleep(20);
            totalWaitTime += 20;

            while (!ResponseReceived && isConnected == true && totalWaitTime <= timeoutSetting) {
                Thread.sleep(20);
                totalWaitTime += 20;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * convert bytes to integer
     *
     * @param CharArray_number big-endian bytes
     * @return the integer value of the byte array
     */
    private static int byteArrayToInt(byte[] CharArray_number) {
        return ((CharArray_number[3] & 0xFF)) | ((CharArray_number[2] & 0xFF) << 8) | ((CharArray_number[1] & 0xFF) << 16) | ((CharArray_number[0] & 0xFF) << 24);
    }


    /**
     * @return boolean
     */

    public boolean deleteAllFile() {
        boolean result = writeToRx(makeCommand((byte) 0x26), true);

        if (!result) {
            Log.e(TAG, "write command failed-delete all");
            return false;
        } else {
            waitResponse();
            if (ResponseReceived) {
                Log.i(TAG, "delete success");
                return true;
            } else {
                Log.e(TAG, "no response - delete all");
                return false;
            }

        }
    }


    /**
     * set the device led
     * @param ledNumber the color number
     * @return whether the device responded
     */
    private boolean setLed(byte ledNumber) {
        Log.i("fitmate", "Mode_FileREceiving : " + Mode_FileReceving);
        boolean result = writeToRx(makeCommand(ledNumber), true);
        if (result) {
            Log.i(TAG, "tx success");
        } else {
            Log.i(TAG, "tx failed");
        }

        waitResponse();

        if (!ResponseReceived) {
            Log.i(TAG, "response timeout");
            result = false;
        } else {
            Log.i(TAG, "read response");
            result = true;
        }

        return result;

    }

    /**
     * Only the low 8 bits of color are sent, so the LED_COLOR_ values pass through unchanged.
     */
    public boolean turnonled(int color) {
        return setLed((byte) color);
    }

    public boolean turnoffled() {
        return setLed((byte) 0xa8);
    }


    /**
     * set the device datetime with the current datetime
     *
     * @return whether the device responded
     */
    public boolean setCurrentTime() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance(tz);
        Date currentTime = cal.getTime();

        boolean result = writeToRx(Encoder.encoding(makeMessage((byte) 0x02, new TimeInfo(currentTime.getTime()).getBytes())), true);
        if (!result) {
            Log.i(TAG, "setCurrentTime write failed");
            return false;
        } else {
            waitResponse();
            if (!ResponseReceived) {
                Log.i(TAG, "no response - setCurrentTime()");
                return false;
            } else {
                Log.i(TAG, "setCurrentTime() Success");
                return true;
            }
        }
    }


    /**
     * get the device system information
     *
     * @return SystemInfo_Response
     */
    public SystemInfo_Response getSystemInfo() {
        boolean result = writeToRx(makeCommand((byte) 0x03), true);

        if (!result) {
            Log.i(TAG, " setSavingInterval write failed");
            return null;
        } else {
            waitResponse();
            if (!ResponseReceived) {
                Log.i(TAG, "response timeout");
                return null;
            } else {
                Log.i(TAG, "read response");
                byte decodedBytes[] = Decoder.decoding(receivedBytes);
                byte value[] = new byte[decodedBytes.length - 1];
                System.arraycopy(decodedBytes, 1, value, 0, decodedBytes.length - 1);

                return new SystemInfo_Response(value);
            }
        }
    }


    /**
     * set the device system information
     *
     * @param request the system info object include saving interval, wearing position, and etc.
     * @return whether the device responded
     */
    public boolean setSystemInfo(SystemInfo_Request request) {
        byte value[] = request.getBytes();
        boolean result = writeToRx(Encoder.encoding(makeMessage((byte) 0x01, value)), true);
        if (!result) {
            Log.i(TAG, "setSavinginterval write failed");
            return false;
        } else {
            waitResponse();
            if (!ResponseReceived) {
                Log.i(TAG, "response timeout");
                return false;
            } else {
                Log.i(TAG, "read response");
                // Reads the second byte of the raw framed buffer, not the decoded one, and uses it
                // only for logging; the return value does not depend on it.
                if (receivedBytes[1] == (byte) 0x00) {
                    Log.i(TAG, "set interval success");
                } else {
                    Log.i(TAG, "set interval fail");
                }
                return true;
            }
        }
    }


    /**
     * set the device to the boot mode
     */

    public void setBootMode() {
        // This frame already carries the 0xF5 and 0xFA framing bytes, so it skips Encoder and is
        // sent without waiting for a reply.
        byte cmd[] = {(byte) 0xF5, (byte) 0xB2, (byte) 0xB2, (byte) 0xFA};

        writeToRx(cmd, true);

    }


    /**
     * Reads the current settings, changes only the wearing position, and writes them back, so all
     * other settings keep the values the device reported; it returns false if the read fails.
     */
    public boolean setWeringLocation(int wearingPosition) {
        SystemInfo_Response systemInfoResponse = getSystemInfo();
        boolean result_return = false;

        if (systemInfoResponse == null) {
            return false;
        } else {
            SystemInfo_Request request = systemInfoResponse.getSystemInfo();
            request.setWearingPosition(wearingPosition);
            result_return = setSystemInfo(request);
        }

        return result_return;
    }


    /**
     * Reports adapter power changes to the callback; it must be paired with unRegisterBTReceiver
     * on the same context.
     */
    public void registerBTReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(mReceiver, intentFilter);
    }

    public void unRegisterBTReceiver(Context context) {
        context.unregisterReceiver(mReceiver);

    }


    /**
     * Each byte becomes two uppercase hex digits, high nibble first; for example, {0x1F, 0xA0}
     * gives "1FA0".
     */
    public String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * bluetooth on/off receiver
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                // Only turning off and fully on are passed on, as POWERDOWN and POWERON; the other
                // states are ignored.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        if (fitmeterEventCallback != null) {
                            fitmeterEventCallback.statusOfBTManagerChanged(ConnectionStatus.POWERDOWN);
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (fitmeterEventCallback != null) {
                            fitmeterEventCallback.statusOfBTManagerChanged(ConnectionStatus.POWERON);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
        }
    };


    /**
     * receive a file
     */
    Runnable receiveFileThread = new Runnable() {
        @Override
        public void run() {
            // Locks the shared Runnable instance, so that overlapping threads started from here
            // and from onCharacteristicChanged handle one file step at a time.
            synchronized (this) {
                try {
                    Log.e(TAG, "receiveFileThread - 받을 파일 갯수  : " + receivedDataInfoList.size() + " 현재 인덱스 : " + currentReceiveIndex);

                    // An index past the end of the list throws, and the handlers below disconnect,
                    // which reports a failed download.
                    ReceivedDataInfo receivedData = receivedDataInfoList.get(currentReceiveIndex);
                    int size = getSizeOfFile(receivedData.index);
                    Log.e(TAG, "read size from device = " + size + " index = " + receivedData.index);
                    // getSizeOfFile leaves file mode through writeToRx, and receiveFile turns it
                    // back on for the data request.
                    if (size != -1) {
                        receivedData.setSize(size);
                        // A file of size 0 is skipped without a data request; if it is the last
                        // one, the download is reported complete and the link is dropped.
                        if (receivedDataInfoList.get(currentReceiveIndex).size == 0) {
                            // if this file is last one
                            if (currentReceiveIndex == receivedDataInfoList.size() - 1) {
                                if (fitmeterEventCallback != null) {
                                    isDownLoadStarted = false;
                                    fitmeterEventCallback.onReceiveAllFileComplete(receivedDataInfoList, true);
                                    disconnect();
                                }
                            } else {
                                // Each step starts a new thread on the same Runnable, so the chain
                                // moves forward one file per thread.
                                currentReceiveIndex++;
                                new Thread(receiveFileThread).start();
                            }
                        } else {
                            receiveFile(receivedData);
                        }
                    } else if (isConnected) {
                        // The size could not be read: the link is dropped and the download
                        // reported as failed.
                        disconnect();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    if (isConnected) {
                        disconnect();
                    }
                } catch (IndexOutOfBoundsException e) {
                    if (isConnected) {
                        disconnect();
                    }
                }
            }
        }
    };


    /**
     * ble communication gatt callback
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // Common teardown for any failed or ended connection: it reports DISCONNECTED and, while a
        // download is running, sends only the entries that already hold bytes with success false.
        // It then closes and drops the GATT object, so the next connectFitmeter builds a new one.
        private void makeUpConnection() {
            if (fitmeterEventCallback != null) {
                fitmeterEventCallback.statusOfBTManagerChanged(ConnectionStatus.DISCONNECTED);

                if (isDownLoadStarted) {
                    List<ReceivedDataInfo> receiveDatas = new ArrayList<>();

                    for (ReceivedDataInfo info : receivedDataInfoList) {
                        if (info.bytes != null) {
                            receiveDatas.add(info);
                        }
                    }

                    fitmeterEventCallback.onReceiveAllFileComplete(receiveDatas, false);
                    isDownLoadStarted = false;
                }
            }

            Log.d(TAG, "Call BluetoothGatt Close()");
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(TAG, "onConnectionStateChange() : status - " + status + " newState - " + newState);

            // Service discovery starts only on a clean connect with status 0; a connect with any
            // other status goes straight to teardown.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (status == 0) {
                    Log.i(TAG, "Connected to GATT server.");
                    Log.i(TAG, "Attempting to start service discovery:" + mBluetoothGatt.discoverServices());
                } else {
                    makeUpConnection();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false;
                Log.i(TAG, "Disconnected from GATT server.");
                // A disconnect with status 133 is reported as ERROR_CONNECT and skips
                // makeUpConnection, so the GATT object stays open and a running download is not
                // reported.
                if (status == 133) {

                    if (fitmeterEventCallback != null)
                        fitmeterEventCallback.statusOfBTManagerChanged(ConnectionStatus.ERROR_CONNECT);
                } else {
                    makeUpConnection();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Each missing service or characteristic, or a failed notification setup, ends in
            // teardown; the link counts as usable only after onDescriptorWrite.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                boolean result = false;

                BluetoothGattService RxService = mBluetoothGatt.getService(serviceUUID);
                if (RxService == null) {
                    Log.i(TAG, "RxService disconver failed.");
                    makeUpConnection();
                    return;
                }
                TxChar = RxService.getCharacteristic(txUUID);
                if (TxChar == null) {
                    Log.i(TAG, "TxCharacteristic is null.");
                    makeUpConnection();
                    return;
                }
                RxChar = RxService.getCharacteristic(rxUUID);
                if (RxChar == null) {
                    Log.i(TAG, "RxCharacteristic is null.");
                    makeUpConnection();
                    return;
                }
                // On success this method returns right away; the connection finishes when the
                // descriptor write completes.
                result = setTXNotification();

                if (result == false) {
                    Log.i(TAG, "TxNoti is failed.");
                    makeUpConnection();
                }
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
                makeUpConnection();
            }
        }


        // Returns a new array with b after a; for example, lengths 20 and 12 give 32.
        public byte[] concat(byte[] a, byte[] b) {
            int aLen = a.length;
            int bLen = b.length;
            byte[] c = new byte[aLen + bLen];
            System.arraycopy(a, 0, c, 0, aLen);
            System.arraycopy(b, 0, c, aLen, bLen);
            return c;
        }


        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onCharacteristicRead received: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            // In file mode the notified bytes are added raw, with no framing check and no
            // decoding, and the count is compared with the file size and the chunk size.
            if (Mode_FileReceving) {

                if (receivedBytes == null) {
                    receivedBytes = characteristic.getValue();
                    readSizePerPacket += receivedBytes.length;
                } else {
                    byte[] temp = characteristic.getValue();
                    receivedBytes = concat(receivedBytes, temp);
                    readSizePerPacket += temp.length;
                }

                // For example, with 4 files (25.0 each), index 1, and 256 of 1024 bytes received:
                // 25 + 25 * 0.25 = 31.25, cast to 31.
                progressValue = (int) (progressValuePerFile * (double) currentReceiveIndex + progressValuePerFile * (double) receivedBytes.length / (double) sizeToRead);

                if (fitmeterEventCallback != null)
                    fitmeterEventCallback.onProgressValueChnaged(progressValue, 100);

                // Only an exact match of the total size finishes a file; the bytes are copied into
                // the list entry and the next file starts, unless this was the end index.
                if (receivedBytes.length == sizeToRead) {
                    Mode_FileReceving = false;
                    fileData = new byte[receivedBytes.length];
                    System.arraycopy(receivedBytes, 0, fileData, 0, receivedBytes.length);
                    Log.e(TAG, "Complete - 데이터 파일의 크기 " + receivedBytes.length);
                    receivedDataInfoList.get(currentReceiveIndex).bytes = fileData;

                    // the last file finishes the download, otherwise receive the next one
                    if (receivedDataInfoList.get(currentReceiveIndex).index == fileReceiveEndIndex) {
                        isDownLoadStarted = false;
                        if (fitmeterEventCallback != null)
                            fitmeterEventCallback.onReceiveAllFileComplete(receivedDataInfoList, true);
                    } else {
                        currentReceiveIndex++;
                        new Thread(receiveFileThread).start();
                    }
                } else if (readSizePerPacket == sizePerpacketToRead) {

                    // The next chunk request runs on its own thread, so this callback returns
                    // without waiting for writeToRx's pauses between writes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            int received_size = 0;

                            if (receivedBytes != null) {
                                received_size = receivedBytes.length;
                            }

                            int remain_size = 0;
                            int read_size = 0;
                            remain_size = sizeToRead - received_size;

                            if (remain_size > 512) {
                                read_size = 512;
                            } else {
                                read_size = remain_size;
                            }

                            sizePerpacketToRead = read_size;
                            readSizePerPacket = 0;
                            sendGetFileData(receivedDataInfoList.get(currentReceiveIndex));
                        }
                    }).start();
                }
            } else {
                // In command mode the buffer only starts on a notification whose first byte is
                // 0xF5; other leading fragments are dropped, and later fragments are added until
                // the frame ends.
                byte[] temp = characteristic.getValue();

                if (receivedBytes == null) {
                    if (temp[0] == (byte) 0xF5)
                        receivedBytes = temp;
                    else
                        return;

                } else {
                    receivedBytes = concat(receivedBytes, temp);
                }

                // Completion is judged only by the last byte; for example, fragments of 20 and 3
                // bytes mark the reply done when the 23rd byte is 0xFA.
                if (receivedBytes[receivedBytes.length - 1] != PC_COMM_END) {
                    ResponseReceived = false;

                } else {
                    ResponseReceived = true;
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            // A successful write of the notification descriptor is the last step of connecting:
            // only then are commands marked usable and CONNECTED reported.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (descriptor.getUuid().equals(CCCD)) {
                    Log.i(TAG, "Connection Success.");
                    isConnected = true;
                    if (fitmeterEventCallback != null)
                        fitmeterEventCallback.statusOfBTManagerChanged(ConnectionStatus.CONNECTED);
                }
            } else {
                Log.w(TAG, "onCharacteristicRead received: " + status);
            }
        }

    };
}
