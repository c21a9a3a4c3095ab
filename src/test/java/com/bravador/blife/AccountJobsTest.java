/*
 * Robolectric tests, run by AppRunner, that drive the account flows end to end against the shared
 * BackendServer. They cover start-up and auto-login, the version check and update prompt, log-in,
 * sign-up with its field rules, password reset, the drawer pages, profile editing, log sending and
 * log-out. Each test launches the app through Device and acts on activities with the click and
 * type helpers. It waits for screens, toasts or dialogs before asserting on the app database,
 * SaveSettingUtil or what the server returns. Tests that stop the server or change its app version
 * restore it in finally.
 */
package com.bravador.blife;

import static com.bravador.blife.Accounts.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.LoginResult;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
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
public class AccountJobsTest {

    /**
     * The database manager is built on the same application the app runs in, so assertions read
     * exactly what the app stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final BLifeDBManager db = new BLifeDBManager(RuntimeEnvironment.getApplication());

    /** The app from its launcher, through the splash delay. */
    static Device start() throws Exception {
        Device device = Device.launch();
        device.pass(Duration.ofSeconds(2));
        return device;
    }

    /**
     * Stores a logged-in user first so the splash goes straight home, then returns once
     * CardHomeActivity is reached.
     */
    static Device home() throws Exception {
        Accounts.loggedIn();
        Device device = start();
        device.waitFor(CardHomeActivity.class);
        return device;
    }

    /**
     * performClick runs the view's click listener synchronously, without touch events.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * setText fires the field's TextWatchers, so the screen's validation reacts as if the text had
     * been typed.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Looks the id up in the most recently shown dialog only.
     */
    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * The raw bytes of R.drawable.add serve as the picked photo and as the expected download, so
     * an upload is checked byte for byte.
     */
    private byte[] picture() throws Exception {
        try (InputStream in = app.getResources().openRawResource(R.drawable.add)) {
            return in.readAllBytes();
        }
    }

    static byte[] image(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void autoLoginOpensHome() throws Exception {
        UserInfo user = Accounts.loggedIn();
        Device device = start();
        device.waitFor(CardHomeActivity.class);
        // No login screen appears between the splash and home.
        assertEquals(List.of("SplashActivity", "CardHomeActivity"), device.visited());
        assertEquals(user.getId(), db.getUserInfo().getId());
    }

    @Test
    public void refusedAutoLoginOpensLoginAndAnEachTimeLoginKeepsItOff() throws Exception {
        // This user gets a fresh e-mail and is stored locally with auto-login on; the splash is
        // expected to send it to the login screen.
        UserInfo stranger = Accounts.user(Accounts.newEmail(), "secret12");
        db.setUserInfo(stranger);
        SaveSettingUtil.setAutoLogin(app, true);
        Device device = start();
        LoginActivity login = device.waitFor(LoginActivity.class);

        UserInfo user = Accounts.registered();
        type(login, R.id.etx_login_email, user.getEmail());
        type(login, R.id.etx_login_password, "secret12");
        click(login, R.id.tv_login_login);
        device.waitFor(CardHomeActivity.class);
        // A second start reaches the login screen again, because logging in from the login screen
        // left auto-login off.
        start().waitFor(LoginActivity.class);
    }

    @Test
    public void offlineWithAStoredUserClosesTheApp() throws Exception {
        Accounts.loggedIn();
        Device device = Device.launch();
        device.pass(Duration.ofSeconds(2));
        // The version check has gone out; the network drops before its answer comes back.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // top() returning null means no activity is left, so the app has closed itself.
        device.waitUntil(() -> device.top() == null);
        assertEquals(app.getString(R.string.common_connect_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheckFailureClosesTheApp() throws Exception {
        BackendServer server = BackendServer.shared();
        int port = URI.create(server.baseUrl()).getPort();
        // The port is kept so the restart in finally brings the server back at the same base URL
        // for the other tests.
        server.stop();
        try {
            Device device = start();
            device.waitUntil(() -> device.top() == null);
            assertEquals(app.getString(R.string.common_connect_network), ShadowToast.getTextOfLatestToast());
        } finally {
            server.start(port);
        }
    }

    private Device updatePrompt() throws Exception {
        // Advertising a version one above BuildConfig.VERSION_CODE makes the app see itself as
        // outdated and show the prompt.
        BackendServer.shared().setAppVersion(BackendServer.APP_PACKAGE, BuildConfig.VERSION_CODE + 1);
        Device device = start();
        device.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The prompt cannot be dismissed by back or an outside touch; only its two buttons end it.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        return device;
    }

    @Test
    public void updateOpensTheStorePageAndCloses() throws Exception {
        try {
            Device device = updatePrompt();
            dialogView(R.id.btn_dialog_button_two_right).performClick();
            device.waitUntil(() -> device.top() == null);
            Intent store = device.outside().get(0);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store is opened with a market details URI for the package.
            assertEquals("market://details?id=" + BackendServer.APP_PACKAGE, store.getDataString());
        } finally {
            BackendServer.shared().setAppVersion(BackendServer.APP_PACKAGE, BackendServer.APP_VERSION);
        }
    }

    @Test
    public void updateCancelClosesTheApp() throws Exception {
        try {
            Device device = updatePrompt();
            dialogView(R.id.btn_dialog_button_two_left).performClick();
            device.waitUntil(() -> device.top() == null);
            // Cancelling sends no intent outside the app and never reaches the login screen.
            assertTrue(device.outside().isEmpty());
            assertFalse(device.visited().contains("LoginActivity"));
        } finally {
            BackendServer.shared().setAppVersion(BackendServer.APP_PACKAGE, BackendServer.APP_VERSION);
        }
    }

    @Test
    public void logInOpensHomeWithTheUserStored() throws Exception {
        UserInfo user = Accounts.registered();
        Device device = start();
        LoginActivity login = device.waitFor(LoginActivity.class);
        type(login, R.id.etx_login_email, user.getEmail());
        type(login, R.id.etx_login_password, "secret12");
        click(login, R.id.tv_login_login);
        device.waitFor(CardHomeActivity.class);
        UserInfo stored = db.getUserInfo();
        assertEquals(user.getId(), stored.getId());
        assertEquals(user.getEmail(), SaveSettingUtil.getLoginEmail(app));
        // The stored password is compared with the value Accounts put on the user, not with the
        // typed text.
        assertEquals(user.getPassword(), stored.getPassword());
    }

    @Test
    public void wrongPasswordAndUnknownEmailAreRefused() throws Exception {
        UserInfo user = Accounts.registered();
        Device device = start();
        LoginActivity login = device.waitFor(LoginActivity.class);
        type(login, R.id.etx_login_email, user.getEmail());
        type(login, R.id.etx_login_password, "secret13");
        click(login, R.id.tv_login_login);
        device.waitUntil(() -> "The password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // The second attempt keeps the wrong password but uses an unregistered address, so a
        // different refusal message is expected.
        type(login, R.id.etx_login_email, Accounts.newEmail());
        click(login, R.id.tv_login_login);
        device.waitUntil(() -> "No account has this e-mail.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(device.top() instanceof LoginActivity);
        // Neither refusal stores a user.
        assertNull(db.getUserInfo());
    }

    /** The account step, from the login screen: e-mail, password, "log in each time", privacy. */
    private SignupAccountActivity accountStep(Device device, LoginActivity login, String email, String password) {
        click(login, R.id.tv_login_signup);
        SignupAccountActivity account = device.waitFor(SignupAccountActivity.class);
        EditText emailField = account.findViewById(R.id.etx_activity_signup_account_email);
        // Focusing the e-mail field and then the password field moves focus off the e-mail. The
        // taken-e-mail test shows that this starts the server check of the address.
        emailField.requestFocus();
        emailField.setText(email);
        type(account, R.id.etx_activity_signup_account_password, password);
        account.findViewById(R.id.etx_activity_signup_account_password).requestFocus();
        return account;
    }

    @Test
    public void signUpRegistersTheUserWithItsPhoto() throws Exception {
        String email = Accounts.newEmail();
        Device device = start();
        LoginActivity login = device.waitFor(LoginActivity.class);
        SignupAccountActivity account = accountStep(device, login, email, "walk2024");
        View save = account.findViewById(R.id.ll_activity_signup_account_saveinfo);
        // "Log in each time" gets a listener only after the e-mail check passes.
        device.waitUntil(() -> account.findViewById(R.id.ll_activity_signup_account_everylogin).hasOnClickListeners());
        click(account, R.id.ll_activity_signup_account_everylogin);
        // Save is still off because privacy has not been accepted yet.
        assertFalse(save.hasOnClickListeners());
        click(account, R.id.tv_activity_signup_account_privacy);
        // Opening and closing the privacy page returns to the same account screen.
        device.waitFor(PrivacyActivity.class).findViewById(R.id.iv_privacy_back).performClick();
        device.waitFor(SignupAccountActivity.class);
        click(account, R.id.iv_activity_signup_account_privacy);
        save.performClick();

        SignupInfoActivity profile = device.waitFor(SignupInfoActivity.class);
        // The queued bytes answer the app's picture request; after settle, the app is still on the
        // profile screen.
        device.pictureToPick(picture());
        click(profile, R.id.iv_signup_info_profile);
        device.settle();
        assertEquals(profile, device.top());
        type(profile, R.id.etx_activity_signup_info_name, "Minji");
        click(profile, R.id.ll_activity_signup_info_female);
        type(profile, R.id.etx_activity_signup_info_birthdate, "19900215");
        // Height in ft and weight in lb make the server hold si 1, as asserted below.
        type(profile, R.id.etx_activity_signup_info_height, "5.5");
        click(profile, R.id.tv_activity_signup_info_ft);
        type(profile, R.id.etx_activity_signup_info_weight, "121");
        click(profile, R.id.tv_activity_signup_info_lb);
        click(profile, R.id.ll_activity_signup_info_register);

        device.waitFor(CardHomeActivity.class);
        device.waitUntil(() -> device.visited().size() >= 6 && device.top() instanceof CardHomeActivity);
        // All three earlier screens have finished, so back from home does not reopen them.
        assertTrue(login.isFinishing() && account.isFinishing() && profile.isFinishing());

        UserInfo credentials = new UserInfo();
        credentials.setEmail(email);
        // The login request expects the encoded password, just as the app sends it.
        credentials.setPassword(CommonUtil.encodePassword("walk2024"));
        UserInfo server = call(LoginResult.class, cb -> HttpApi.login(credentials, cb)).getLoginUserInfo();
        assertEquals("Minji", server.getName());
        // The birthdate typed as eight digits comes back dash-separated.
        assertEquals("1990-02-15", server.getBirthdate());
        assertEquals(0, server.getGender());
        assertEquals(1, server.getSi());
        assertArrayEquals(picture(), image(HttpApi.PROFILE_IMAGE_URL + server.getImagepath()));
        UserInfo stored = db.getUserInfo();
        assertEquals(server.getId(), stored.getId());
        assertEquals(email, SaveSettingUtil.getLoginEmail(app));
    }

    @Test
    public void profileFormRechecksRegisterWhenTheHeightChanges() throws Exception {
        String email = Accounts.newEmail();
        Device device = start();
        SignupAccountActivity account = accountStep(device, device.waitFor(LoginActivity.class), email, "walk2024");
        device.waitUntil(() -> account.findViewById(R.id.ll_activity_signup_account_everylogin).hasOnClickListeners());
        click(account, R.id.ll_activity_signup_account_everylogin);
        click(account, R.id.iv_activity_signup_account_privacy);
        click(account, R.id.ll_activity_signup_account_saveinfo);

        SignupInfoActivity profile = device.waitFor(SignupInfoActivity.class);
        View register = profile.findViewById(R.id.ll_activity_signup_info_register);
        type(profile, R.id.etx_activity_signup_info_name, "Minji");
        type(profile, R.id.etx_activity_signup_info_birthdate, "19900215");
        type(profile, R.id.etx_activity_signup_info_weight, "52");
        // Without a height, register has no listener. A valid "160" adds it, and an empty value or
        // a lone "." removes it.
        assertFalse(register.hasOnClickListeners());
        type(profile, R.id.etx_activity_signup_info_height, "160");
        assertTrue(register.hasOnClickListeners());
        type(profile, R.id.etx_activity_signup_info_height, "");
        assertFalse(register.hasOnClickListeners());
        type(profile, R.id.etx_activity_signup_info_height, ".");
        assertFalse(register.hasOnClickListeners());
        // Picking cm after lb also moves the weight unit to kg: kg's text turns white and lb's
        // does not.
        click(profile, R.id.tv_activity_signup_info_lb);
        click(profile, R.id.tv_activity_signup_info_cm);
        assertEquals(Color.WHITE, ((TextView) profile.findViewById(R.id.tv_activity_signup_info_kg)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) profile.findViewById(R.id.tv_activity_signup_info_lb)).getCurrentTextColor());
        // Height is still ".", so the click does nothing. The screen stays, nothing is stored, and
        // the server refuses a log-in for this address.
        register.performClick();
        device.settle();

        assertEquals(profile, device.top());
        assertNull(db.getUserInfo());
        UserInfo credentials = new UserInfo();
        credentials.setEmail(email);
        credentials.setPassword(CommonUtil.encodePassword("walk2024"));
        assertFalse(call(LoginResult.class, cb -> HttpApi.login(credentials, cb)).isResult());
    }

    @Test
    public void emailAndPasswordRulesAndATakenEmail() throws Exception {
        UserInfo taken = Accounts.registered();
        Device device = start();
        SignupAccountActivity account = accountStep(device, device.waitFor(LoginActivity.class), "kim@example", "walk2024");
        EditText email = account.findViewById(R.id.etx_activity_signup_account_email);
        // An address without a part after the domain dot is shown in red.
        assertEquals(Color.RED, email.getCurrentTextColor());
        EditText password = account.findViewById(R.id.etx_activity_signup_account_password);
        // Each is expected red: five characters, letters only, and digits only.
        for (String weak : new String[] {"walk1", "walkwalk", "20242024"}) {
            password.setText(weak);
            assertEquals(weak, Color.RED, password.getCurrentTextColor());
        }
        password.setText("walk2024");
        assertNotEquals(Color.RED, password.getCurrentTextColor());

        email.requestFocus();
        email.setText(taken.getEmail());
        password.requestFocus();
        // The taken address turns red after the server check; the 200 ms pass confirms that it
        // stays red.
        device.waitUntil(() -> email.getCurrentTextColor() == Color.RED);
        device.pass(Duration.ofMillis(200));
        assertEquals(Color.RED, email.getCurrentTextColor());
        // While the e-mail is taken, neither "log in each time" nor save has a listener.
        assertFalse(account.findViewById(R.id.ll_activity_signup_account_everylogin).hasOnClickListeners());
        assertFalse(account.findViewById(R.id.ll_activity_signup_account_saveinfo).hasOnClickListeners());

        email.requestFocus();
        email.setText(Accounts.newEmail());
        password.requestFocus();
        device.waitUntil(() -> account.findViewById(R.id.ll_activity_signup_account_everylogin).hasOnClickListeners());
        assertNotEquals(Color.RED, email.getCurrentTextColor());

        // Save goes off when the password turns weak or the e-mail is edited after its check.
        View save = account.findViewById(R.id.ll_activity_signup_account_saveinfo);
        click(account, R.id.iv_activity_signup_account_privacy);
        click(account, R.id.ll_activity_signup_account_everylogin);
        assertTrue(save.hasOnClickListeners());
        password.setText("walk");
        assertFalse(save.hasOnClickListeners());
        // After the password is restored, "log in each time" has to be clicked again before save
        // returns.
        password.setText("walk2024");
        click(account, R.id.ll_activity_signup_account_everylogin);
        assertTrue(save.hasOnClickListeners());
        email.setText(taken.getEmail());
        assertFalse(save.hasOnClickListeners());
    }

    @Test
    public void resetPasswordSendsTheRequest() throws Exception {
        UserInfo user = Accounts.registered();
        Device device = start();
        click(device.waitFor(LoginActivity.class), R.id.tv_login_resetpassword);
        ResetPasswordActivity reset = device.waitFor(ResetPasswordActivity.class);
        // An unknown address gives a toast and leaves the reset screen open.
        type(reset, R.id.etx_resetpassword_email, Accounts.newEmail());
        click(reset, R.id.tv_resetpassword_reset);
        device.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(reset.isFinishing());

        type(reset, R.id.etx_resetpassword_email, user.getEmail());
        click(reset, R.id.tv_resetpassword_reset);
        // A registered address gives a one-button dialog. Confirming it returns to login and
        // finishes the reset screen.
        device.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogView(R.id.btn_dialog_button_one) != null);
        dialogView(R.id.btn_dialog_button_one).performClick();
        device.waitFor(LoginActivity.class);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void privacyAndAboutOpenAndClose() throws Exception {
        Device device = home();
        ((CardHomeActivity) device.top()).openCardHomeDrawer(null);
        click(device.top(), R.id.ll_drawer_privacy);
        click(device.waitFor(PrivacyActivity.class), R.id.iv_privacy_back);
        ((CardHomeActivity) device.waitFor(CardHomeActivity.class)).openCardHomeDrawer(null);
        click(device.top(), R.id.ll_drawer_about);
        // About is closed with back, while privacy is closed with its own back icon.
        device.waitFor(AboutActivity.class).onBackPressed();
        device.waitFor(CardHomeActivity.class);
    }

    @Test
    public void editProfileSendsTheChangesAndThePhoto() throws Exception {
        Device device = home();
        UserInfo before = db.getUserInfo();
        ((CardHomeActivity) device.top()).openCardHomeDrawer(null);
        click(device.top(), R.id.ll_drawer_setting);
        UserSettingActivity setting = device.waitFor(UserSettingActivity.class);
        device.pictureToPick(picture());
        click(setting, R.id.iv_activity_user_setting_profile);
        device.settle();
        assertEquals(setting, device.top());
        type(setting, R.id.etx_activity_user_setting_name, "Jisoo");
        click(setting, R.id.ll_activity_user_setting_female);
        click(setting, R.id.etx_activity_user_setting_birthdate);
        // Clicking the birthdate field opens a DatePickerDialog, which the test drives directly.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 is May, as the stored birthdate below expects.
        picker.updateDate(1985, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
        // With height ".", saving is refused and the settings screen stays on top.
        type(setting, R.id.etx_activity_user_setting_height, ".");
        click(setting, R.id.ll_activity_user_setting_saveinfo);
        device.settle();
        assertEquals(setting, device.top());
        type(setting, R.id.etx_activity_user_setting_height, "168.5");
        click(setting, R.id.ll_activity_user_setting_saveinfo);
        device.waitFor(CardHomeActivity.class);

        UserInfo stored = db.getUserInfo();
        assertEquals("Jisoo", stored.getName());
        assertEquals(0, stored.getGender());
        assertEquals("1985-05-20", stored.getBirthdate());
        assertEquals(168.5f, stored.getHeight(), 0);
        // A new photo gets a new image path on the server.
        assertNotEquals(before.getImagepath(), stored.getImagepath());
        String photo = HttpApi.PROFILE_IMAGE_URL + stored.getImagepath();
        assertArrayEquals(picture(), image(photo));

        // The drawer of the next start loads the new photo from the server.
        start().waitFor(CardHomeActivity.class);
        // The photo counts as loaded once ImageLoader's memory cache holds a bitmap for the new
        // URL.
        device.waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(photo, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void drawerSendsTheLogAndChangesTheDevice() throws Exception {
        Device device = home();
        UserInfo user = db.getUserInfo();
        ((CardHomeActivity) device.top()).openCardHomeDrawer(null);
        click(device.top(), R.id.ll_drawer_sendlog);
        // The upload is JSON carrying the user's e-mail, and its logtext holds the start-up line.
        device.waitUntil(() -> BackendServer.shared().logs().stream().anyMatch(log -> log.contains(user.getEmail())));
        String log = BackendServer.shared().logs().stream().filter(text -> text.contains(user.getEmail())).findFirst().get();
        assertTrue(JsonParser.parseString(log).getAsJsonObject().get("logtext").getAsString().contains("BLife Start"));

        click(device.top(), R.id.ll_drawer_devicechange);
        // Device change opens the device registration screen.
        device.waitFor(RegisterDeviceActivity.class);
    }

    @Test
    public void logOutWipesTheUserAndOpensLogin() throws Exception {
        Device device = home();
        CardHomeActivity home = (CardHomeActivity) device.top();
        home.openCardHomeDrawer(null);
        click(home, R.id.ll_drawer_logout);
        // The right button confirms log-out, which finishes home, deletes the stored user and
        // turns auto-login off.
        dialogView(R.id.btn_dialog_button_two_right).performClick();
        device.waitFor(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertNull(db.getUserInfo());
        assertFalse(SaveSettingUtil.getAutoLogin(app));
    }
}
