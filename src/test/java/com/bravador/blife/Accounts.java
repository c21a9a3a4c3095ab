package com.bravador.blife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import host.Host;

import org.robolectric.RuntimeEnvironment;

/** Test helper: users made through the app's own HttpApi on the backend stand-in. */
public class Accounts {

    private static final AtomicInteger sCount = new AtomicInteger();

    /** Runs one HttpApi call and gives the body of its 200 answer, read as the given class. */
    public static <T> T call(Class<T> type, Consumer<HttpResponse> api) {
        final Object[] answer = new Object[2];
        api.accept(new HttpResponse() {
            @Override
            public void onResponse(int resultCode, String body) {
                answer[0] = resultCode;
                answer[1] = body;
            }
        });
        Host.waitUntil(() -> answer[0] != null);
        assertEquals(200, answer[0]);
        return new Gson().fromJson((String) answer[1], type);
    }

    public static String newEmail() {
        return "user" + sCount.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    public static UserInfo user(String email, String password) {
        UserInfo user = new UserInfo();
        user.setEmail(email);
        user.setPassword(CommonUtil.encodePassword(password));
        user.setName("Name " + email.substring(0, 6));
        user.setBirthdate("1990-01-02");
        user.setHeight(170);
        user.setWeight(65);
        user.setGender(1);
        return user;
    }

    /** Signs the user up and gives the id the server gave it. */
    public static int register(UserInfo user) {
        ApiResult result = call(ApiResult.class, cb -> HttpApi.registerUser(user, cb));
        assertTrue(result.isResult());
        return Integer.parseInt(result.getValue());
    }

    /**
     * A new user, signed up, and left on the phone as a previous login leaves it: stored, with
     * auto-login on.
     */
    public static UserInfo loggedIn() {
        return loggedIn(registered());
    }

    /** The signed-up user left on the phone as a previous login leaves it. */
    public static UserInfo loggedIn(UserInfo user) {
        new BLifeDBManager(RuntimeEnvironment.getApplication()).setUserInfo(user);
        SaveSettingUtil.setLoginEmail(RuntimeEnvironment.getApplication(), user.getEmail());
        SaveSettingUtil.setAutoLogin(RuntimeEnvironment.getApplication(), true);
        return user;
    }

    /** A new user, signed up with a registered device, with its id. */
    public static UserInfo withDevice(String address, DeviceType type) {
        UserInfo user = registered();
        user.setDeviceaddress(address);
        user.setDevicetype(type.getValue());
        assertTrue(call(ApiResult.class, cb -> HttpApi.updateDeviceAddress(user, cb)).isResult());
        return user;
    }

    /** A new user, signed up, with its id. */
    public static UserInfo registered() {
        UserInfo user = user(newEmail(), "secret12");
        user.setId(register(user));
        return user;
    }
}
