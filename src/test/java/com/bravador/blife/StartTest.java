/*
 * Launches the app from cold through Device and checks where its first screen sends the user: on
 * to login on a new install, an update prompt held on the splash screen when the backend reports a
 * newer version code, or a toast and an exit with no network. Each test launches its own Device.
 * The version test changes the shared backend and restores it in a finally block, so tests that
 * run after it see the default version.
 */
package com.bravador.blife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import host.AppRunner;
import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class StartTest {

    @Test
    public void newInstallLandsOnLogin() throws Exception {
        Device device = Device.launch();
        device.waitFor(LoginActivity.class);
        // The splash screen hands straight over to login, with no other screen in between.
        assertEquals(List.of("SplashActivity", "LoginActivity"), device.visited());
    }

    @Test
    public void newerVersionShowsTheUpdatePrompt() throws Exception {
        // One above the build's own version code, so the app sees itself as out of date.
        BackendServer.shared().setAppVersion(BackendServer.APP_PACKAGE, BuildConfig.VERSION_CODE + 1);
        try {
            Device device = Device.launch();
            device.pass(Duration.ofSeconds(2));
            device.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals(device.top().getString(R.string.required_update_content),
                    ((TextView) prompt.findViewById(R.id.tv_dialog_default_message)).getText().toString());
            // The prompt sits over the splash screen; the app does not move on while it is shown.
            assertTrue(device.top() instanceof SplashActivity);
        } finally {
            // Without this reset, every later test using BackendServer.shared() would be told to
            // update.
            BackendServer.shared().setAppVersion(BackendServer.APP_PACKAGE, BackendServer.APP_VERSION);
        }
    }

    @Test
    public void startWithoutANetworkSaysSoAndCloses() throws Exception {
        // Turned off through Robolectric's ConnectivityManager shadow before launch, so the splash
        // screen's first check already sees no network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        Device device = Device.launch();
        device.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_connect_network), ShadowToast.getTextOfLatestToast());
        device.settle();
        // Once the toast has shown and the device has settled, no activity is left, and the splash
        // screen was the only one visited.
        assertTrue(device.top() == null);
        assertEquals(List.of("SplashActivity"), device.visited());
    }
}
