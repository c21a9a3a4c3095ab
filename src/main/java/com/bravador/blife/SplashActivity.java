/*
 * Shows the splash layout, then after a 2000 ms delay runs a fixed chain: storage permission, log
 * setup, an app version check against the server, and finally either automatic login or the login
 * screen. The delayed Runnable is posted in onStart and removed in onStop, so leaving the screen
 * cancels the chain and returning starts the delay over. onCreate saves the clubid query parameter
 * of an opening link. Every branch ends by finishing this activity, whether after opening home or
 * login, after a button in the update dialog, or after a network toast.
 */
package com.bravador.blife;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.LoginResult;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.bravador.blife.view.BLifeDialog;
import com.google.gson.Gson;

import org.apache.log4j.Log;
import org.apache.log4j.Logger;

public class SplashActivity extends Activity {

    private final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Request code that ties requestPermissions in checkFilePermission to
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_STORAGE = 3;
    /**
     * Delay in milliseconds before checkFilePermission runs, counted again from each onStart.
     */
    private final int INIT_PERIOD = 2000;
    private Runnable finishRunable = null;
    private Handler mHandler;
    private BLifeDBManager mDBManager = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mDBManager = new BLifeDBManager(this);

        // An invite link's club opens on home after the login.
        Uri link = getIntent().getData();
        String clubId = link == null ? null : link.getQueryParameter("clubid");
        if (clubId != null) {
            // A clubid is only saved here when the link carries one; Integer.parseInt expects it
            // to be numeric.
            SaveSettingUtil.setDeepLinkClubID(this, Integer.parseInt(clubId));
        }

        finishRunable = new Runnable() {
            public void run() {
                checkFilePermission();
            }
        };

        mHandler = new Handler();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending callback stops a splash sent to the background within the delay
        // from going on to login or home; onStart posts it again.
        mHandler.removeCallbacks(finishRunable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHandler.postDelayed(finishRunable, INIT_PERIOD); // 초기화 지연시간
    }


    // Request Storage Permission
    public void checkFilePermission() {
        // On API 23 and above storage access is a runtime permission. Below that it is granted at
        // install, so logging and the version check start directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // Android 마쉬멜로 이상의 버전에서는 권한을 체크하는 부분입니다.
            int permissionStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Storage Permission 확인
            if (permissionStorage == PackageManager.PERMISSION_GRANTED) {
                // 권한이 있는 경우


                initLogSystem();
                checkVersion();
            } else {
                // 권한이 없는 경우
                String permissions[] = new String[2];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                // Both storage permissions are requested together, and the answer arrives in
                // onRequestPermissionsResult under the same request code.
                requestPermissions(permissions, PERMISSION_REQUEST_STORAGE);
            }
        } else {
            // Android 마쉬멜로 이하의 버전일 경우에는 권한 체크를 하지 않습니다.
            initLogSystem();
            checkVersion();
        }
    }

    // 권한 체크 이후로직
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The chain goes on only when the requested permissions are granted. A denial, or an empty
        // result from an interrupted request, dismisses BLifeDialog and finishes without opening
        // another screen.
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE: {
                // 권한 요청 결과 처리부분
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
                    (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // 권한이 있을경우 Log Initialize

                    initLogSystem();
                    checkVersion();
                } else {
                    // 권한이 없을 경우
                    BLifeDialog.dismiss();
                    finish();
                }
                return;
            }
        }
    }

    // Set Log
    private void initLogSystem() {
        // Log4J is configured before the first message is written, which is why this runs ahead of
        // checkVersion and the Log calls that follow.
        ConfigureLog4J.configure(getApplicationContext());
        Logger.getLogger(BLifeApplication.class);
        Log.MakeLog("####### BLife Start #########");
    }

    // 자동로그인 설정 여부 체크
    public void checkAutoLogin()
    {
        // A stored true setting tries the saved account; anything else finishes and opens the
        // login screen.
        boolean autologin = SaveSettingUtil.getAutoLogin(this);
        if(autologin == true)
        {
            autoLogin();
        }
        else
        {
            finish();
            navigateLogin();
        }
    }

    // 자동로그인
    private void autoLogin()
    {
        Log.d(TAG, "자동 로그인 시작");

        // 로그인 데이터 준비
        final UserInfo loginuserinfo = mDBManager.getUserInfo();
        // The account comes from the local database; with none stored the user is sent to the
        // login screen.
        if(loginuserinfo != null)
        {
            if(CommonUtil.isOnline(this) == true)
            {
                // On success the server's copy of the user replaces the local record before home
                // opens. A rejected login and a non-200 status both lead to the login screen, with
                // no message.
                HttpApi.login(loginuserinfo, new HttpResponse() {
                    @Override
                    public void onResponse(int resultCode, String response) {

                        Log.d(TAG, "login() resultCode => [" + resultCode + "] " + response);
                        if(resultCode == 200)
                        {
                            Gson gson = new Gson();
                            LoginResult loginresult = gson.fromJson(response, LoginResult.class);
                            if(loginresult.isResult() == true) {
                                UserInfo userinfo = loginresult.getLoginUserInfo();

                                // User Information Database에 저장
                                mDBManager.setUserInfo(userinfo);

                                // 스플래시 엑티비티 종료
                                finish();

                                // 메인으로 이동
                                navigateToHome();
                            }
                            // 로그인 실패
                            else
                            {
                                // 스플래시 엑티비티 종료
                                finish();

                                // 로그인화면으로 이동
                                navigateLogin();

                            }
                        }
                        else
                        {
                            // 스플래시 엑티비티 종료
                            finish();

                            // 로그인화면으로 이동
                            navigateLogin();
                        }
                    }
                });
            }
            else
            {
                // Offline with a saved account, the app closes after the toast instead of going to
                // the login screen.
                Toast.makeText(this, getString(R.string.common_connect_network), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        // 로그인 데이터 존재하지 않음
        else
        {
            // 스플래시화면 Close
            finish();

            // 로그인화면으로 이동
            navigateLogin();

        }
    }



    // 메인으로 이동
    private void navigateToHome() {

        Intent cardhomeactivity = new Intent(SplashActivity.this, CardHomeActivity.class);
        startActivity(cardhomeactivity);
    }

    // 로그인화면으로 이동
    private void navigateLogin() {

        Intent loginactivity = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(loginactivity);
    }

    // Version Check
    public void checkVersion() {
        if(CommonUtil.isOnline(this) == true) {
            // Integer.MAX_VALUE remains if the package lookup fails, so no server version can be
            // greater and the update dialog is skipped.
            int versionCode = Integer.MAX_VALUE;
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            final int finalVersionCode = versionCode;
            HttpApi.getAppVersion(getPackageName(), new HttpResponse() {
                @Override
                public void onResponse(int resultCode, String response) {

                    // Success
                    if (resultCode == 200) {
                        Gson gson = new Gson();
                        // The server's value is parsed as an integer version code and compared
                        // with the installed one. Installed 12 against server 13 shows the update
                        // dialog, while server 12 or lower goes on to checkAutoLogin. A response
                        // with result false also goes on to login rather than stopping startup.
                        ApiResult androidVersionApiResult = gson.fromJson(response, ApiResult.class);
                        // GET 성공
                        if (androidVersionApiResult.isResult() == true) {
                            // 최신버전?
                            if (Integer.parseInt(androidVersionApiResult.getValue()) > finalVersionCode) {
                                // 업데이트 필요
                                showUpdateDialog();
                            } else {
                                // 최신버전임
                                checkAutoLogin();
                            }
                        }
                        // GET 실패
                        else {
                            // 로그인 확인
                            checkAutoLogin();
                        }
                    }
                    // Fail
                    else {
                        Toast.makeText(SplashActivity.this, getString(R.string.common_connect_network), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            });
        } else {
            // Offline, the app closes after the toast, as it does when the server cannot be reached.
            Toast.makeText(this, getString(R.string.common_connect_network), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    // 업데이트 다이얼로그 표시
    public void showUpdateDialog() {
        // Cancel exits, and the update button opens the app's store page by package name and then
        // exits, so either choice ends the app at the splash.
        BLifeDialog.show(SplashActivity.this,
                getString(R.string.required_update_title),
                getString(R.string.required_update_content),
                getString(R.string.common_cancel),
                view -> {
                    // 팝업 사라짐
                    // Exit
                    finish();
                }, getString(R.string.required_update_title),
                view -> {
                    // 마켓으로 이동
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);

                    // Exit
                    finish();
                });
        // Applied after show, so the dialog BLifeDialog holds is left to close only through one of
        // its two buttons.
        BLifeDialog.setCancelable(false);
    }

    // 디스플레이 메트릭을 얻을 수 있는 함수
    @SuppressWarnings("unused")
    private void getMetric(){
        // Fills dm from the default display and logs pixel size, physical dpi and density values
        // at error level.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // 스크린의 밀도 (160dpi가 표준), LDPI => 0.75 / MDPI => 1.0 / HDPI => 1.5
        // (120dpi 0.75배 , 160dpi 1배, 240dpi 1.5배)
        int densityDpi = dm.densityDpi;

        // 스크린의 밀도(비율),320x480일 경우의 density: 1, dpi: 160, scaledDensity: 1
        // 480x800일 경우의 density: 1.5, dpi: 240, scaledDensity: 1.5
        // 비율 : 1dp x (density / 1.5)
        float density = dm.density;

        // 글자의 밀도(폰트의 비율), 1dp x (scaledDensity / 1.5)
        float scaledDensity = dm.scaledDensity;
        float xDpi = dm.xdpi; // 기기 값 실제 물리적 크기로 산정
        float yDpi = dm.ydpi;

        Log.e("Main onCreate", "Screen W x H pixels: " + width + " x " + height);
        Log.e("Main onCreate", "Screen X x Y dpi: " + xDpi + " x " + yDpi);
        Log.e("Main onCreate", "density = " + density + "  scaledDensity = " + scaledDensity + "  densityDpi = " + densityDpi);
    }
}
