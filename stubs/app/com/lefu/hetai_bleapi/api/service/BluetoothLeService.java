package com.lefu.hetai_bleapi.api.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Part of the stand-in for the scale vendor's SDK: the scale's GATT client, a bound service. It
 * broadcasts (to this app only) the connection, the discovered services and each notified value
 * as lower-case hex. Descriptor and characteristic writes are queued, one at a time, so callers
 * on the main thread never wait.
 */
public class BluetoothLeService extends Service {

    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Queue<Runnable> operations = new ArrayDeque<>();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private volatile int connectionState = STATE_DISCONNECTED;
    private boolean busy;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        connectionState = STATE_CONNECTING;
        gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
        return true;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        boolean wasConnected = connectionState == STATE_CONNECTED;
        connectionState = STATE_DISCONNECTED;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        synchronized (operations) {
            operations.clear();
            busy = false;
        }
        if (wasConnected) {
            broadcast(new Intent(ACTION_GATT_DISCONNECTED));
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        return gatt == null ? null : gatt.getServices();
    }

    /** The first characteristic whose UUID contains the given text, or null. */
    public BluetoothGattCharacteristic getCharacteristic(List<BluetoothGattService> services, String part) {
        if (services == null) {
            return null;
        }
        for (BluetoothGattService service : services) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (characteristic.getUuid().toString().contains(part)) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    public void setCharacteristicNotification(final BluetoothGattCharacteristic characteristic, final boolean enabled) {
        final BluetoothGatt current = gatt;
        if (current == null) {
            return;
        }
        current.setCharacteristicNotification(characteristic, enabled);
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (descriptor != null) {
            enqueue(() -> {
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return current.writeDescriptor(descriptor);
            });
        }
    }

    public void wirteCharacteristic(final BluetoothGattCharacteristic characteristic) {
        final BluetoothGatt current = gatt;
        final byte[] value = characteristic.getValue();
        if (current == null || value == null) {
            return;
        }
        enqueue(() -> {
            characteristic.setValue(value.clone());
            return current.writeCharacteristic(characteristic);
        });
    }

    private interface Operation {
        boolean start();
    }

    private void enqueue(Operation operation) {
        synchronized (operations) {
            operations.add(() -> {
                if (!operation.start()) {
                    next();
                }
            });
            if (busy) {
                return;
            }
            busy = true;
        }
        operations.poll().run();
    }

    /** Starts the next queued write once the last one has finished. */
    private void next() {
        Runnable operation;
        synchronized (operations) {
            operation = operations.poll();
            busy = operation != null;
        }
        if (operation != null) {
            operation.run();
        }
    }

    private void broadcast(Intent intent) {
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = STATE_CONNECTED;
                broadcast(new Intent(ACTION_GATT_CONNECTED));
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasUp = connectionState != STATE_DISCONNECTED;
                connectionState = STATE_DISCONNECTED;
                if (wasUp) {
                    broadcast(new Intent(ACTION_GATT_DISCONNECTED));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            next();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            next();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            StringBuilder hex = new StringBuilder();
            for (byte b : characteristic.getValue()) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            broadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, hex.toString()));
        }
    };
}
