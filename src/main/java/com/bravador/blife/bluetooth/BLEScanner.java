/*
 * Runs a Bluetooth LE scan for one device whose name contains a search string, and reports the
 * outcome to a notify handler. scanLeDevice starts the adapter scan. When its time is positive, it
 * also posts scanRunnable on an internal handler as a timeout. The scan callback stops the scan at
 * the first matching name and sends message 101 carrying a BluetoothLeDevice. The timeout sends
 * 104 only if no match arrived since the last start. mScanning keeps a scan from being started
 * twice, and mDeviceFound is how the callback tells the timeout that a match was seen.
 */
package com.bravador.blife.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lefu.hetai_bleapi.api.bean.BleAdvertisedData;
import com.lefu.hetai_bleapi.api.bean.BluetoothLeDevice;
import com.lefu.hetai_bleapi.api.utils.BleUtil;

import java.util.ArrayList;
import java.util.List;

public class BLEScanner {

    private final String TAG = BLEScanner.class.getSimpleName();
    /**
     * Created in the constructor with new Handler(), so it is tied to the constructing thread's
     * looper. The timeout is posted on it and messages are obtained from it.
     */
    private final Handler mHandler;

    private final Handler notifyHandler;
    private boolean mScanning;
    private final String mSearchName;

    private List<BluetoothDevice> tempDevices = new ArrayList<BluetoothDevice>();

    private Runnable scanRunnable = new Runnable() {

        @Override
        public void run() {

            Log.e("TAG", "~ Stopping Scan (timeout)");
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            // Only reports "not found" when the callback has not matched a device since the last
            // scanLeDevice(…, true).
            if (!mDeviceFound) {
                if (notifyHandler != null) {
                    // The message is obtained from mHandler, but sendMessage on notifyHandler
                    // delivers it to notifyHandler.
                    Message m = mHandler.obtainMessage(104);
                    notifyHandler.sendMessage(m);
                }
            }

        }

    };
    private boolean mDeviceFound;

    private final BluetoothAdapter mBluetoothAdapter;

    public BLEScanner(Handler notifyHandler, BluetoothAdapter mBluetoothAdapter, String searchName) {
        mHandler = new Handler();
        this.notifyHandler = notifyHandler;
        this.mBluetoothAdapter = mBluetoothAdapter;
        mSearchName = searchName;
    }

    /**
     * The time is in milliseconds. A time of zero or less posts no timeout, so the scan runs until
     * a match, cancelFind or enable false. The enable false branch does not remove a posted
     * timeout, so that timeout still runs later and may send 104.
     */
    public void scanLeDevice(final int time, final boolean enable) {
        if (enable) {
            // A second start during a scan is ignored, so only one timeout is pending at a time.
            if(mScanning) return;

            Log.e(TAG, "~ Starting Scan");
            // Cleared before the scan starts, so an earlier match cannot suppress this scan's 104.
            mDeviceFound = false;

            if (time > 0) {
                mHandler.postDelayed(scanRunnable, time);
            }

            Log.e(TAG, "BEGIN scane devices scanLeDevice:=");
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);

        } else {
            Log.e(TAG, "~ Stopping Scan");
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }


    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device,final int rssi, byte[] scanRecord) {
            Log.e(TAG, "device name:"+device.getName()+ "  rssi:"+rssi);

            if(tempDevices.contains(device)){
                return;
            }

            BleAdvertisedData adData = BleUtil.parseAdertisedData(scanRecord);
            String devName = device.getName();
            // When the system has no name for the device, the name parsed from the advertisement
            // record is used instead.
            if (devName == null) {
                devName = adData.getName();
            }

            Log.i(TAG, "BLE " + "검색" + " = " + "이름" + " : " + devName + "[" + device.getAddress() + "]");

            // Only the device name is lowercased, so mSearchName must already be lowercase. For
            // example, "Health Scale" becomes "health scale", which contains "scale".
            if (device != null && devName != null && devName.toLowerCase().indexOf(mSearchName) >= 0) {
                Log.e(TAG, "BLE " + "검색" + "= " + "이름" + " : " + devName + "[" + device.getAddress() + "]");

                // Only a match that arrives while scanning stops the scan and cancels the timeout.
                // A match arriving after that skips this block but still sends 101 below.
                if (mScanning) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mHandler.removeCallbacks(scanRunnable);
                    mScanning = false;
                    mDeviceFound = true;
                }
                BluetoothLeDevice mDevice = new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis());
                if (notifyHandler != null) {
                    Log.e(TAG, "FOUND DEVICE");
                    Message m = mHandler.obtainMessage(101);
                    m.obj = mDevice;
                    notifyHandler.sendMessage(m);
                }

            }
        }
    };

    /**
     * The pending timeout, the flag and the adapter scan are stopped, so no 104 follows.
     */
    public void cancelFind(){
        mHandler.removeCallbacks(scanRunnable);
        mScanning = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

}
