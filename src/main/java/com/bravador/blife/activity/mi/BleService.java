/*
 * Holds one GATT client in mGatt for a bound client: initBluetoothDevice connects, then the
 * callback asks for the MTU, discovers services, picks the characteristics and writes the
 * notification descriptor, reporting each step as a local broadcast. The link is ready at the
 * ENABLENOTIY broadcast; until a write characteristic is found, writeValue only logs. The client
 * object is closed on unbind, on destroy and when the link drops.
 */
package com.bravador.blife.activity.mi;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.UUID;

import org.apache.log4j.Log;

/**
 * The band's GATT transport, bound by ActivityTrackerManager. It connects, discovers the
 * services and turns on notifications, then hands each notified reply to the manager through
 * LocalBroadcastManager and writes its command frames. The app's code names no GATT UUIDs for
 * this family, so the service uses the discovered characteristic that notifies and the one that
 * takes writes. It asks for a large MTU first, since the newer band's replies hold whole records.
 */
public class BleService extends Service {

    private static final String TAG = BleService.class.getSimpleName();
    private static final String ACTION = "com.jstyle.ble.service.";
    public static final String ACTION_GATT_CONNECTED = ACTION + "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = ACTION + "ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = ACTION + "ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = ACTION + "ACTION_DATA_AVAILABLE";
    public static final String ACTION_GATT_ENABLENOTIY = ACTION + "ACTION_GATT_ENABLENOTIY";
    public static final String ACTION_GATT_ERROR = ACTION + "ACTION_GATT_ERROR";
    /**
     * Holds an int status for ACTION_GATT_ERROR and the notified bytes for ACTION_DATA_AVAILABLE;
     * the other actions carry no extra.
     */
    public static final String EXTRA_DATA = ACTION + "EXTRA_DATA";
    /**
     * The standard Client Characteristic Configuration Descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it makes the peer send notifications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * With an MTU of 247, a notification carries up to 244 bytes, the MTU less the 3-byte ATT
     * header; the peer may settle on less.
     */
    private static final int MTU = 247;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** The link ends with the last client, as the service itself does on a phone. */
    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    /**
     * Nulling both fields makes a later writeValue refuse instead of touching a closed client.
     */
    private void close() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
            mWriteCharacteristic = null;
        }
    }

    public void initBluetoothDevice(String address) {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothDevice device = manager.getAdapter().getRemoteDevice(address);
        // An address that is not a valid MAC makes getRemoteDevice throw. autoConnect is false, so
        // Android tries a direct connection; the callbacks run on a Binder thread.
        mGatt = device.connectGatt(this, false, mGattCallback);
    }

    public void writeValue(byte[] value) {
        if (mGatt == null || mWriteCharacteristic == null) {
            Log.e(TAG, "writeValue() without a connection");
            return;
        }
        mWriteCharacteristic.setValue(value);
        mGatt.writeCharacteristic(mWriteCharacteristic);
    }

    public void disconnect() {
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    private void broadcast(Intent intent) {
        // Local broadcasts stay inside the app and are delivered on the main thread, away from the
        // Binder thread the GATT callbacks run on.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A failed status is reported and newState is still handled, so a failure that also
            // drops the link sends both an error and a disconnect broadcast.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                broadcast(new Intent(ACTION_GATT_ERROR).putExtra(EXTRA_DATA, status));
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(new Intent(ACTION_GATT_CONNECTED));
                // requestMtu returns false when the request cannot be queued; discovery then
                // starts at once, otherwise onMtuChanged starts it whatever the MTU outcome.
                if (!gatt.requestMtu(MTU)) {
                    gatt.discoverServices();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing the write characteristic keeps writeValue from writing to the closed
                // client and lets the next discovery choose it again.
                mWriteCharacteristic = null;
                gatt.close();
                broadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            gatt.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Sent before the status or the characteristics are checked, so it can precede an
            // error broadcast.
            broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    // The first notifying characteristic and the first writable one, in service
                    // order, are kept; one characteristic may fill both roles.
                    if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = characteristic;
                    }
                    if (mWriteCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        mWriteCharacteristic = characteristic;
                    }
                }
            }
            // A missing piece is reported as GATT_FAILURE, and no notification is enabled.
            if (notify == null || mWriteCharacteristic == null || notify.getDescriptor(CCCD) == null) {
                broadcast(new Intent(ACTION_GATT_ERROR).putExtra(EXTRA_DATA, BluetoothGatt.GATT_FAILURE));
                return;
            }
            // The local flag routes notifications to onCharacteristicChanged; the descriptor write
            // is what asks the peer to send them.
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(new Intent(ACTION_GATT_ENABLENOTIY));
            } else {
                broadcast(new Intent(ACTION_GATT_ERROR).putExtra(EXTRA_DATA, status));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, characteristic.getValue()));
        }
    };
}
