/*
 * Collects the profile a new account needs: name, gender, birthdate, height, weight, unit system
 * and an optional photo. It joins these with the e-mail, password, SNS type and login type passed
 * in the launching Intent and registers the result with the server. Every text change and every
 * gender or unit click runs checkValid, which reruns isValid and either attaches registerNewUser
 * to the register button or removes its listener, so the button only acts while all fields pass.
 * registerNewUser posts the UserInfo through HttpApi behind a progress dialog. On success it
 * stores the user locally, records the login e-mail and opens CardHomeActivity. The photo comes
 * back from SelectProfileImageActivity through onActivityResult as a URI string kept in
 * profileUri.
 */
package com.bravador.blife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.LoginType;
import com.bravador.blife.model.SNSType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.bravador.blife.util.UnitUtil;
import com.bravador.blife.view.BLifeProgressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;

public class SignupInfoActivity extends Activity {
    private final String TAG = SignupInfoActivity.class.getSimpleName();

    /**
     * Created in onCreate and used only after a successful registration, to save the user with the
     * id the server returned.
     */
    private BLifeDBManager mDBManager = null;

    /**
     * Request code for SelectProfileImageActivity; onActivityResult only reads a picture when the
     * result carries this code together with RESULT_OK.
     */
    protected static final int CAMERA_REQUEST = 2;

    private BLifeProgressDialog mDialog = null;

    // 이전화면에서 전달되는 Parameters
    private SNSType mSNSType = null;
    /**
     * Set once in onCreate from the Intent extras and copied into the UserInfo in registerNewUser,
     * where the password goes through CommonUtil.encodePassword before it is set.
     */
    private String mEmail = null;
    private String mPassword = null;
    private LoginType mLoginType = null;
    /**
     * Only sent when mLoginType is LoginType.SIMPLE; for other login types the UserInfo leaves it
     * unset.
     */
    private String mSimpleLoginPassword = null;

    // Unit
    private int mUnit = -1;

    // Name
    private EditText etxName = null;

    // Profile Image
    private ImageView ivProfile = null;
    /**
     * Stays null until a picture is chosen, so a user who skips the photo registers with a null
     * profile URI.
     */
    private String profileUri = null;

    // Gender
    private int MALE = 1;
    /**
     * These gender codes, 1 for MALE and 0 for FEMALE, go straight into UserInfo.setGender.
     */
    private int FEMALE = 0;
    /**
     * -1 means no gender chosen and fails isValid, but onCreate selects MALE before it returns, so
     * -1 is only seen during setup.
     */
    private int mSelectGender = -1;

    // Male
    private LinearLayout llMale = null;
    private TextView tvMale = null;

    // Female
    private LinearLayout llFemale = null;
    private TextView tvFemale = null;

    // Birthdate
    private EditText etxBirthdate = null;

    // Height
    private EditText etxHeight = null;
    /**
     * The CM/FT and KG/LB pairs are toggles for a single setting, mUnit, not two independent
     * choices.
     */
    private TextView tvCM = null;
    private TextView tvFT = null;

    // Weight
    private EditText etxWeight = null;
    private TextView tvKG = null;
    private TextView tvLB = null;

    // Register
    private LinearLayout llRegister = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_info);

        ActivityManager.getInstance().addActivity(this);

        mDBManager = new BLifeDBManager(this);

        // 이전화면에서 전달되는 Paramateres을 받음
        Intent intent = getIntent();
        // getIntExtra falls back to 0 when an extra is missing, and that 0 is what
        // SNSType.getSNSType and LoginType.getLoginType then map; registerNewUser calls getValue
        // and equals on both results, so the lookups must not return null.
        mSNSType = SNSType.getSNSType(intent.getIntExtra("snstype", 0));
        mEmail = intent.getStringExtra("email");
        mPassword = intent.getStringExtra("password");
        mLoginType = LoginType.getLoginType(intent.getIntExtra("logintype", 0));
        mSimpleLoginPassword = intent.getStringExtra("simpleloginpassword");

        // Name
        etxName = (EditText) findViewById(R.id.etx_activity_signup_info_name);
        // Name, birthdate, height and weight re-run validation on every change.
        etxName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 입력이 되었을때  유효성을 체크함
                checkValid();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Profile Image
        ivProfile = (ImageView) findViewById(R.id.iv_signup_info_profile);
        // Opens the picture picker for a result; the chosen image comes back in onActivityResult
        // under CAMERA_REQUEST.
        ivProfile.setOnClickListener(v -> {
            Intent selectprofileimageintent = new Intent(SignupInfoActivity.this, SelectProfileImageActivity.class);
            startActivityForResult(selectprofileimageintent, CAMERA_REQUEST);
        });

        // Male, Female
        llMale = (LinearLayout) findViewById(R.id.ll_activity_signup_info_male);
        tvMale = (TextView) findViewById(R.id.tv_activity_signup_info_male);
        // Highlights the male box, greys the female one and records MALE; the female handler below
        // mirrors this. llFemale is assigned after this listener is created, which works because
        // the lambda only runs on a click, after onCreate has finished.
        llMale.setOnClickListener(v -> {
            llMale.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
            tvMale.setTextColor(Color.WHITE);

            llFemale.setBackgroundColor(Color.WHITE);
            tvFemale.setTextColor(getResources().getColor(R.color.battleship_grey));

            mSelectGender = MALE;

            // 성별이 선택되었을때 유효성을 체크함
            checkValid();
        });

        llFemale = (LinearLayout) findViewById(R.id.ll_activity_signup_info_female);
        tvFemale = (TextView) findViewById(R.id.tv_activity_signup_info_female);
        llFemale.setOnClickListener(v -> {
            llMale.setBackgroundColor(Color.WHITE);
            tvMale.setTextColor(getResources().getColor(R.color.battleship_grey));

            llFemale.setBackgroundResource(R.drawable.shape_round_solid_blue);
            tvFemale.setTextColor(Color.WHITE);

            mSelectGender = FEMALE;

            // 성별이 선택되었을때 유효성을 체크함
            checkValid();
        });

        // Birthdate
        etxBirthdate = (EditText) findViewById(R.id.etx_activity_signup_info_birthdate);
        etxBirthdate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 입력이 되었을때  유효성을 체크함
                checkValid();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Height
        etxHeight = (EditText) findViewById(R.id.etx_activity_signup_info_height);
        etxHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 입력이 되었을때  유효성을 체크함
                checkValid();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // CM, FT
        tvCM = (TextView) findViewById(R.id.tv_activity_signup_info_cm);
        tvCM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUnit is 0 for metric and 1 for imperial. It is a single value shared by height
                // and weight, so selectKG highlights KG with CM.
                selectKG();

                // 입력이 되었을때  유효성을 체크함
                checkValid();
            }
        });

        tvFT = (TextView) findViewById(R.id.tv_activity_signup_info_ft);
        // Choosing feet also switches weight to pounds, since selectLB sets the shared mUnit and
        // highlights both imperial labels.
        tvFT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLB();

                // 입력이 되었을때  유효성을 체크함
                checkValid();
            }
        });

        // Weight
        etxWeight = (EditText) findViewById(R.id.etx_activity_signup_info_weight);
        etxWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 입력이 되었을때  유효성을 체크함
                checkValid();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // KG, LB
        tvKG = (TextView) findViewById(R.id.tv_activity_signup_info_kg);
        tvKG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKG();

                // 입력이 되었을때  유효성을 체크함
                checkValid();
            }
        });

        tvLB = (TextView) findViewById(R.id.tv_activity_signup_info_lb);
        tvLB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLB();

                // 입력이 되었을때  유효성을 체크함
                checkValid();
            }
        });

        // Regsiter
        llRegister = (LinearLayout) findViewById(R.id.ll_activity_signup_info_register);

        // The back arrow only finishes this activity; nothing entered here is kept.
        findViewById(R.id.iv_activity_signup_info_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 기본값 - 남성, Metric
        llMale.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        tvMale.setTextColor(Color.WHITE);

        llFemale.setBackgroundColor(Color.WHITE);
        tvFemale.setTextColor(getResources().getColor(R.color.battleship_grey));

        mSelectGender = MALE;

        // selectCM and selectKG paint the same views and both set UNIT_SI, so mUnit is no longer
        // -1 once onCreate returns. checkValid is not called here, so this class gives the
        // register button no listener until the first edit or click.
        selectCM();
        selectKG();
    }

    /**
     * Highlights CM and KG, greys FT and LB and sets UNIT_SI; selectKG paints the same four views
     * the same way, so either one selects metric.
     */
    private void selectCM() {
        tvCM.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        tvCM.setTextColor(Color.WHITE);

        tvFT.setBackgroundColor(Color.WHITE);
        tvFT.setTextColor(getResources().getColor(R.color.battleship_grey));

        tvKG.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        tvKG.setTextColor(Color.WHITE);

        tvLB.setBackgroundColor(Color.WHITE);
        tvLB.setTextColor(getResources().getColor(R.color.battleship_grey));

        mUnit = UnitUtil.UNIT_SI;
    }

    /**
     * Imperial counterpart of selectCM: FT and LB highlighted, CM and KG greyed, mUnit set to
     * UNIT_YARD_POUND, exactly as selectLB does.
     */
    private void selectFT() {
        tvFT.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        tvFT.setTextColor(Color.WHITE);

        tvCM.setBackgroundColor(Color.WHITE);
        tvCM.setTextColor(getResources().getColor(R.color.battleship_grey));

        tvLB.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        tvLB.setTextColor(Color.WHITE);

        tvKG.setBackgroundColor(Color.WHITE);
        tvKG.setTextColor(getResources().getColor(R.color.battleship_grey));

        mUnit = UnitUtil.UNIT_YARD_POUND;
    }

    private void selectKG() {
        tvKG.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        tvKG.setTextColor(Color.WHITE);

        tvLB.setBackgroundColor(Color.WHITE);
        tvLB.setTextColor(getResources().getColor(R.color.battleship_grey));

        tvCM.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        tvCM.setTextColor(Color.WHITE);

        tvFT.setBackgroundColor(Color.WHITE);
        tvFT.setTextColor(getResources().getColor(R.color.battleship_grey));

        mUnit = UnitUtil.UNIT_SI;
    }

    private void selectLB() {
        tvLB.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        tvLB.setTextColor(Color.WHITE);

        tvKG.setBackgroundColor(Color.WHITE);
        tvKG.setTextColor(getResources().getColor(R.color.battleship_grey));

        tvFT.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        tvFT.setTextColor(Color.WHITE);

        tvCM.setBackgroundColor(Color.WHITE);
        tvCM.setTextColor(getResources().getColor(R.color.battleship_grey));

        mUnit = UnitUtil.UNIT_YARD_POUND;
    }

    /**
     * Expects isValid() to have passed, so the birthdate is 8 characters. Height and weight must
     * parse as floats, which isValid checks.
     */
    private void registerNewUser() {
        // Fields are read from the views at click time, so what is sent is whatever the inputs
        // hold when the button is pressed.
        final UserInfo userInfo = new UserInfo();
        userInfo.setName(etxName.getText().toString());
        userInfo.setEmail(mEmail);
        userInfo.setPassword(CommonUtil.encodePassword(mPassword));
        userInfo.setGender(mSelectGender);
        // Slices characters 0-4, 4-6 and 6-8 and joins them with dashes, so an input shaped
        // YYYYMMDD becomes YYYY-MM-DD.
        String birth = etxBirthdate.getText().toString().substring(0, 4) + "-" +
                etxBirthdate.getText().toString().substring(4, 6) + "-" +
                etxBirthdate.getText().toString().substring(6, 8);
        userInfo.setBirthdate(birth);
        userInfo.setHeight(Float.parseFloat(etxHeight.getText().toString()));
        userInfo.setWeight(Float.parseFloat(etxWeight.getText().toString()));
        // Height and weight are stored as typed, without conversion, so they must be read together
        // with this unit value.
        userInfo.setSi(mUnit);
        userInfo.setSnstype(mSNSType.getValue());
        userInfo.setLogintype(mLoginType.getValue());
        userInfo.setProfileuri(profileUri);
        // Every new account starts with program id 0.
        userInfo.setProgramid(0);

        // 간단로그인일 경우에만 간단로그인 비밀번호 설정
        if (mLoginType.equals(LoginType.SIMPLE)) {
            userInfo.setSimpleloginpassword(mSimpleLoginPassword);
        }

        // The dialog is shown before the request and dismissed first thing in the callback,
        // whatever the outcome, so a failed request does not leave it on screen.
        startProgressDialog(getString(R.string.signup_doing));
        HttpApi.registerUser(userInfo, new HttpResponse() {
            @Override
            public void onResponse(int resultCode, String response) {
                stopProgressDialog();
                // There are three outcomes. A non-200 status shows the generic signupinfo_fail
                // toast. A 200 whose ApiResult reports failure shows the server's own comment.
                // Only a 200 with result true completes the signup. In both failure cases the form
                // stays filled and register can be pressed again.
                if (resultCode == 200) {

                    Gson gson = new Gson();
                    ApiResult apiResult = gson.fromJson(response, ApiResult.class);

                    if (apiResult.isResult()) {
                        // The autologin setting is written only for LoginType.AUTO; other login
                        // types leave whatever value was already saved.
                        if (mLoginType.equals(LoginType.AUTO)) {
                            // 자동로그인일경우 설정을 TRUE로 변경함
                            SaveSettingUtil.set(SignupInfoActivity.this, "autologin", true);
                        }

                        // The user is stored locally only after the server reports success,
                        // with the id the server gave it, and its e-mail stamps scale readings.
                        userInfo.setId(Integer.parseInt(apiResult.getValue()));
                        mDBManager.setUserInfo(userInfo);
                        SaveSettingUtil.setLoginEmail(SignupInfoActivity.this, mEmail);

                        // 메인으로 이동
                        Intent cardhomeactivity = new Intent(SignupInfoActivity.this, CardHomeActivity.class);
                        // Home is started first, then finishAllActivity is called on the same
                        // ActivityManager this activity registered with in onCreate.
                        startActivity(cardhomeactivity);
                        ActivityManager.getInstance().finishAllActivity();
                    } else {
                        Toast.makeText(SignupInfoActivity.this, apiResult.getComment(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SignupInfoActivity.this, getString(R.string.signupinfo_fail), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Checks the fields in a fixed order and returns false at the first failure. The order is: a
     * non-empty name, a chosen gender, an eight-character birthdate forming a real calendar date
     * no more than 150 years back, numeric height and weight, and a set unit. Only the birthdate
     * checks after the length test move focus to that field.
     */
    private boolean isValid() {
        // Name 유효성 검증
        if (etxName.getText().toString().length() == 0) {
            return false;
        }

        // Gender 유효성 검증
        if (mSelectGender == -1) {
            return false;
        }

        // Birthdate 유효성 검증
        if (etxBirthdate.getText().toString().length() == 0) {
            return false;
        }
        // 8글자가 아닐경우
        if (etxBirthdate.getText().toString().length() != 8) {
            return false;
        }
        // 150년 이상 경과했을 경우
        int year = Integer.parseInt(etxBirthdate.getText().toString().substring(0, 4));
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        // Only the year is compared. A year exactly 150 before the current one passes and 151
        // before fails, while a year after the current one fails the next check. A later day in
        // the current year still passes.
        if (thisYear - year > 150) {
            etxBirthdate.requestFocus();
            return false;
        }
        // 미래 시간일 경우
        if (thisYear < year) {
            etxBirthdate.requestFocus();
            return false;
        }
        // 달이 잘못되었을 경우
        int month = Integer.parseInt(etxBirthdate.getText().toString().substring(4, 6));
        if (month < 1 || month > 12) {
            etxBirthdate.requestFocus();
            return false;
        }
        // 일이 잘못되었을 경우
        int day = Integer.parseInt(etxBirthdate.getText().toString().substring(6, 8));
        // Setting the calendar to the first of the entered month lets getActualMaximum give that
        // month's length, leap years included. Day 31 fails in a 30-day month, and the 29th of
        // February passes only in a leap year. month - 1 is needed because Calendar months start
        // at 0.
        calendar.set(year, month - 1, 1);
        int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day < 1 || day > dayMax) {
            etxBirthdate.requestFocus();
            return false;
        }


        // Height 유효성 검증
        if (!CommonUtil.isNumber(etxHeight.getText().toString())) {
            return false;
        }

        // Weight 유효성 검증
        if (!CommonUtil.isNumber(etxWeight.getText().toString())) {
            return false;
        }

        // Unit 유효성검증
        if (mUnit == -1) {
            return false;
        }

        return true;
    }

    /**
     * Disabling works by clearing the click listener; the background swap is only the visual cue.
     * Each valid check replaces the previous listener with a new one, so repeated calls never
     * stack listeners.
     */
    private void checkValid() {
        // 유효성 확인
        if (isValid()) {
            // 유효함 ==> REGISTER 버튼 활성화
            llRegister.setBackground(getResources().getDrawable(R.drawable.login_btn_selector));
            llRegister.setOnClickListener(v -> registerNewUser());
        } else {
            // 유효함 않음 ==>  REGISTER 버튼 비활성화
            llRegister.setBackground(getResources().getDrawable(R.drawable.shape_solid_lightblutgrey));
            llRegister.setOnClickListener(null);
        }
    }

    /**
     * Each call builds a new non-cancelable dialog and overwrites mDialog, so stopProgressDialog
     * only dismisses the most recent one. runOnUiThread runs the block at once on the UI thread
     * and posts it there from any other thread, so both methods can be called from the HTTP
     * callback.
     */
    public void startProgressDialog(String message) {
        runOnUiThread(() -> {
            mDialog = new BLifeProgressDialog(SignupInfoActivity.this);
            mDialog.setMessage(message);
            mDialog.setCancelable(false);
            mDialog.show();
        });
    }

    /**
     * Does nothing if no dialog was created or it is already dismissed.
     */
    public void stopProgressDialog() {
        runOnUiThread(() -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the shown picture and profileUri
        // unchanged.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {

            // With RESULT_OK the picker is expected to return the picture's Uri in the PICURI
            // extra.
            Uri PICURI = (Uri) data.getExtras().get("PICURI");

            // Displays the image with corners rounded by a 300-pixel radius and falls back to the
            // add icon when the URI is empty or loading fails. It honours EXIF orientation and
            // caches in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.add)
                    .showImageOnFail(R.drawable.add)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(300))
                    .build();
            ImageLoader.getInstance().displayImage(PICURI.toString(), ivProfile, options);

            // Only the string form is kept; registerNewUser sends it as the profile URI.
            profileUri = PICURI.toString();
        }
    }

}
