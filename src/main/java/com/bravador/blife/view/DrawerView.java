/*
 * Builds the navigation drawer panel from a view binding. The constructor loads the stored user
 * from the local database, shows the profile image, email and app version, and wires each menu
 * row. Most rows open an activity and then close the drawer through the DrawerLayout passed to
 * setDrawerLayout, so that call must come before any row is tapped. The log row reads the app's
 * log file into memory and uploads it behind a blocking progress dialog; the logout row asks for
 * confirmation, then wipes local data and opens the login screen.
 */
package com.bravador.blife.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bravador.blife.AboutActivity;
import com.bravador.blife.LoginActivity;
import com.bravador.blife.LogoutActivityManager;
import com.bravador.blife.PrivacyActivity;
import com.bravador.blife.R;
import com.bravador.blife.RegisterDeviceActivity;
import com.bravador.blife.UserSettingActivity;
import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.databinding.ViewDrawLayoutBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.BLog;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.apache.log4j.Log;

/**
 * Navigation drawer content: profile image, email, app version, and entries for settings, device
 * change, privacy, about, log upload and logout.
 */
public class DrawerView extends LinearLayout {

    private final String TAG = DrawerView.class.getSimpleName();

    private Context mContext = null;
    private DrawerLayout mDrawerLayout = null;

    /**
     * Progress dialog for the log upload; a new one is created for each upload and dismissed from
     * the response callback.
     */
    private BLifeProgressDialog mDialog = null;
    private BLifeDBManager mDBManager = null;
    private UserInfo mUserInfo = null;
    private ViewDrawLayoutBinding binding = null;

    private LinearLayout llSetting = null;
    private LinearLayout llHelp = null;
    private LinearLayout llPrivacy = null;
    private View viewNone = null;

    private ImageView ivProfile = null;
    private TextView tvEmail = null;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        mDBManager = new BLifeDBManager(context);
        // The user record is read once, and the email and image shown here, as well as the email
        // sent with logs, all come from this snapshot.
        mUserInfo = mDBManager.getUserInfo();

        // Inflated without a parent and added with addView at the end of the constructor.
        binding = ViewDrawLayoutBinding.inflate(LayoutInflater.from(mContext));

        displayProfileImage(mUserInfo.getImagepath());

        binding.tvDrawerEmail.setText(mUserInfo.getEmail());

        String version = null;
        try {
            // If the package lookup fails, version stays null and the label is set to null.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        binding.tvDrawerVersion.setText(version);

        //사용자 설정
        binding.llDrawerSetting.setOnClickListener(v -> moveActivity(UserSettingActivity.class));

        //기기변경
        binding.llDrawerDevicechange.setOnClickListener(v -> {
            Intent intent = new Intent(context, RegisterDeviceActivity.class);
            ((Activity) context).startActivityForResult(intent, 2);
            mDrawerLayout.closeDrawer(DrawerView.this);
        });

        //개인정보 보호 및 약관
        binding.llDrawerPrivacy.setOnClickListener(v -> moveActivity(PrivacyActivity.class));

        binding.llDrawerAbout.setOnClickListener(v -> moveActivity(AboutActivity.class));

        //로그보내기
        binding.llDrawerSendlog.setOnClickListener(v -> sendLog());

        //로그아웃
        binding.llDrawerLogout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                BLifeDialog.show(context, context.getString(R.string.common_logout_title),
                        context.getString(R.string.common_logout_content),
                        context.getString(R.string.common_no), v1 -> BLifeDialog.dismiss(),
                        context.getString(R.string.common_yes), v1 -> {

                            // The local database and the shared preferences file are wiped before
                            // the login screen starts; commit writes synchronously, so the cleared
                            // state is already stored when the next screen reads it.
                            mDBManager.deleteAllData();
                            context.getSharedPreferences(context.getString(R.string.shared_name), context.MODE_PRIVATE).edit().clear().commit();

                            LogoutActivityManager.getInstance().finishAllActivity();

                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            BLifeDialog.dismiss();
                        });
            }
        });

        // Registering even a null listener marks the view clickable, so taps on this area are
        // consumed instead of reaching the views underneath.
        binding.viewDrawerNone.setOnClickListener(null);

        addView(binding.getRoot());

    }

    /**
     * Starts the given activity from the view's context, then closes the drawer; this throws if
     * setDrawerLayout was never called, because mDrawerLayout is then null.
     */
    private void moveActivity(Class activity) {
        Intent intent = new Intent(mContext, activity);
        mContext.startActivity(intent);
        mDrawerLayout.closeDrawer(DrawerView.this);
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    /**
     * Does nothing for a null or empty path, which leaves the layout's default image; otherwise it
     * loads the server image from the profile base URL with the path appended.
     */
    private void displayProfileImage(String path) {
        if (path != null && !TextUtils.isEmpty(path)) {
            String uri = HttpApi.PROFILE_IMAGE_URL + path;
            // Falls back to the add drawable on an empty URI or a failed load, caches in memory
            // and on disk, applies EXIF orientation and rounds the corners with a 300 px radius.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.add)
                    .showImageOnFail(R.drawable.add)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(300))
                    .build();
            ImageLoader.getInstance().displayImage(uri, binding.ivDrawerProfile, options);
            binding.ivDrawerProfile.invalidate();
        }
    }

    /**
     * Reads files dir / app name / app name + ".log", with the app name taken from resources.
     */
    private void sendLog() {
        String app_name = mContext.getString(R.string.app_name);
        String fileName = app_name + File.separator + app_name + ".log";
        String filePath = mContext.getFilesDir() + File.separator + fileName;

        File file = new File(filePath);
        // Each failed check logs the reason, shows it in a long toast and returns before any
        // dialog opens, so nothing blocking is left on screen.
        if (!file.exists()) {
            String errMsg = "로그파일이 존재하지 않습니다. 파일 권한 : " + file.canRead() + " 파일 경로 : " + filePath;
            Log.e(TAG, errMsg);
            Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();
            return;
        }
        if (!file.canRead()) {
            String errMsg = "로그파일을 읽을수 없습니다. 파일 권한 : " + file.canRead() + " 파일 경로 : " + filePath;
            Log.e(TAG, errMsg);
            Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            String errMsg = android.util.Log.getStackTraceString(e);
            Log.e(TAG, errMsg);
            Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();
            return;
        }
        // Reads the whole file into memory one character at a time, decoded with the platform
        // default charset; closing the reader also closes fis.
        StringBuffer sb = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            int ch;
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }
            reader.close();
        } catch (IOException e) {
            String errMsg = android.util.Log.getStackTraceString(e);
            Log.e(TAG, errMsg);
            Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog opens only after the file has been read, and it cannot be cancelled, so it
        // stays up until the response callback dismisses it.
        startProgressDialog("로그를 보내는 중입니다.");

        BLog log = new BLog();
        log.setEmail(mUserInfo.getEmail());
        log.setDate(DateUtil.getDateTimeString(Calendar.getInstance()));
        log.setLogtext(sb.toString());
        HttpApi.sendLog(log, new HttpResponse() {
            // responseCode and message are not checked, so any response closes the dialog and
            // shows the completion toast.
            @Override public void onResponse(int responseCode, String message) {
                stopProgressDialog();
                Toast.makeText(mContext, "로그보내기를 완료했습니다.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void startProgressDialog(String msg) {
        mDialog = new BLifeProgressDialog(mContext);
        mDialog.setMessage(msg);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Covers both a dialog that was never created and one that is already dismissed.
     */
    private void stopProgressDialog() {
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
