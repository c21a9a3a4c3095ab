package com.lefu.hetai_bleapi.api.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.lefu.hetai_bleapi.api.bean.BluetoothLeDevice;

import java.util.Locale;

/**
 * Part of the stand-in for the scale vendor's SDK: the Bluetooth state, the scale scan, and the
 * broadcasts BluetoothLeService sends. A scale is a device whose name contains "scale" or starts
 * with "heal".
 */
public class BluetoothUtils {

    private final Context context;
    private final BluetoothAdapter adapter;

    public BluetoothUtils(Context context) {
        this.context = context;
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public boolean isBluetoothLeSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothOn() {
        return adapter != null && adapter.isEnabled();
    }

    public BluetoothLeScannerInterface initBleScaner(final Handler handler) {
        return new BluetoothLeScannerInterface() {
            private boolean scanning;

            private final Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    stop();
                    handler.sendMessage(Message.obtain(handler, 104));
                }
            };

            private final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    BluetoothLeDevice found = new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis());
                    String name = found.getName().toLowerCase(Locale.ROOT);
                    if (scanning && (name.contains("scale") || name.startsWith("heal"))) {
                        stop();
                        handler.sendMessage(Message.obtain(handler, 101, found));
                    }
                }
            };

            private void stop() {
                scanning = false;
                handler.removeCallbacks(timeout);
                adapter.stopLeScan(callback);
            }

            @Override
            public void scanLeDevice(int timeMs, boolean enable) {
                if (!enable) {
                    stop();
                } else if (!scanning) {
                    scanning = true;
                    if (timeMs > 0) {
                        handler.postDelayed(timeout, timeMs);
                    }
                    adapter.startLeScan(callback);
                }
            }

            @Override
            public void cancelFind() {
                stop();
            }
        };
    }

    public static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        return filter;
    }
}
