/*
 * Talks to a Bluetooth LE activity tracker through a bound BleService. Public methods build
 * 16-byte command frames and write them, and replies that arrive as local broadcasts are parsed
 * and routed to listeners. The constructor registers BleRecevicer and starts binding, but
 * bleService stays null until onServiceConnected. A serial passed to connectToDeviceAddress before
 * then is held in serialNumber and used once the binding completes. Each reply goes through
 * resloveData, which switches on its first byte, decodes fields with the
 * getLowValue/getHighValue/getValue/gethValue helpers and hands them to whichever listener is set.
 * destroy undoes both the receiver registration and the binding.
 */
package com.bravador.blife.activity.mi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravador.blife.activity.mi.miinterface.ActivityAlarmListener;
import com.bravador.blife.activity.mi.miinterface.ActivityTrackerManagerCallback;
import com.bravador.blife.activity.mi.miinterface.BasicInfoListener;
import com.bravador.blife.activity.mi.miinterface.ClockListener;
import com.bravador.blife.activity.mi.miinterface.DeviceInfoListener;
import com.bravador.blife.activity.mi.miinterface.EnableAncsListener;
import com.bravador.blife.activity.mi.miinterface.HeartBaseValue;
import com.bravador.blife.activity.mi.miinterface.HeartRateInfo06XListener;
import com.bravador.blife.activity.mi.miinterface.HeartRateInfoListener;
import com.bravador.blife.activity.mi.miinterface.HeartRateSetListener;
import com.bravador.blife.activity.mi.miinterface.HistoryData06XListener;
import com.bravador.blife.activity.mi.miinterface.HistoryDataListener;
import com.bravador.blife.activity.mi.miinterface.MotorVibrateListener;
import com.bravador.blife.activity.mi.miinterface.Sleep06XListener;

import java.util.Calendar;

import org.apache.log4j.Log;
import org.json.JSONArray;

/**
 * Keeps the Context it was built with, because destroy needs the same Context to unbind the
 * service.
 */
public class ActivityTrackerManager {
	private final String TAG = ActivityTrackerManager.class.getSimpleName();
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Null until onServiceConnected and null again after onServiceDisconnected. Only sendValue
	 * checks for null before writing.
	 */
	private BleService bleService;
	private LocalBroadcastManager localBroadcastManager;
	private BleRecevicer bleRecevicer;

	/**
	 * Holds a serial requested before the service was bound; onServiceConnected passes it to
	 * initBluetoothDevice.
	 */
	protected String serialNumber;

	private ActivityTrackerManagerCallback activityTrackerManagerCallback;
	private BasicInfoListener basicInfoListener;
	private DeviceInfoListener deviceInfoListener;
	private MotorVibrateListener motorVibrateListener;
	private ActivityAlarmListener activityAlarmListener;
	private HistoryDataListener historyDataListener;
	private ClockListener clockListener;
	private Context context;

	private HeartRateInfoListener heartRateInfoListener;
	private HeartRateSetListener heartRateSetListener;
	private HeartBaseValue heartBaseValue;
	private EnableAncsListener ancsListener;
	private HistoryData06XListener historyData06XListener;
	private Sleep06XListener sleep06XListener;
	private HeartRateInfo06XListener heartRateInfo06XListener;

	private JSONArray activityDetailCollection = new JSONArray();
	private JSONArray sleepQualityDetailCollection = new JSONArray();
	int time;
	private int TotalStep;
	private float cal;
	private boolean isStartUpdate;
	/**
	 * Set by startRealHeartRate on non-J064 devices and cleared by stopRealHeartRate. While it is
	 * set, each 0x19 reply triggers another real-time heart request.
	 */
	private boolean enableHeart;

	/**
	 * bindService returns before the service is connected, so bleService is still null when the
	 * constructor returns. The send methods that write directly must wait for onServiceConnected.
	 */
	public ActivityTrackerManager(final Context context, ActivityTrackerManagerCallback activityTrackerManagerCallback) {
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		this.activityTrackerManagerCallback = activityTrackerManagerCallback;
		this.context = context;

		localBroadcastManager = LocalBroadcastManager.getInstance(context);
		bleRecevicer = new BleRecevicer();
		localBroadcastManager.registerReceiver(bleRecevicer, bleIntentFilter());

		Intent ble = new Intent(context, BleService.class);
		context.bindService(ble, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void setHeartRateListener(HeartRateSetListener heartRateSetListener) {
		this.heartRateSetListener = heartRateSetListener;
	}

	public void setActivityAlarmListener(ActivityAlarmListener activityAlarmListener) {
		this.activityAlarmListener = activityAlarmListener;
	}

	public void setDeviceInfoListener(DeviceInfoListener deviceInfoListener) {
		this.deviceInfoListener = deviceInfoListener;
	}

	public void setBasicInfoListener(BasicInfoListener basicInfoListener) {
		this.basicInfoListener = basicInfoListener;
	}

	public void setHeartRateInfoListener(HeartRateInfoListener heartRateInfoListener) {
		this.heartRateInfoListener = heartRateInfoListener;
	}

	public void setHistoryData06XListener(HistoryData06XListener historyData06XListener) {
		this.historyData06XListener = historyData06XListener;
	}

	public void setHeartRateInfo06XListener(HeartRateInfo06XListener heartRateInfo06XListener) {
		this.heartRateInfo06XListener = heartRateInfo06XListener;
	}

	public void setSleep06XListener(Sleep06XListener sleep06XListener) {
		this.sleep06XListener = sleep06XListener;
	}

	/**
	 * Lists the actions that onReceive compares against; an action left out here never reaches it.
	 */
	protected IntentFilter bleIntentFilter() {
		IntentFilter bleIntentFilter = new IntentFilter();
		bleIntentFilter.addAction("com.jstyle.ble.service.ACTION_GATT_CONNECTED");
		bleIntentFilter.addAction("com.jstyle.ble.service.ACTION_GATT_DISCONNECTED");
		bleIntentFilter.addAction("com.jstyle.ble.service.ACTION_GATT_SERVICES_DISCOVERED");
		bleIntentFilter.addAction("com.jstyle.ble.service.ACTION_DATA_AVAILABLE");
		bleIntentFilter.addAction("com.jstyle.ble.service.ACTION_GATT_ENABLENOTIY");
		bleIntentFilter.addAction("com.jstyle.ble.service.ACTION_GATT_ERROR");
		return bleIntentFilter;
	}

	/**
	 * Unbinds the same ServiceConnection that was passed to bindService and unregisters the
	 * receiver added in the constructor. After this, no further replies reach resloveData.
	 */
	public void destroy() {
		context.unbindService(serviceConnection);
		localBroadcastManager.unregisterReceiver(bleRecevicer);
	}

	/**
	 * Registered through LocalBroadcastManager, so it only receives broadcasts sent inside this
	 * app's process.
	 */
	public class BleRecevicer extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The raw reply bytes travel under EXTRA_DATA and are passed unchanged to resloveData.
			if ("com.jstyle.ble.service.ACTION_DATA_AVAILABLE".equals(action)) {
				byte[] data = intent.getByteArrayExtra("com.jstyle.ble.service.EXTRA_DATA");
				resloveData(data);
			} else if ("com.jstyle.ble.service.ACTION_GATT_CONNECTED".equals(action)) {
				// connection is reported once notifications are enabled
			} else if ("com.jstyle.ble.service.ACTION_GATT_DISCONNECTED".equals(action)) {
				// Connection state reaches the callback only from the disconnected and
				// notifications-enabled events.
				activityTrackerManagerCallback.connectedCallback(false);
			} else if ("com.jstyle.ble.service.ACTION_GATT_ENABLENOTIY".equals(action)) {
				activityTrackerManagerCallback.connectedCallback(true);
			} else if ("com.jstyle.ble.service.ACTION_GATT_ERROR".equals(action)) {
				Log.e(TAG, action);
				// The same EXTRA_DATA key carries an int here. When it is missing, -1 is the
				// default, and only statuses of 0 or more are reported.
				int status = intent.getIntExtra("com.jstyle.ble.service.EXTRA_DATA", -1);
				if (status > -1) {
					Log.e(TAG, status + "");
					activityTrackerManagerCallback.connectedErrorCallback(status);
				}
			}
		}
	}

	/**
	 * destroy unbinds this same instance, so it must stay the one used in bindService.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			// If connectToDeviceAddress ran earlier, the serial it stored is used now; otherwise
			// nothing connects until it is called.
			bleService = ((BleService.LocalBinder) service).getService();
			Log.e(TAG, "서비스 연결 성공");

			if (serialNumber != null) {
				bleService.initBluetoothDevice(serialNumber);
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// After this, sendValue just returns, while the other send methods need a new binding
			// before they can write.
			bleService = null;
			Log.e(TAG, "서비스 종료");
		}
	};

	/**
	 * A null array returns at once. Every branch that needs a listener returns early when that
	 * listener is null, and first bytes with no branch are ignored.
	 */
	private void resloveData(byte[] data) {
		if (data == null) {
			return;
		}

		// data[0] is a signed byte, so codes of 0x80 and above need the (byte) cast to match: 0x81
		// is stored as -127 and would never equal the int 129. For codes below 0x80 the cast
		// changes nothing.
		if (data[0] == (byte) 0x01) {
			if (basicInfoListener == null) {
				return;
			}
			basicInfoListener.setTimeCallBack(true);
		} else if (data[0] == (byte) 0x41) {
			// Fields that are not set below, such as milliseconds, keep the values getInstance
			// gave them.
			Calendar calendar = Calendar.getInstance();
			// Each field is BCD. For example, 0x24 decodes to 24, not 36. The year comes as its
			// last two digits and the month counts from 1, as setTime sends them.
			calendar.set(Calendar.YEAR, 2000 + ByteToHexString(data[1]));
			calendar.set(Calendar.MONTH, ByteToHexString(data[2]) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, ByteToHexString(data[3]));
			calendar.set(Calendar.HOUR_OF_DAY, ByteToHexString(data[4]));
			calendar.set(Calendar.MINUTE, ByteToHexString(data[5]));
			calendar.set(Calendar.SECOND, ByteToHexString(data[6]));
			activityTrackerManagerCallback.getTimeCallback(calendar);
		} else if (data[0] == (byte) 0x02) {
			if (basicInfoListener == null) {
				return;
			}
			basicInfoListener.setPersonInfoCallback(true);
		} else if (data[0] == (byte) 0x42) {
			if (basicInfoListener == null) {
				return;
			} else {
				boolean isMetric;
				// Only a byte of exactly 1 counts as metric; any other value gives false.
				if (data[1] == (byte) 0x01) {
					isMetric = true;
				} else {
					isMetric = false;
				}
				// Bytes 2–5 sit where setPersonalInformation writes sex, age, height and weight,
				// and each is read unsigned.
				basicInfoListener.getPersonalInformationCallback(isMetric, getLowValue(data[2]),
						getLowValue(data[3]), getLowValue(data[4]), getLowValue(data[5]));
			}
		} else if (data[0] == (byte) 0x43) {
			if (historyDataListener == null) {
				return;
			}
			historyDataListener.getOneDayHistoryData(data);
		} else if (data[0] == (byte) 0x07) {
			if (historyDataListener == null) {
				return;
			}
			historyDataListener.getTotalActivityData(data);
		} else if (data[0] == 0x4B) {
			// pom stays 0 for devices other than J064, whose replies have no such byte.
			int pom = 0;
			int steps;
			// The step count is big-endian: four bytes after pom on J064, three bytes otherwise.
			// For example, bytes 0x00 0x27 0x10 give 0 + 0x27*256 + 0x10 = 10000, which is the
			// layout setTargetSteps writes.
			if (Tools.DeviceType == DeviceConstant.DEVICE_J064) {
				pom = getLowValue(data[1]);
				steps = gethValue(data[2]) + getValue(data[3]) + getHighValue(data[4]) + getLowValue(data[5]);
			} else {
				steps = getValue(data[1]) + getHighValue(data[2]) + getLowValue(data[3]);
			}
			activityTrackerManagerCallback.getTargetStepsCallback(pom, steps);
		} else if (data[0] == 0x0B) {
			activityTrackerManagerCallback.setTargetStepsCallback();
		} else if (data[0] == 0x09) {
			// Steps come from bytes 1–3, big-endian, and bytes 4–6 are skipped. The two 3-byte
			// values that follow are divided by 100.0f before the callback, so a raw 1234 arrives
			// as 12.34.
			int steps = (getValue(data[1]) + getHighValue(data[2]) + getLowValue(data[3]));
			float d = getValue(data[7]) + getHighValue(data[8]) + getLowValue(data[9]);
			float c = getValue(data[10]) + getHighValue(data[11]) + getLowValue(data[12]);
			// This local hides the field of the same name, which is left unchanged.
			int time = getHighValue(data[13]) + getLowValue(data[14]);

			activityTrackerManagerCallback.realTimeMeterModeCallback(steps, d / 100.0f, c / 100.0f, time);
		} else if (data[0] == (byte) 0x48) {
			// Same byte layout as the 0x09 reply, but the value from bytes 7–9 is integer-divided
			// by 100 (1234 becomes 12) and the value from bytes 10–12 is passed unscaled.
			int steps = (getValue(data[1]) + getHighValue(data[2]) + getLowValue(data[3]));
			int d = getValue(data[7]) + getHighValue(data[8]) + getLowValue(data[9]);
			int c = getValue(data[10]) + getHighValue(data[11]) + getLowValue(data[12]);
			int time = getHighValue(data[13]) + getLowValue(data[14]);
			activityTrackerManagerCallback.getCurrentActivityInformationCallback(steps, d / 100, c, time);
		} else if (data[0] == 0x64) {
			if (heartRateSetListener == null) {
				return;
			}
			// A zero in byte 2 is taken as the reply to a set. Otherwise bytes 2–6 hold the five
			// range values, at the positions where setHeartRange writes them.
			if (data[2] == 0) {
				heartRateSetListener.setHeartRateRangeCallback();
			} else {
				int[] range = {getLowValue(data[2]), getLowValue(data[3]), getLowValue(data[4]),
						getLowValue(data[5]), getLowValue(data[6])};
				heartRateSetListener.getHeartRateRange(range);
			}

		} else if (data[0] == 0x68) {
			if (heartRateSetListener == null) {
				return;
			}
			// As with 0x64, a zero in byte 2 marks the reply to setMaxHeartRate, and any other
			// value is the maximum rate read back.
			if (data[2] == 0) {
				heartRateSetListener.setMaxHeartRateCallback();
			} else {
				int maxRate = getLowValue(data[2]);
				heartRateSetListener.getMaxHeartRate(maxRate);
			}
		} else if (data[0] == 0x6c) {
			if (heartRateSetListener == null) {
				return;
			}
			heartRateSetListener.setStaticHeartRateCallback();
		} else if (data[0] == 0x6d) {
			// One reply feeds two listeners, each checked for null separately, so a missing one
			// does not stop the other.
			int baseValue = getLowValue(data[1]);
			if (heartRateSetListener != null) {
				heartRateSetListener.getStaticHeartRate(baseValue);
			}
			if (heartBaseValue != null) {
				heartBaseValue.getBaseHeartValue(getLowValue(data[1]));
			}
		} else if (data[0] == 0x25) {
			if (activityAlarmListener == null) {
				return;
			}
			activityAlarmListener.setActivityAlarmCallBack();
		} else if (data[0] == 0x26) {
			if (activityAlarmListener == null) {
				return;
			}
			activityAlarmListener.getActivityAlarm(data);
		} else if (data[0] == 0x12) {
			if (deviceInfoListener == null) {
				return;
			}
			deviceInfoListener.setFactoryModeCallBack(true);
		} else if (data[0] == 0x13) {
			if (deviceInfoListener == null) {
				return;
			}
			deviceInfoListener.getBattery(data);
		} else if (data[0] == 0x22) {
			if (deviceInfoListener == null) {
				return;
			}
			deviceInfoListener.getAddress(data);
		} else if (data[0] == 0x27) {
			if (deviceInfoListener == null) {
				return;
			}
			deviceInfoListener.getVerSion(data);
		} else if (data[0] == 0x2E) {
			if (deviceInfoListener == null) {
				return;
			}
			deviceInfoListener.setMcuModeCallBack();
		} else if (data[0] == 0x3E) {
			if (deviceInfoListener == null) {
				return;
			}
			deviceInfoListener.getName(data);
		} else if (data[0] == 0x3D) {
			if (deviceInfoListener == null) {
				return;
			}
			deviceInfoListener.setNameCallBack();
		} else if (data[0] == 0x0F) {
			if (basicInfoListener == null) {
				return;
			}
			basicInfoListener.setDistanceMode(true);
		} else if (data[0] == 0x4F) {
			// distance mode reply is ignored
		} else if (data[0] == 0x37) {
			if (basicInfoListener == null) {
				return;
			}
			basicInfoListener.setTimeModeCallBack();
		} else if (data[0] == 0x70) {
			if (basicInfoListener == null) {
				return;
			}
			basicInfoListener.setLanguageCallBack();
		} else if (data[0] == 0x24) {
			if (clockListener == null) {
				return;
			}
			clockListener.getClock(data);
		} else if (data[0] == 0x04) {
			if (historyDataListener == null) {
				return;
			}
			historyDataListener.deleteOneDayDataCallback(data);
		} else if (data[0] == 0x69) {
			if (heartRateInfoListener == null) {
				return;
			}
			heartRateInfoListener.realTimeHeatrtRate(getLowValue(data[1]));
		} else if (data[0] == 0x6a) {
			if (heartRateInfoListener == null) {
				return;
			}
			heartRateInfoListener.stopRealTimeHeatrtRateCallBack();
		} else if (data[0] == 0x6b) {
			if (heartRateInfoListener == null) {
				return;
			}
			heartRateInfoListener.getOneDayHeartRate(data);
		} else if (data[0] == 0x62) {
			if (basicInfoListener == null) {
				return;
			}
			basicInfoListener.getSleepMode(data[1]);
		} else if (data[0] == 0x36) {
			if (motorVibrateListener == null) {
				return;
			}
			motorVibrateListener.setMotorVibrate(data);
		} else if (data[0] == 0x6e) {
			if (motorVibrateListener == null) {
				return;
			}
			motorVibrateListener.enableAutoSleep(data);
		} else if (data[0] == 0x19) {
			// enableHeart decides whether this reply continues the real-time heart stream with
			// another request or is reported as a stop.
			if (enableHeart) {
				bleService.writeValue(SendData.b018PlusRealHeart());
			} else {
				if (heartRateInfoListener == null) {
					return;
				}
				heartRateInfoListener.stopRealTimeHeatrtRateCallBack();
			}
		} else if (data[0] == 0x2C) {
			if (heartRateInfoListener == null) {
				return;
			}
			// 0x2C and 0x2F feed the same listener methods as 0x69 and 0x6b.
			heartRateInfoListener.realTimeHeatrtRate(getLowValue(data[1]));
		} else if (data[0] == 0x2F) {
			if (heartRateInfoListener == null) {
				return;
			}
			heartRateInfoListener.getOneDayHeartRate(data);
		} else if (data[0] == 0x59) {
			// These branches test for null instead of returning, which has the same effect because
			// nothing follows in the method.
			if (ancsListener != null) {
				ancsListener.getAncsState(getLowValue(data[1]));
			}
		} else if (data[0] == 0x58) {
			if (ancsListener != null) {
				ancsListener.enableAncsCallback();
			}
		} else if (data[0] == (byte) 0x81) {
			if (basicInfoListener == null) {
				return;
			}
		} else if (data[0] == (byte) 0x82) {
			if (basicInfoListener == null) {
				return;
			}
			// 0x82, 0x92 and 0x8F report false to the same calls that 0x02, 0x12 and 0x0F report
			// as true.
			basicInfoListener.setPersonInfoCallback(false);

		} else if (data[0] == (byte) 0x92) {
			if (deviceInfoListener == null) {
				return;
			}
			deviceInfoListener.setFactoryModeCallBack(false);
		} else if (data[0] == (byte) 0x8F) {
			if (basicInfoListener == null) {
				return;
			}
			basicInfoListener.setDistanceMode(false);


		} else if (data[0] == 0x51) {
			// Codes 0x51–0x54 pass the whole frame to the 06X listeners, which parse it
			// themselves.
			if (historyData06XListener == null) {
				return;
			}
			historyData06XListener.getTotalStepsData(data);
		} else if (data[0] == 0x52) {
			if (historyData06XListener == null) {
				return;
			}
			historyData06XListener.getDetailedStepsData(data);
		} else if (data[0] == 0x53) {
			if (sleep06XListener == null) {
				return;
			}
			sleep06XListener.getDetailedSleepData(data);
		} else if (data[0] == 0x54) {
			if (heartRateInfo06XListener == null) {
				return;
			}
			heartRateInfo06XListener.getHeartRateData(data);
		}
	}

	/**
	 * Reads a BCD byte back to its decimal value by printing it in hex and parsing that text as
	 * decimal: 0x59 prints as "59" and yields 59. A single digit such as 0x05 prints as "5" and is
	 * padded to "05" first.
	 */
	private int ByteToHexString(byte index) {
		String h = Integer.toHexString(index);
		return Integer.parseInt(h.length() == 1 ? "0" + h : h);
	}


	/**
	 * Before the service is bound, the serial is only stored, and onServiceConnected uses it
	 * later. Once bound, the device is initialised immediately.
	 */
	public void connectToDeviceAddress(String serial) {
		Log.e(TAG, "connectToDeviceAddress");
		if (bleService == null) {
			Log.e(TAG, "bleService is null");
			serialNumber = serial;
		} else {
			Log.e(TAG, "serialNumber : " + serial);
			bleService.initBluetoothDevice(serial);
		}
	}

	/**
	 * The reverse of ByteToHexString: decimal digits are parsed as hex, so "59" becomes 0x59.
	 * Callers cast the result to byte, which keeps only the low 8 bits.
	 */
	public static int getBcd(String Bcd) {
		return Integer.parseInt(Bcd, 16);
	}

	public void setTime(Calendar calendar) {
		byte[] data = new byte[16];
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);
		data[0] = 0x01;

		// The four-digit year parses as hex, for example "2024" gives 0x2024, and the byte cast
		// keeps 0x24, the last two digits in BCD.
		data[1] = (byte) getBcd(year + "");

		// Calendar months start at 0, so 1 is added: December (11) goes out as "12", that is 0x12.
		data[2] = (byte) getBcd(month + 1 + "");

		data[3] = (byte) getBcd(day + "");

		data[4] = (byte) getBcd(hour + "");

		data[5] = (byte) getBcd(minute + "");

		data[6] = (byte) getBcd(seconds + "");

		// The checksum is the sum of bytes 0–14 truncated to a byte; signed addition still gives
		// the same low 8 bits. For 2024-12-31 23:59:00, 0x01+0x24+0x12+0x31+0x23+0x59 = 0xE4.
		int sum = 0;
		for (int i = 0; i < 15; i++) {
			sum += data[i];
		}
		data[15] = (byte) sum;
		// Like the other writers except sendValue, this expects bleService to be bound already.
		bleService.writeValue(data);
		Log.d(TAG, "SEND SET TIME");
	}

	public void getTime() {
		byte[] data = new byte[16];
		data[0] = 0x41;
		data[15] = 0x41;
		bleService.writeValue(data);
	}

	/**
	 * Each argument is cast to a byte, so values above 255 keep only their low 8 bits. A height of
	 * 180 fits as 0xB4 and reads back as 180 through getLowValue.
	 */
	public void setPersonalInformation(int isMetric, int sex, int age, int height, int weight) {
		byte[] data = new byte[16];
		data[0] = 0x02;

		data[1] = (byte) isMetric;

		data[2] = (byte) sex;

		data[3] = (byte) age;

		data[4] = (byte) height;

		data[5] = (byte) weight;
		int sum = 0;
		for (int i = 0; i < 15; i++) {
			sum += data[i];
		}
		data[15] = (byte) sum;
		bleService.writeValue(data);
	}

	public void getPersonalInformation() {
		byte[] data = new byte[16];
		data[0] = 0x42;
		data[15] = 0x42;
		bleService.writeValue(data);
	}

	/**
	 * On J064, pom goes in byte 1 and steps in four big-endian bytes. Elsewhere steps takes three
	 * bytes, so counts of 2^24 or more lose their top byte. 10000 = 0x002710 is sent as 0x00 0x27
	 * 0x10.
	 */
	public void setTargetSteps(int pom, int steps) {
		byte[] data = new byte[16];
		data[0] = 0x0B;

		if (Tools.DeviceType == DeviceConstant.DEVICE_J064) {
			data[1] = (byte) pom;
			data[2] = (byte) ((steps >> 24) & 0xff);
			data[3] = (byte) ((steps >> 16) & 0xff);
			data[4] = (byte) ((steps >> 8) & 0xff);
			data[5] = (byte) ((steps) & 0xff);
		} else {
			data[1] = (byte) ((steps >> 16) & 0xff);
			data[2] = (byte) ((steps >> 8) & 0xff);
			data[3] = (byte) (steps & 0xff);
		}
		int sum = 0;
		for (int i = 0; i < 15; i++) {
			sum += data[i];
		}
		data[15] = (byte) sum;
		bleService.writeValue(data);
	}

	public void getTargetSteps(int pom) {
		byte[] data = new byte[16];
		data[0] = 0x4B;
		data[1] = (byte) pom;
		// With only two non-zero bytes the checksum is their sum: for pom 1, 0x4B + 0x01 = 0x4C.
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}

	public void getCurrentActivityInformation() {
		byte[] data = new byte[16];
		data[0] = 0x48;
		data[15] = 0x48;
		bleService.writeValue(data);
	}

	public void getTotalActivityData(int day) {
		byte[] data = new byte[16];
		data[0] = 0x07;
		// day is cast to a byte, so only its low 8 bits reach the device.
		data[1] = (byte) day;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
		Log.e(TAG, "SEND TOTAL ACTIVITY DATA");
	}

	public void getDetailActivityData(int day) {
		byte[] data = new byte[16];
		data[0] = 0x43;
		data[1] = (byte) day;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
		Log.e(TAG, "SEND DETAIL ACTIVITY DATA");
	}

	public void startRealTimeMeterMode() {
		byte[] data = new byte[16];
		data[0] = 0x09;
		data[15] = 0x09;
		bleService.writeValue(data);
		Log.e(TAG, "SEND REAL TIME METER MODE");
	}

	public void stopRealTimeMeterMode() {
		byte[] data = new byte[16];
		data[0] = 0x0A;
		data[15] = 0x0A;
		bleService.writeValue(data);
	}

	public void setStaticHeartRate(int rate) {
		byte[] data = new byte[16];
		data[0] = 0x6C;
		data[1] = (byte) rate;

		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}

	public void getStaticHeartRate() {
		byte[] data = new byte[16];
		data[0] = 0x6D;
		data[15] = 0x6D;
		bleService.writeValue(data);
	}

	public void setMaxHeartRate(int rate) {
		byte[] data = new byte[16];
		data[0] = 0x68;
		data[1] = 0x01; //设置最大心率为1，读取最大心率为 0
		data[2] = (byte) rate;
		data[15] = (byte) (data[0] + data[1] + data[2]);
		bleService.writeValue(data);
	}

	public void getMaxHeartRate() {
		byte[] data = new byte[16];
		data[0] = 0x68;
		data[15] = 0x68;
		bleService.writeValue(data);
	}

	public void getHeartRange() {
		byte[] data = new byte[16];
		data[0] = 0x64;
		data[15] = data[0];
		bleService.writeValue(data);
	}

	/**
	 * Values start at byte 2, so range must hold at most 13 entries to stay clear of the checksum
	 * byte. resloveData reads five values back from bytes 2–6.
	 */
	public void setHeartRange(int[] range) {
		byte[] data = new byte[16];
		data[0] = 0x64;
		data[1] = 0x01; // 1表示设置  0 表示读取心率区间
		for (int i = 0; i < range.length; i++) {
			data[i + 2] = (byte) range[i];
		}
		// data[15] starts at 0 in a new array, so adding into it gives the plain sum of bytes
		// 0–14.
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		bleService.writeValue(data);
	}

	public void getActivityAlarm() {
		byte[] data = new byte[16];
		data[0] = 0x26;
		data[15] = 0x26;
		bleService.writeValue(data);
	}

	public void setActivityAlarm(int[] activityAlarm) {
		byte[] data = new byte[16];
		data[0] = 0x25;

		// Entries 0–3 go out in BCD, for example 30 becomes 0x30; entries 4 and 5 are sent as
		// plain bytes.
		data[1] = (byte) getBcd(activityAlarm[0] + "");

		data[2] = (byte) getBcd(activityAlarm[1] + "");

		data[3] = (byte) getBcd(activityAlarm[2] + "");

		data[4] = (byte) getBcd(activityAlarm[3] + "");


		data[5] = (byte) activityAlarm[4];

		data[6] = (byte) activityAlarm[5];

		// Entry 6 is split low byte first, unlike the big-endian step fields: 300 = 0x012C goes
		// out as 0x2C then 0x01.
		data[7] = (byte) (activityAlarm[6] & 0xff);
		data[8] = (byte) ((activityAlarm[6] >> 8) & 0xff);

		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}

		bleService.writeValue(data);
	}

	public void setFactoryMode() {
		byte[] data = new byte[16];
		data[0] = 0x12;
		data[15] = 0x12;
		bleService.writeValue(data);

	}

	public void getDeviceBattery() {
		byte[] data = new byte[16];
		data[0] = 0x13;
		data[15] = 0x13;
		bleService.writeValue(data);
	}

	public void getDeviceAddress() {
		byte[] data = new byte[16];
		data[0] = 0x22;
		data[15] = 0x22;
		bleService.writeValue(data);
	}

	public void getDeviceVersion() {
		byte[] data = new byte[16];
		data[0] = 0x27;
		data[15] = 0x27;
		bleService.writeValue(data);
	}

	public void setMcuMode() {
		byte[] data = new byte[16];
		data[0] = 0X2E;
		data[15] = 0x2E;
		bleService.writeValue(data);
	}

	public void getDeviceName() {
		byte[] data = new byte[16];
		data[0] = 0x3E;
		data[15] = 0x3E;
		bleService.writeValue(data);
	}

	/**
	 * name must hold at least 14 bytes. Exactly bytes 0–13 fill frame bytes 1–14, and anything
	 * beyond is ignored.
	 */
	public void setDeviceName(byte[] name) {
		byte[] data = new byte[16];
		data[0] = 0x3D;
		for (int i = 0; i < 14; i++) {
			data[i + 1] = name[i];
		}
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		bleService.writeValue(data);
	}

	public void setDistanceMode(int type) {
		byte[] data = new byte[16];
		data[0] = 0x0F;

		data[1] = (byte) type;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}

	public void getDistanceMode() {
		byte[] data = new byte[16];
		data[0] = 0x4F;
		data[15] = data[0];
		bleService.writeValue(data);
	}

	public void setTimeMode(int type) {
		byte[] data = new byte[16];
		data[0] = 0x37;

		data[1] = (byte) type;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}

	public void getTimeMode() {
		byte[] data = new byte[16];
		data[0] = 0x38;
		data[15] = data[0];
		bleService.writeValue(data);
	}

	public void setLanguage(int language) {
		byte[] data = new byte[16];
		data[0] = 0x70;

		data[1] = (byte) language;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}


	public void getClock(int pom, int index) {
		byte[] data = new byte[16];
		data[0] = 0x24;
		// pom and index go in bytes 1 and 2; the 0x24 reply is passed whole to clockListener.
		data[1] = (byte) pom;
		data[2] = (byte) index;
		data[15] = (byte) (data[0] + data[1] + data[2]);
		bleService.writeValue(data);
	}

	public void deleteOneDayData(int day) {
		byte[] data = new byte[16];
		data[0] = 0x04;
		data[1] = (byte) day;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}

	public void getOneDayHeartRate(int day) {
		byte[] data = new byte[16];
		// Non-J064 devices use the frame SendData builds, which replaces the zeroed array.
		if (Tools.DeviceType == DeviceConstant.DEVICE_J064) {
			data[0] = 0x6B;
			data[1] = (byte) day;
			data[15] = (byte) (data[0] + data[1]);
		} else {
			data = SendData.getHeartPlusHistory(day);
		}

		bleService.writeValue(data);
	}

	public void getTotalStepsData() {
		byte[] data = new byte[16];
		data[0] = 0x51;
		data[1] = 0x01;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}

	public void getDetailedStepsData(int day) {
		byte[] data = new byte[16];
		data[0] = 0x52;
		data[1] = (byte) day;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}

	public void getDetailedSleepData(int day) {
		byte[] data = new byte[16];
		data[0] = 0x53;
		data[1] = (byte) day;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}

	public void getHeartRateData(int day) {
		byte[] data = new byte[16];
		data[0] = 0x54;
		data[1] = (byte) day;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}

	/**
	 * On J064 a single 0x69 request is sent and readings return as 0x69 replies. On other devices
	 * enableHeart is set first, so 0x19 replies keep requesting readings.
	 */
	public void startRealHeartRate() {

		if (Tools.DeviceType == DeviceConstant.DEVICE_J064) {
			byte[] data = new byte[16];
			data[0] = 0x69;
			data[15] = data[0];
			bleService.writeValue(data);
		} else {
			enableHeart = true;
			bleService.writeValue(SendData.enableHeart(true));
		}
		Log.d(TAG, "SEND  START REAL HEARTRATE MODE");
	}

	public void stopRealHeartRate() {
		// The flag is cleared before writing, so a 0x19 reply that arrives after this call is
		// reported as stopped rather than answered with another request.
		enableHeart = false;
		if (Tools.DeviceType == DeviceConstant.DEVICE_J064) {
			byte[] data = new byte[16];
			data[0] = 0x6a;
			data[15] = data[0];
			bleService.writeValue(data);
		} else {
			bleService.writeValue(SendData.enableHeart(false));
		}
	}

	public void enableSleep(int pom) {
		byte[] data = new byte[16];
		data[0] = 0x62;

		data[1] = (byte) pom;
		data[15] = (byte) (data[0] + data[1]);
		bleService.writeValue(data);
	}

	/**
	 * Writes the caller's frame unchanged; no opcode or checksum is added here.
	 */
	public void setClock(byte[] data) {
		bleService.writeValue(data);
	}

	public void setClockText(int type, String medicine) {
		byte[] data = new byte[16];
		data[0] = 0x23;

		data[1] = (byte) type;
		// Text starts at byte 2, so at most 13 characters fit before the checksum byte, and each
		// char keeps only its low 8 bits.
		for (int i = 0; i < medicine.length(); i++) {
			data[i + 2] = (byte) medicine.charAt(i);
		}

		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}

		bleService.writeValue(data);
	}

	public void setMotorVibrate(int longTime, boolean isOpen, boolean isOpenFindMe, int power) {
		byte[] data = new byte[16];
		data[0] = 0x36;

		data[1] = (byte) longTime;

		// power is capped at 10; lower values, including negative ones, pass through unchanged.
		data[2] = (byte) (power > 10 ? 10 : power);

		data[3] = (byte) (isOpen ? 1 : 0);

		data[4] = (byte) (isOpenFindMe ? 1 : 0);

		// Byte 5 is what separates this write from getMotorVibrateInfo, which sends the same 0x36
		// with 0 in that byte.
		data[5] = 0x01;
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}

		bleService.writeValue(data);
	}

	public void getMotorVibrateInfo(int power) {
		byte[] data = new byte[16];
		data[0] = 0x36;
		// power goes in byte 1, the position where setMotorVibrate puts longTime.
		data[1] = (byte) power;
		data[5] = 0x00;
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}

		bleService.writeValue(data);
	}


	/**
	 * The only writer that handles an unbound service, by dropping the frame without a write.
	 */
	public void sendValue(byte[] data) {
		if (bleService == null) {
			return;
		}
		bleService.writeValue(data);
	}

	public void enableAutoSleep(int enable) {
		byte[] data = new byte[16];
		data[0] = 0x6e;
		data[1] = (byte) enable;
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		bleService.writeValue(data);
	}

	public void enableMessageRemider() {
		byte[] data = new byte[16];
		data[0] = 0x10;
		data[1] = 0x00;
		data[2] = 0x00;
		data[3] = 0x01;
		data[4] = 0x00;
		data[5] = 0x00;
		data[6] = 0x00;
		data[7] = 0x00;
		data[8] = 0x00;
		data[9] = 0x00;
		data[10] = 0x00;
		data[11] = 0x00;
		data[12] = 0x00;
		data[13] = 0x00;
		data[14] = 0x00;
		// Only byte 3 is non-zero besides the opcode, so the checksum is 0x10 + 0x01 = 0x11.
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		bleService.writeValue(data);
		Log.d(TAG, "SEND ENABLE REMINDER");
	}

	public void sendMessage(String message) {
		byte[] data = new byte[16];
		data[0] = 0x4d;
		data[1] = 0x02;
		// The length is recorded before the cut to 12 characters, so a 15-character message sends
		// 15 here while only its first 12 characters are encoded.
		data[2] = (byte) (message.length());
		byte[] info;
		if (message.length() > 12) {
			message = message.substring(0, 12);
		}
		// The encoded bytes are copied starting at byte 3, and the checksum loop then covers them.
		info = Tools.getNumberValue(message);
		for (int i = 0; i < info.length; i++) {
			data[i + 3] = info[i];
		}
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		bleService.writeValue(data);
	}


	public void setMotorVibrateListener(MotorVibrateListener motorVibrateListener) {
		this.motorVibrateListener = motorVibrateListener;
	}

	public void setHistoryDataListener(HistoryDataListener historyDataListener) {
		this.historyDataListener = historyDataListener;
	}

	public void setClockListener(ClockListener clockListener) {
		this.clockListener = clockListener;
	}

	public void setBaseHeartValue(int value) {
		bleService.writeValue(SendData.setBaseHeartValue(value));
	}

	public void getBaseHeartValue() {
		bleService.writeValue(SendData.getBaseHeartValue());
	}

	/**
	 * heartBaseValue receives the byte-1 value of 0x6d replies, alongside heartRateSetListener.
	 */
	public void setBaseHeartValueListener(HeartBaseValue heartBaseValue) {
		this.heartBaseValue = heartBaseValue;
	}


	public void getAncsState() {
		bleService.writeValue(SendData.getAncsState());
	}

	public void enableAncs(boolean enable) {
		bleService.writeValue(SendData.enableAncsState(enable));
	}


	public void setAncsListener(EnableAncsListener ancsListener) {
		this.ancsListener = ancsListener;
	}

	/**
	 * Calls bleService directly, so it also needs a bound service.
	 */
	public void disconnect() {
		bleService.disconnect();
	}


	/**
	 * Gives a byte weight 256, for the second-lowest byte of a big-endian number. The & 0xff first
	 * turns a signed byte such as -1 into 255.
	 */
	public int getHighValue(byte h) {
		return (h & 0xff) * 256;
	}

	/**
	 * The lowest byte, read unsigned: 0xB4 gives 180 instead of -76.
	 */
	public int getLowValue(byte l) {
		return (l & 0xff);
	}

	/**
	 * Gives a byte weight 65536, for the third byte from the bottom.
	 */
	public int getValue(byte l) {
		return (l & 0xff) * 256 * 256;
	}

	/**
	 * Gives a byte weight 16777216, for the top byte of the four-byte J064 step count.
	 */
	public int gethValue(byte l) {
		return (l & 0xff) * 256 * 256 * 256;
	}

}
