package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Part of the host stand-in: the phone around the app, under Robolectric. It launches the
 * manifest's launcher activity and then plays the system's part only: it grants the permissions
 * the app asks for, starts the activities the app starts and hands their results back when they
 * finish, answers the image picker with the picture it was given, keeps the intents meant for
 * other apps, and runs the app's clock along with real time. It can save a picture of each screen
 * it reaches and print its name.
 */
public class Device {

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final boolean started;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, boolean started) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.started = started;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private static final long TIMEOUT_MS = 30000;
    private static final long FRAME_MS = 16;
    /** Robolectric records a permission request as this activity; answerPermissions answers it. */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<Screen> mStack = new ArrayList<>();
    private final List<Intent> mOutside = new ArrayList<>();
    private final List<String> mVisited = new ArrayList<>();
    private ShadowActivity.PermissionsRequest mAnswered;
    private byte[] mPicture;
    private File mScreens;
    private long mRan = System.currentTimeMillis();
    private Bitmap mFrame;

    private Device() {
    }

    /** Starts the app as its launcher icon would, on a device ready for it. */
    public static Device launch() throws Exception {
        return resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Opens a link as the system does when the user taps it, in the activity the manifest lets view it. */
    public static Device view(Uri link) throws Exception {
        return resolve(new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** Starts the app's activity whose manifest filter matches the intent, on a device ready for it. */
    private static Device resolve(Intent intent) throws Exception {
        Host.boot();
        Device device = new Device();
        intent.setPackage(device.mApp.getPackageName());
        ComponentName component = new ComponentName(device.mApp, device.mApp.getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name);
        device.open(intent.setComponent(component), -1);
        return device;
    }

    /** Starts one screen of the app by its own intent, as another app or a notification would. */
    public static Device open(Class<? extends Activity> screen) throws Exception {
        Host.boot();
        Device device = new Device();
        device.open(new Intent(device.mApp, screen), -1);
        return device;
    }

    /** Saves a picture of each screen reached into the folder. */
    public Device screenshotsTo(File folder) {
        mScreens = folder;
        folder.mkdirs();
        save(top());
        return this;
    }

    /** The picture the system's image picker gives the next time the app asks for one. */
    public void pictureToPick(byte[] picture) {
        mPicture = picture;
    }

    /** The screen in front, or null once the app has closed. */
    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).activity();
    }

    /** The screens reached, by class name, in order. */
    public List<String> visited() {
        return mVisited;
    }

    /** The intents the app sent to other apps (a store page, a share chooser, settings). */
    public List<Intent> outside() {
        return mOutside;
    }

    /** Runs the phone until the condition holds. */
    public void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out; the app is at " + top());
            }
            pump();
            sleep();
        }
    }

    /** Runs the phone until the screen in front is of the class, and gives it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> screen) {
        waitUntil(() -> screen.isInstance(top()));
        return (T) top();
    }

    /**
     * Runs the phone for the given time on the app's clock, at once, drawing a frame each 16 ms
     * while the screen has changed.
     */
    public void pass(Duration time) {
        for (long ms = 0; ms < time.toMillis(); ms += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, time.toMillis() - ms)));
            react();
            if (top() != null && top().getWindow().getDecorView().isDirty()) {
                draw();
            }
        }
        pump();
        draw();
    }

    private void draw() {
        Activity top = top();
        if (top != null) {
            View root = top.getWindow().getDecorView();
            if (mFrame == null || mFrame.getWidth() != root.getWidth() || mFrame.getHeight() != root.getHeight()) {
                mFrame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(mFrame));
        }
    }

    /** Runs the phone for a moment: what is due now and what the app started. */
    public void settle() {
        pump();
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void pump() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - mRan));
        mRan = now;
        react();
    }

    /** The system's part: permissions, started and finished activities, until nothing changes. */
    private void react() {
        boolean changed = true;
        while (changed) {
            changed = answerPermissions() | startActivities() | closeFinished();
            Host.releaseServices();
            if (changed) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private boolean answerPermissions() {
        Activity top = top();
        if (top == null) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || request == mAnswered) {
            return false;
        }
        mAnswered = request;
        shadowOf(mApp).grantPermissions(request.requestedPermissions);
        int[] grants = new int[request.requestedPermissions.length];
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        return true;
    }

    private boolean startActivities() {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        if (intent == null) {
            return false;
        }
        int requestCode = -1;
        Activity top = top();
        if (PERMISSIONS.equals(intent.getAction())) {
            if (top != null) {
                shadowOf(top).getNextStartedActivityForResult();
            }
            return true;
        }
        if (top != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent == intent) {
                shadowOf(top).getNextStartedActivityForResult();
                requestCode = forResult.requestCode;
            }
        }
        ComponentName component = intent.getComponent();
        if (component != null && component.getPackageName().equals(mApp.getPackageName())) {
            open(intent, requestCode);
        } else if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && top != null) {
            pick(top, intent, requestCode);
        } else {
            mOutside.add(intent);
        }
        return true;
    }

    private void pick(Activity requester, Intent intent, int requestCode) {
        if (mPicture == null) {
            shadowOf(requester).receiveResult(intent, Activity.RESULT_CANCELED, null);
            return;
        }
        Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(mApp.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(mPicture));
        shadowOf(requester).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private void open(Intent intent, int requestCode) {
        Screen below = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null && !below.activity().isFinishing()) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // An activity that finishes in onCreate is not started.
        boolean started = !controller.get().isFinishing();
        if (started) {
            controller.start().postCreate(null).resume().visible();
        }
        mStack.add(new Screen(controller, intent, requestCode, started));
        if (below != null && !below.activity().isFinishing()) {
            below.controller.stop();
        }
        mVisited.add(type.getSimpleName());
        screenshot(controller.get());
    }

    private boolean closeFinished() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Screen screen = mStack.get(i);
            if (!screen.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = i == mStack.size() - 1;
            mStack.remove(i);
            Screen below = i > 0 ? mStack.get(i - 1) : null;
            if (wasTop && screen.started) {
                screen.controller.pause();
            }
            if (wasTop && below != null && !below.activity().isFinishing()) {
                below.controller.restart();
                if (screen.requestCode != -1) {
                    ShadowActivity finished = shadowOf(screen.activity());
                    shadowOf(below.activity()).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
                }
                below.controller.resume();
                screenshot(below.activity());
            }
            if (screen.started) {
                screen.controller.stop();
            }
            screen.controller.destroy();
            return true;
        }
        return false;
    }

    private void screenshot(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        if (mScreens != null) {
            save(activity);
        }
    }

    private void save(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(mScreens, String.format("%02d-%s.png", mVisited.size(), activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
