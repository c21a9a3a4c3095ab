package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Part of the host stand-in: what the device around the app does under Robolectric. It has
 * Bluetooth LE and turns the radio and location on, creates and binds the services the manifest
 * declares when the app binds them, unbinds and destroys them when its last connection goes, and
 * runs the app's main looper with its clock following real time, until what a run waits for has
 * happened (answers from the backend and the devices arrive from other threads).
 */
public class Host {

    private static final long TIMEOUT_MS = 30000;

    /** Readies the device for the app: Bluetooth on, the app's services bindable. */
    public static void boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        sServices.clear();
        sBound = 0;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            try {
                sServices.add(Class.forName(info.name).asSubclass(Service.class));
            } catch (ClassNotFoundException e) {
                continue;
            }
        }
        sRunning.clear();
        startServices();
    }

    private static final List<Class<? extends Service>> sServices = new ArrayList<>();
    private static final List<ServiceController<? extends Service>> sRunning = new ArrayList<>();
    private static int sBound;

    /** Creates each service for the app to bind, as the system does at its first bind. */
    private static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : sServices) {
            ServiceController<? extends Service> service = Robolectric.buildService(type, new Intent(app, type)).create();
            sRunning.add(service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                    new ComponentName(app, type), service.get().onBind(new Intent(app, type)));
        }
    }

    /**
     * Plays the system's part when the app's last bound connection goes: its services are
     * unbound and destroyed, and new ones are made for the next bind.
     */
    static void releaseServices() {
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        if (bound == 0 && sBound > 0) {
            for (ServiceController<? extends Service> service : sRunning) {
                service.unbind().destroy();
            }
            sRunning.clear();
            startServices();
        }
        sBound = bound;
    }

    /** Runs the main looper, its clock following real time, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        long ran = start;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - ran));
            ran = now;
            releaseServices();
            if (condition.getAsBoolean()) {
                return;
            }
            if (now - start > TIMEOUT_MS) {
                throw new AssertionError("Timed out waiting for the app");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given time pass on the app's clock at once. */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

}
