/*
 * Runs Bluetooth LE scans in two modes and reports through one OnScanListener. scanDevice looks
 * for one address. A match stops the scan, cancels the 15-second timeout and passes a
 * BLEDeviceInfo to onDeviceFound, while the timeout stops the scan and passes null instead.
 * scanDeviceList collects devices with four fixed names into mDeviceList and hands that list to
 * onDeviceListFound after the same period. initManager and setScanListener must both run before
 * either scan, since the adapter and the listener are used without null checks.
 */
package com.bravador.blife.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import com.bravador.blife.model.BLEDeviceInfo;
import com.bravador.blife.model.DeviceType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Log;

public class TrackerScanner {
    private final String TAG = TrackerScanner.class.getSimpleName();
    /**
     * In milliseconds, so both scan modes run for 15 s before their timeout fires.
     */
    private static final long SCAN_PERIOD = 15000L;
    private Context mContext = null;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private String scanDeviceAddress = null;
    private BLEDeviceInfo foundedDevice = null;
    private List<BLEDeviceInfo> mDeviceList = new ArrayList<BLEDeviceInfo>();
    private Handler mHandler;

    public interface OnScanListener {
        void onDeviceFound(BLEDeviceInfo device);

        void onDeviceListFound(List<BLEDeviceInfo> deviceList);
    }

    private OnScanListener mScanListener = null;

    public TrackerScanner(Context context) {
        mContext = context;
        // The no-argument Handler binds to the Looper of the constructing thread, so that thread
        // needs a Looper and both timeouts run on it.
        mHandler = new Handler();
    }

    /**
     * Sets the adapter that every scan method dereferences; starting a scan before this call fails
     * with a NullPointerException.
     */
    public void initManager() {
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    // Scan timeout: stop scanning and report that no device was found
    private Runnable mDeviceCallBack = new Runnable() {
        @Override
        public void run() {
            mBluetoothAdapter.stopLeScan(mDeviceScanCallback);
            // A null device is the listener's only signal that no match came within SCAN_PERIOD.
            mScanListener.onDeviceFound(null);
        }
    };

    /**
     * Each call replaces the pending timeout. The removeCallbacks on a match clears it.
     */
    public void scanDevice(String deviceAddress) {
        mHandler.removeCallbacks(mDeviceCallBack);
        mHandler.postDelayed(mDeviceCallBack, SCAN_PERIOD);
        // contains() searches mDeviceList, so clearing it here stops addresses left by an earlier
        // list scan from being skipped.
        mDeviceList.clear();
        foundedDevice = null;
        scanDeviceAddress = deviceAddress;
        mBluetoothAdapter.startLeScan(mDeviceScanCallback);
    }

    /**
     * Results accumulate in mDeviceList. After SCAN_PERIOD the scan stops and the list is
     * reported.
     */
    public void scanDeviceList() {
        // A new anonymous Runnable is posted on each call, so no later call removes it; two calls
        // within 15 s post two reports over the same list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBluetoothAdapter.stopLeScan(mDeviceListScanCallback);
                // The listener receives the field itself, which the next scanDeviceList call
                // clears in place.
                mScanListener.onDeviceListFound(mDeviceList);
            }
        }, SCAN_PERIOD);
        mDeviceList.clear();
        mBluetoothAdapter.startLeScan(mDeviceListScanCallback);
    }

    private BluetoothAdapter.LeScanCallback mDeviceScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Devices that advertise no name are dropped before any type or address check.
            if (device == null || device.getName() == null) {
                return;
            }
            Log.d(TAG, "LeScanCallback - " + device.getAddress());
            // Names are accepted as DeviceType reads them: every band model and the fitmeter. The
            // list scan does not accept "J1668_06X".
            if (DeviceType.getDeviceType(device.getName()) == null) {
                return;
            }
            if (contains(device)) {
                return;
            }
            // Exact, case-sensitive match; any other device is ignored and the scan goes on until
            // a match or the timeout.
            if (device.getAddress().equals(scanDeviceAddress)) {
                Log.e(TAG, "LeScanCallback - " + device.getAddress());
                mBluetoothAdapter.stopLeScan(mDeviceScanCallback);
                BLEDeviceInfo info = new BLEDeviceInfo(device.getName(), device.getAddress(), rssi, DeviceType.getDeviceType(device.getName()));
                // Cancels the pending timeout so that onDeviceFound(null) does not follow the
                // match.
                mHandler.removeCallbacks(mDeviceCallBack);
                mScanListener.onDeviceFound(info);
            }
        }
    };

    private BluetoothAdapter.LeScanCallback mDeviceListScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device == null || device.getName() == null) {
                return;
            }
            Log.d(TAG, "LeScanCallback - " + device.getAddress());
            // Exact name comparison with no address check, so each advertisement received from a
            // listed device adds another entry.
            if (device.getName().equals("ColorHR1668") || device.getName().equals("ColorHR1810")
                    || device.getName().equals("BP1751") || device.getName().equals("HR1755")) {
                Log.d(TAG, "LeScanCallback - " + device.getAddress());
                BLEDeviceInfo info = new BLEDeviceInfo(device.getName(), device.getAddress(), rssi, DeviceType.getDeviceType(device.getName()));
                mDeviceList.add(info);
            }
        }
    };

    /**
     * Must be set before scanning, since the timeouts and the match path call the listener
     * directly.
     */
    public void setScanListener(OnScanListener listener) {
        mScanListener = listener;
    }

    /**
     * Linear search that compares the device address with each stored BLEDeviceInfo address.
     */
    private boolean contains(BluetoothDevice device) {
        for (BLEDeviceInfo deviceInfo : mDeviceList) {
            if (device.getAddress().equals(deviceInfo.getDeviceAddress()))
                return true;
        }
        return false;
    }
}
