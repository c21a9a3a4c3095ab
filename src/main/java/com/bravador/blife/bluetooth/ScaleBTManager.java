/*
 * Drives a single BLE scale. It finds the scale with BLEScanner, connects through a bound
 * BluetoothLeService, sends the user's settings once GATT services are discovered, and parses
 * readings into Records. Scanner results arrive on mScannerHandler, which stores the found
 * device's address and name for connect. GATT events arrive as broadcasts on mGattUpdateReceiver,
 * which updates mConnected, configures the scale and forwards parsed data. Every outcome reaches
 * the caller's handler as a message whose what is a BLEStatus ordinal. setUserInfo has to be
 * called before services are discovered or data arrives, because the receiver reads mUserInfo
 * without a null check.
 */
package com.bravador.blife.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.UnitUtil;
import com.lefu.hetai_bleapi.api.bean.BluetoothLeDevice;
import com.lefu.hetai_bleapi.api.bean.Records;
import com.lefu.hetai_bleapi.api.constant.BluetoolUtil;
import com.lefu.hetai_bleapi.api.enmu.Units;
import com.lefu.hetai_bleapi.api.helper.BleHelper;
import com.lefu.hetai_bleapi.api.service.BluetoothLeService;
import com.lefu.hetai_bleapi.api.service.BluetoothUtils;
import com.lefu.hetai_bleapi.api.utils.StringUtils;

/**
 * Scale 디바이스 관련 모든 명령어, 이벤트 처리를 담당하는 클래스
 */
public class ScaleBTManager {

    /**
     * Holds the one instance until destroy sets it back to null.
     */
    private static ScaleBTManager ourInstance;

    private Context mContext;
    private String TAG = ScaleBTManager.class.getSimpleName();
    /**
     * Changed only by the connected and disconnected broadcasts.
     */
    private boolean mConnected = false;
    private BLEScanner mScanner;
    private BluetoothLeService mBluetoothLeService;
    public BluetoothManager mBluetoothManager = null;
    public BluetoothAdapter mBluetoothAdapter = null;

    private BluetoothGatt mBluetoothGatt = null;

    private Handler mNotifyHandler = null;
    /**
     * Set only from a FOUNDDEVICE result. Its prefix picks the setup exchange and the parser in
     * mGattUpdateReceiver.
     */
    private String mDeviceName;
    /**
     * The address that connect uses, filled in from the scanner's 101 message.
     */
    private String mDeviceAddress;
    private boolean isRegisterBroadcastReceiver = false;
    private UserInfo mUserInfo;
    private BluetoothUtils mBluetoothUtils;

    /**
     * bindService is asynchronous, so mBluetoothLeService stays null until onServiceConnected
     * runs. connect, disConnect and close do nothing until it is set.
     */
    private ScaleBTManager(Context context, Handler handler) {
        // The application context is used so the receiver and the service binding are not tied to
        // an activity.
        mContext = context.getApplicationContext();
        mNotifyHandler = handler;

        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // Devices whose lowercased name contains "scale" are treated as matches.
        mScanner = new BLEScanner(mScannerHandler, mBluetoothAdapter, "scale");

        //블루투스 통신을 위한 리시버, 서비스 등록
        Log.e(TAG, "Broadcast 등록");
        mContext.registerReceiver(mGattUpdateReceiver, BluetoothUtils.makeGattUpdateIntentFilter());
        Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
        mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static ScaleBTManager getInstance(Context context, Handler handler) {

        // Later calls swap only the handler. The receiver and service binding set up by the first
        // call remain in place, on the application context that destroy releases them from.
        if (ourInstance == null) {
            ourInstance = new ScaleBTManager(context, handler);
        } else {
            ourInstance.mNotifyHandler = handler;
            ourInstance.mContext = context.getApplicationContext();
        }

        return ourInstance;
    }

    /**
     * 블루투스 디바이스 검색
     */
    public void findScale() {
        // Scans for up to 8000 ms. If nothing matches in that time, the caller gets NOTFOUND.
        mScanner.scanLeDevice(8000, true);
    }

    /**
     * 블루투스 디바이스 검색 취소
     */
    public void cancelFind() {
        mScanner.cancelFind();
    }

    /**
     * 블루투스 디바이스 연결
     */
    public void connect() {
        // Does nothing until a device has been found and the service is bound.
        if(!TextUtils.isEmpty(mDeviceAddress) && mBluetoothLeService != null) {
            mBluetoothLeService.connect(mDeviceAddress);
        }
    }

    /**
     * 블루투스 연결 끊기
     */
    public void disConnect() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    public void close(){
        if (mBluetoothLeService != null) {
            mBluetoothLeService.close();
        }
    }

    public void destroy(){
        Log.e(TAG, "destroy()");
        // If unregisterReceiver throws, unbindService is skipped. ourInstance is cleared, so a
        // later getInstance registers and binds again.
        try {
            mContext.unregisterReceiver(mGattUpdateReceiver);
            mContext.unbindService(mServiceConnection);
        }
        catch(IllegalArgumentException e){

        }
        mBluetoothLeService = null;
        ourInstance = null;
    }

    /**
     * Enables notifications on fff4, waits 400 ms, writes the hex-decoded data to fff1, waits 500
     * ms and writes the same bytes again. The calling thread is blocked for at least 900 ms.
     */
    public void sendDateToScale(String data){
        Log.e(TAG, "보내는 데이터 : " + data);
        if(!TextUtils.isEmpty(data) && mBluetoothLeService != null) {
            BluetoothGattCharacteristic characteristic = mBluetoothLeService.getCharacteristic(mBluetoothLeService.getSupportedGattServices(), "fff4");
            if (characteristic != null) {
                mBluetoothLeService.setCharacteristicNotification(characteristic, true);
            }
            // This pause separates enabling notifications from the first write.
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            BluetoothGattCharacteristic characteristic1 = mBluetoothLeService.getCharacteristic(mBluetoothLeService.getSupportedGattServices(), "fff1");
            if (characteristic1 != null) {
                characteristic1.setValue(StringUtils.hexStringToByteArray(data));
                mBluetoothLeService.wirteCharacteristic(characteristic1);
                characteristic1.getProperties();
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 같은 데이터를 한 번 더 전송
            if (characteristic1!= null) {
                characteristic1.setValue(StringUtils.hexStringToByteArray(data));
                mBluetoothLeService.wirteCharacteristic(characteristic1);
                characteristic1.getProperties();
            }
        }
    }

    /**
     * Uses the same notify, wait, write, wait, write sequence as the String overload, but writes
     * the bytes without decoding them.
     */
    public void sendDateToScale(byte[] settingData){
        if (null != settingData && mBluetoothLeService != null) {

            BluetoothGattCharacteristic characteristic = mBluetoothLeService.getCharacteristic(mBluetoothLeService.getSupportedGattServices(), "fff4");
            if (characteristic != null) {
                mBluetoothLeService.setCharacteristicNotification(characteristic, true);
            }
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            BluetoothGattCharacteristic characteristic1 = mBluetoothLeService.getCharacteristic(mBluetoothLeService.getSupportedGattServices(), "fff1");
            if (characteristic1 != null) {
                characteristic1.setValue(settingData);
                mBluetoothLeService.wirteCharacteristic(characteristic1);
                characteristic1.getProperties();
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 같은 데이터를 한 번 더 전송
            if (characteristic1!= null) {
                characteristic1.setValue(settingData);
                mBluetoothLeService.wirteCharacteristic(characteristic1);
                characteristic1.getProperties();
            }

        }
    }

    /**
     * Shows the last connected or disconnected broadcast; it is false before any broadcast
     * arrives.
     */
    public boolean getConnectState(){
        return mConnected;
    }

    public void setUserInfo(UserInfo userInfo){
        mUserInfo = userInfo;
    }
    /**
     * 블루투스 기기를 검색하는 핸들러
     */
    private Handler mScannerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    Log.e(TAG, "Found Device");
                    BluetoothLeDevice device = (BluetoothLeDevice) msg.obj;
                    if(device != null) {
                        // A found device is accepted only when the service is bound and reports
                        // connection state 0. Otherwise it is dropped, and no FOUNDDEVICE is sent.
                        if(mBluetoothLeService != null && mBluetoothLeService.getConnectionState() == 0) {
                            mDeviceAddress = device.getAddress();
                            mDeviceName = device.getName();
                            notifyMessage(BLEStatus.FOUNDDEVICE);
                        }
                    }
                    break;
                case 104:
                    // Sent when the scanner's timeout ran out with no match.
                    notifyMessage(BLEStatus.NOTFOUND);
                    break;
            }
        }
    };



    /**
     * The ordinal is used as the message code, so reordering or inserting BLEStatus constants
     * changes the codes that receivers see.
     */
    private void notifyMessage(BLEStatus status) {
        if (mNotifyHandler != null) {
            Message m = mNotifyHandler.obtainMessage(status.ordinal());
            mNotifyHandler.sendMessage(m);
        }
    }
    private void notifyMessage(BLEStatus status, Object data) {
        if (mNotifyHandler != null) {
            // The data travels in Message.obj.
            Message m = mNotifyHandler.obtainMessage(status.ordinal(), data);
            mNotifyHandler.sendMessage(m);
        }
    }


    // BLE 연결시 Broadcast를 받음
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                notifyMessage(BLEStatus.CONNECTED);
                mConnected = true;
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                notifyMessage(BLEStatus.DISCONNECTED);
                mConnected = false;
                Log.e(TAG, "블루투스 연결끊기");
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.e(TAG, "Discovery Service >>>>>>");
                // Nothing is sent to the scale unless the service is bound and a device name was
                // stored by a scan.
                if (mBluetoothLeService != null && mDeviceName != null ) {
                    // Names starting with "heal" use the listenAliScale / assemblyAliData
                    // exchange. The user's imperial setting (si 1) switches the unit to pounds.
                    if(mDeviceName.toLowerCase().startsWith("heal")){
                        BleHelper.getInstance().listenAliScale(mBluetoothLeService);

                        String unit = Units.UNIT_KG.getCode();
                        if(mUserInfo.getSi() == UnitUtil.UNIT_YARD_POUND){
                            unit = Units.UNIT_LB.getCode();
                        }
                        String sendData= BleHelper.getInstance().assemblyAliData(unit, "01");
                        BleHelper.getInstance().sendDateToScale(mBluetoothLeService, sendData);
                    }
                    else {
                        // Builds the profile from gender, height in centimetres, age from the
                        // birthdate and the unit; the literal 1 and 0 are passed as they are.
                        int age = CommonUtil.calculateAge(mUserInfo.getBirthdate());
                        String unit = BluetoolUtil.UNIT_KG;
                        if(mUserInfo.getSi() == UnitUtil.UNIT_YARD_POUND){
                            unit = BluetoolUtil.UNIT_LB;
                        }
                        BleHelper.getInstance().sendDateToScale(mBluetoothLeService, BleHelper.getUserInfo(1, mUserInfo.getGender(), 0, (int) mUserInfo.heightInCm(), age, unit));
                    }
                }

            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                Log.e(TAG, "받은데이터"+data);
                // A 40-character payload is cut to its first 22 characters before parsing.
                if (data != null && data.length() == 40) {
                    data = data.substring(0, 22);
                    Log.e(TAG, "=====sub우편："+data);
                }
                Log.e(TAG, "처리된 데이터 수신"+data);

                // Data of 10 characters or fewer is dropped. A "cf" prefix uses parseDLScaleMeaage
                // with height, sex and age for "heal" names, and parseElecronicScaleMeaage for any
                // other name. A "0306" prefix uses parseScaleData. Any other prefix leaves records
                // null, so RECEIVEDATA is sent with a null obj.
                if(!TextUtils.isEmpty(data) && data.length() > 10) {
                    Records records = null;
                    float userHeight = mUserInfo.heightInCm();
                    int userSex = mUserInfo.getGender();
                    int userAge = CommonUtil.calculateAge(mUserInfo.getBirthdate());
                    if (data.startsWith("cf")) {
                        if(mDeviceName.toLowerCase().startsWith("heal")){
                            records = BleHelper.getInstance().parseDLScaleMeaage(data, userHeight, userSex, userAge, 0);
                        }
                        else{
                            records = BleHelper.getInstance().parseElecronicScaleMeaage(data);
                        }
                    } else if (data.startsWith("0306")) {

                        records = BleHelper.getInstance().parseScaleData(data, userHeight, userSex, userAge, 0);
                    }

                    notifyMessage(BLEStatus.RECEIVEDATA, records);
                }
            }
        }
    };


    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to the service's LocalBinder. If initialize fails, that is only
            // logged, and the service reference is kept.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            }
            Log.e(TAG, "블루투스 연결시작.......");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Once this is cleared, connect, disConnect, close and both sendDateToScale overloads
            // do nothing until the service binds again.
            mBluetoothLeService = null;
        }
    };
}
