package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for a Bluetooth LE peripheral, plugged into Robolectric's Bluetooth shadows: while on,
 * it advertises its name to the LE scans the app has running, but not while the app holds a link
 * it has not closed; when the app connects it offers one service with a characteristic that takes
 * writes and one that notifies, hands each write to the device's side of the protocol and sends
 * its replies as notifications, from its own thread as a radio would.
 */
public abstract class StandInDevice {

    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final String name;
    protected final String address;
    protected final BluetoothDevice device;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService mRadio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "radio");
        thread.setDaemon(true);
        return thread;
    });
    private final BluetoothGattCharacteristic mWrite;
    private final BluetoothGattCharacteristic mNotify;
    private final BluetoothGattService mService;
    private volatile boolean mOn;
    private volatile boolean mNotifying;
    private volatile BluetoothGatt mGatt;
    private volatile BluetoothGattCallback mApp;
    private int mRssi = -60;

    protected StandInDevice(String name, String address, UUID service, UUID write, UUID notify) {
        this.name = name;
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        mService = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mWrite = new BluetoothGattCharacteristic(write, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        mNotify = new BluetoothGattCharacteristic(notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        mNotify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        mService.addCharacteristic(mWrite);
        mService.addCharacteristic(mNotify);
    }

    /** The device's side of the protocol: one write of the app, on the device's thread. */
    protected abstract void onWrite(byte[] value);

    /** Starts advertising, about ten times a second, until it is connected or turned off. */
    public StandInDevice turnOn(int rssi) {
        mRssi = rssi;
        mOn = true;
        mMain.post(mAdvertise);
        return this;
    }

    public void turnOff() {
        mOn = false;
        dropLink();
    }

    /** Ends the connection from the device's side. */
    protected void dropLink() {
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        mNotifying = false;
        if (gatt != null) {
            mRadio.execute(() -> shadowOf(gatt).notifyDisconnection(address));
        }
    }

    /** Whether the app has turned on notifications. */
    protected boolean notifying() {
        return mNotifying;
    }

    private final Runnable mAdvertise = new Runnable() {
        @Override
        public void run() {
            if (!mOn) {
                return;
            }
            if (mGatt != null && shadowOf(mGatt).isClosed()) {
                // The app has closed its client, so the link is down.
                mGatt = null;
                mNotifying = false;
            }
            if (mGatt != null) {
                mMain.postDelayed(this, 100);
                return;
            }
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            byte[] record = new byte[nameBytes.length + 2];
            record[0] = (byte) (nameBytes.length + 1);
            record[1] = 0x09;
            System.arraycopy(nameBytes, 0, record, 2, nameBytes.length);
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                scan.onLeScan(device, mRssi, record);
            }
            mMain.postDelayed(this, 100);
        }
    };

    private void onConnect(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        if (!mOn) {
            return;
        }
        mGatt = gatt;
        mNotifying = false;
        mApp = shadow.getGattCallback();
        shadow.addDiscoverableService(mService);
        shadow.allowCharacteristicNotification(mNotify);
        shadow.setGattCallback(new Relay());
        mRadio.schedule(() -> shadow.notifyConnection(address), 20, TimeUnit.MILLISECONDS);
    }

    /** Notifies the app of one value, on the device's thread. */
    protected void notifyApp(byte[] value) {
        BluetoothGatt gatt = mGatt;
        if (gatt != null) {
            mNotify.setValue(value);
            mApp.onCharacteristicChanged(gatt, mNotify);
        }
    }

    protected void later(Runnable work, long delayMs) {
        mRadio.schedule(work, delayMs, TimeUnit.MILLISECONDS);
    }

    /** What the app's GATT client sees of this device; writes go to the device as well. */
    private class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mApp.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mApp.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            mApp.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mNotifying = true;
            mApp.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            mRadio.execute(() -> onWrite(value));
            mApp.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    static int bcd(int value) {
        return ((value / 10) << 4) | (value % 10);
    }
}
