/*
 * Collects an email, password, login method and privacy consent for account signup, then passes
 * them to the next signup screen. The email is first checked against a pattern when its field
 * loses focus, then checked by the server for duplicates. The password is checked against a
 * pattern on every keystroke. The results land in isEmail and isPassword. Those two flags decide
 * whether the login-method rows accept taps (checkLoginStyle). Together with a chosen login type
 * and the consent tick, they also decide whether the save row is enabled (validCheck). Saving
 * starts SignupInfoActivity with every value as an intent extra.
 */
package com.bravador.blife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.LoginType;
import com.bravador.blife.model.SNSType;
import com.bravador.blife.view.BLifeProgressDialog;
import com.google.gson.Gson;

import org.apache.log4j.Log;

/**
 * All validity state lives in four fields: isEmail, isPassword, mLoginType and mCheckPrivacy. Most
 * changes to them end in validCheck, so the save row is kept in step with their current values.
 */
public class SignupAccountActivity extends Activity {

    public static final int EMAIL_CODE = 1;

    private final String TAG = SignupAccountActivity.class.getSimpleName();
    /**
     * Resolved from the "snstype" extra in onCreate and handed on as its int value when saving.
     */
    private SNSType mSNSType = null;

    private InputMethodManager inputMethodManager = null;

    private EditText etxEmail = null;
    private EditText etxPassword = null;
    private TextView tvPasswordRule = null;

    private LinearLayout llEveryLogin = null;
    private ImageView ivEveryLogin = null;
    private TextView tvEveryLogin = null;

    private LinearLayout llSimpleLoginPassword = null;
    private EditText etxSimpleLogin1 = null;
    private EditText etxSimpleLogin2 = null;
    private EditText etxSimpleLogin3 = null;
    private EditText etxSimpleLogin4 = null;
    private EditText etxSimpleLogin5 = null;
    private EditText etxSimpleLogin6 = null;
    private TextView tvSimpleLoginRule = null;

    private LinearLayout llAutoLogin = null;
    private ImageView ivAutoLogin = null;
    private TextView tvAutoLogin = null;

    private ImageView ivPrivacy = null;
    private TextView tvPrivacy = null;

    private LinearLayout llSaveInfo = null;

    private BLifeProgressDialog mDialog = null;
    private PopupWindow errorPopup = null;

    /**
     * Becomes true only after the server duplicate check reports success. Any edit to the email
     * field clears it again.
     */
    private boolean isEmail = false;
    /**
     * True while the current password text matches the rule pattern.
     */
    private boolean isPassword = false;

    /**
     * Null means no login method is chosen. inActiveLoginStyle resets it to null whenever email or
     * password stops being valid, so the user must choose again.
     */
    private LoginType mLoginType = null;
    /**
     * Flipped by checkPrivacy. It is the last condition validCheck requires.
     */
    private boolean mCheckPrivacy= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_account);
        ActivityManager.getInstance().addActivity(this);

        // Falls back to 0 when the launching intent carries no "snstype" extra.
        int snstype = getIntent().getIntExtra("snstype", 0);
        mSNSType = SNSType.getSNSType(snstype);
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        etxEmail = (EditText) findViewById(R.id.etx_activity_signup_account_email);
        etxEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Validation runs only when the field loses focus (b is false), so typing alone
                // never starts a network call.
                if(!b) {
                    String email = etxEmail.getText().toString();

                    // An empty address is rejected locally without contacting the server.
                    if(email.length() == 0) {
                        invalidEmail();
                        checkLoginStyle();
                        return;
                    }

                    if(!email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                        invalidEmail();
                        checkLoginStyle();
                        return;
                    }

                    // The format is acceptable, so only the server reply can set isEmail. Until
                    // that reply arrives, isEmail stays false from the text watcher.
                    checkDuplicateEmail(etxEmail.getText().toString());
                }
            }
        });

        // An edited address has to pass the server check again before it can be saved.
        etxEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                isEmail = false;
                // isEmail was just cleared, so this always greys out the login rows and resets
                // mLoginType.
                checkLoginStyle();
                validCheck();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etxPassword = (EditText) findViewById(R.id.etx_activity_signup_account_password);
        etxPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String password = etxPassword.getText().toString();

                if(password.length() == 0) {
                    invalidPassword();
                    checkLoginStyle();
                    validCheck();
                    return;
                }

                // The password needs at least one digit and one letter anywhere, and a total
                // length of 6 to 50 characters of any kind. "abc123" passes, "abcdef" fails the
                // digit lookahead, and "a1" fails the length.
                if(!password.matches("^(?=.*\\d)(?=.*[a-zA-Z]).{6,50}$")) {
                    invalidPassword();
                    checkLoginStyle();
                    validCheck();
                    return;
                }

                // checkLoginStyle re-enables the login rows only if the email has already been
                // confirmed by the server.
                validPassword();
                checkLoginStyle();
                validCheck();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvPasswordRule = (TextView) findViewById(R.id.tv_activity_signup_account_password_rule);

        llEveryLogin = (LinearLayout) findViewById(R.id.ll_activity_signup_account_everylogin);
        ivEveryLogin = (ImageView) findViewById(R.id.iv_activity_signup_account_everylogin);
        tvEveryLogin = (TextView) findViewById(R.id.tv_activity_signup_account_everylogin);

        llSimpleLoginPassword = (LinearLayout) findViewById(R.id.ll_activity_signup_account_simplelogin_password);
        etxSimpleLogin1 = (EditText) findViewById(R.id.etx_activity_signup_account_simplelogin_1);
        etxSimpleLogin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text change, including a deletion, moves focus to the next box. This makes
                // the six single-digit boxes act as one PIN entry.
                etxSimpleLogin2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The shared listener re-runs validCheck when a box loses focus. Field initialisers run
        // before onCreate, so the listener is already set here.
        etxSimpleLogin1.setOnFocusChangeListener(simpleLoginFocuChangeListener);
        etxSimpleLogin2 = (EditText) findViewById(R.id.etx_activity_signup_account_simplelogin_2);
        etxSimpleLogin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                etxSimpleLogin3.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etxSimpleLogin2.setOnFocusChangeListener(simpleLoginFocuChangeListener);
        etxSimpleLogin3 = (EditText) findViewById(R.id.etx_activity_signup_account_simplelogin_3);
        etxSimpleLogin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                etxSimpleLogin4.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etxSimpleLogin3.setOnFocusChangeListener(simpleLoginFocuChangeListener);
        etxSimpleLogin4 = (EditText) findViewById(R.id.etx_activity_signup_account_simplelogin_4);
        etxSimpleLogin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                etxSimpleLogin5.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etxSimpleLogin4.setOnFocusChangeListener(simpleLoginFocuChangeListener);
        etxSimpleLogin5 = (EditText) findViewById(R.id.etx_activity_signup_account_simplelogin_5);
        etxSimpleLogin5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                etxSimpleLogin6.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etxSimpleLogin5.setOnFocusChangeListener(simpleLoginFocuChangeListener);
        etxSimpleLogin6 = (EditText) findViewById(R.id.etx_activity_signup_account_simplelogin_6);
        etxSimpleLogin6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // After the sixth box, focus moves to the consent checkbox image and the box drops
                // focus, which also fires the shared listener. ivPrivacy is looked up later in
                // onCreate, but before any typing can reach this point.
                ivPrivacy.requestFocus();
                etxSimpleLogin6.clearFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etxSimpleLogin6.setOnFocusChangeListener(simpleLoginFocuChangeListener);
        tvSimpleLoginRule = (TextView) findViewById(R.id.tv_activity_signup_account_simplelogin_rule);

        llAutoLogin = (LinearLayout) findViewById(R.id.ll_activity_signup_account_autologin);
        ivAutoLogin = (ImageView) findViewById(R.id.iv_activity_signup_account_autologin);
        tvAutoLogin = (TextView) findViewById(R.id.tv_activity_signup_account_autologin);


        String content = getString(R.string.signupaccount_content);
        SpannableString spannableString = new SpannableString(content);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);

        ivPrivacy = (ImageView) findViewById(R.id.iv_activity_signup_account_privacy);
        tvPrivacy = (TextView) findViewById(R.id.tv_activity_signup_account_privacy);

        // The whole consent label is underlined, from index 0 to its full length, so it reads as a
        // link.
        String privacy = getString(R.string.signupaccount_content);
        SpannableString spPrivacy = new SpannableString(privacy);
        UnderlineSpan uSpPrivacy = new UnderlineSpan();
        spPrivacy.setSpan(uSpPrivacy, 0, spPrivacy.length(), 0);
        tvPrivacy.setText(spPrivacy);


        llSaveInfo = (LinearLayout) findViewById(R.id.ll_activity_signup_account_saveinfo);

        // The back arrow only closes this screen; nothing entered is kept.
        findViewById(R.id.iv_activity_signup_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Only the server-success path in checkDuplicateEmail calls this. It restores the normal text
     * and hint colours.
     */
    private void validEmail() {
        isEmail = true;
        etxEmail.setTextColor(getResources().getColor(R.color.silver));
        etxEmail.setHintTextColor(getResources().getColor(R.color.battleship_grey));
    }

    /**
     * The hint turns red as well, so an empty field still shows the error.
     */
    private void invalidEmail() {
        isEmail = false;
        etxEmail.setTextColor(Color.RED);
        etxEmail.setHintTextColor(Color.RED);
    }

    /**
     * The rule label under the field returns to its normal colour along with the text.
     */
    private void validPassword() {
        isPassword = true;
        etxPassword.setTextColor(getResources().getColor(R.color.silver));
        etxPassword.setHintTextColor(getResources().getColor(R.color.battleship_grey));
        tvPasswordRule.setTextColor(getResources().getColor(R.color.silver));
    }

    /**
     * The rule label turns red too, so the user can see which requirement failed.
     */
    private void invalidPassword() {
        isPassword = false;
        etxPassword.setTextColor(Color.RED);
        etxPassword.setHintTextColor(Color.RED);
        tvPasswordRule.setTextColor(Color.RED);
    }

    /**
     * Public with a View parameter, the form a layout onClick attribute needs. Each call flips
     * consent, swaps the checkbox image and re-evaluates the save row.
     */
    public void checkPrivacy(View view) {
        if(mCheckPrivacy) {
            mCheckPrivacy = false;
            ivPrivacy.setImageResource(R.drawable.shape_check);
        } else {
            mCheckPrivacy = true;
            ivPrivacy.setImageResource(R.drawable.check_sel);
        }
        validCheck();
    }

    /**
     * Opens the privacy screen without finishing this one, so returning keeps the entered data.
     */
    public void movePrivacy(View view) {
        Intent intent = new Intent(this, PrivacyActivity.class);
        startActivity(intent);
    }


    /**
     * Draws EVERY as selected and AUTO as unselected. It hides the digit-box row, which
     * saveAccountInfo reads only for SIMPLE.
     */
    private void selectEveryLogin() {
        mLoginType = LoginType.EVERY;
        llEveryLogin.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        ivEveryLogin.setImageDrawable(getResources().getDrawable(R.drawable.radio_sel));
        tvEveryLogin.setTextColor(Color.WHITE);

        llSimpleLoginPassword.setVisibility(View.GONE);
        tvSimpleLoginRule.setTextColor(getResources().getColor(R.color.silver));
        llAutoLogin.setBackground(getResources().getDrawable(R.drawable.shape_border_blue));
        ivAutoLogin.setImageDrawable(getResources().getDrawable(R.drawable.radio_nor));
        tvAutoLogin.setTextColor(getResources().getColor(R.color.blue_blue));

        validCheck();
    }

    /**
     * Shows the six digit boxes. Their contents are sent only while this type is selected.
     */
    private void selectSimpleLogin() {
        mLoginType = LoginType.SIMPLE;
        llEveryLogin.setBackground(getResources().getDrawable(R.drawable.shape_border_blue));
        ivEveryLogin.setImageDrawable(getResources().getDrawable(R.drawable.radio_nor));
        tvEveryLogin.setTextColor(getResources().getColor(R.color.blue_blue));

        llSimpleLoginPassword.setVisibility(View.VISIBLE);
        tvSimpleLoginRule.setTextColor(getResources().getColor(R.color.silver));
        llAutoLogin.setBackground(getResources().getDrawable(R.drawable.shape_border_blue));
        ivAutoLogin.setImageDrawable(getResources().getDrawable(R.drawable.radio_nor));
        tvAutoLogin.setTextColor(getResources().getColor(R.color.blue_blue));

        validCheck();
    }

    /**
     * Mirrors selectEveryLogin with the two rows' styles swapped.
     */
    private void selectAutoLogin() {
        mLoginType = LoginType.AUTO;
        llEveryLogin.setBackground(getResources().getDrawable(R.drawable.shape_border_blue));
        ivEveryLogin.setImageDrawable(getResources().getDrawable(R.drawable.radio_nor));
        tvEveryLogin.setTextColor(getResources().getColor(R.color.blue_blue));

        llSimpleLoginPassword.setVisibility(View.GONE);
        tvSimpleLoginRule.setTextColor(getResources().getColor(R.color.silver));
        llAutoLogin.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
        ivAutoLogin.setImageDrawable(getResources().getDrawable(R.drawable.radio_sel));
        tvAutoLogin.setTextColor(Color.WHITE);

        validCheck();
    }

    /**
     * The reply arrives asynchronously through the HttpResponse callback and is logged with its
     * status code before it is handled.
     */
    private void checkDuplicateEmail(String email) {
        HttpApi.checkDuplicateEmail(email, new HttpResponse() {
            @Override
            public void onResponse(int resultCode, String body) {
                Log.d(TAG, "checkDuplicateEmail() resultCode => [" + resultCode + "] " + body);

                // Only HTTP 200 is parsed. Any other status leaves isEmail and the styling as they
                // were.
                if(resultCode == 200) {
                    Gson gson = new Gson();
                    ApiResult result = gson.fromJson(body, ApiResult.class);
                    // The ApiResult flag decides validity. True means the address may be used,
                    // false marks it red.
                    if(result.isResult()) {
                        validEmail();
                        checkLoginStyle();
                        validCheck();
                    } else {
                        invalidEmail();
                        checkLoginStyle();
                        validCheck();
                    }
                }
            }
        });
    }

    /**
     * Both email and password must be valid before the login-method rows respond to taps.
     */
    private void checkLoginStyle() {
        if(isEmail&&isPassword) {
            activateLoginStyle();
        } else {
            inActiveLoginStyle();
        }
    }

    /**
     * Wires taps on the EVERY and AUTO rows to their select methods and draws both rows as
     * unselected. It does not change mLoginType.
     */
    private void activateLoginStyle() {
        llEveryLogin.setBackground(getResources().getDrawable(R.drawable.shape_border_blue));
        llEveryLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectEveryLogin();
            }
        });
        ivEveryLogin.setImageDrawable(getResources().getDrawable(R.drawable.radio_nor));
        tvEveryLogin.setTextColor(getResources().getColor(R.color.blue_blue));

        llAutoLogin.setBackground(getResources().getDrawable(R.drawable.shape_border_blue));
        llAutoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAutoLogin();
            }
        });
        ivAutoLogin.setImageDrawable(getResources().getDrawable(R.drawable.radio_nor));
        tvAutoLogin.setTextColor(getResources().getColor(R.color.blue_blue));
    }

    /**
     * Clearing the chosen type and removing the click listeners keeps the greyed rows from being
     * chosen. The digit-box row is hidden as well.
     */
    private void inActiveLoginStyle() {
        mLoginType = null;
        llEveryLogin.setBackground(getResources().getDrawable(R.drawable.shape_border_silver));
        llEveryLogin.setOnClickListener(null);
        ivEveryLogin.setImageDrawable(getResources().getDrawable(R.drawable.radio_dis));
        tvEveryLogin.setTextColor(getResources().getColor(R.color.silver));

        llSimpleLoginPassword.setVisibility(View.GONE);
        tvSimpleLoginRule.setTextColor(getResources().getColor(R.color.silver));
        llAutoLogin.setBackground(getResources().getDrawable(R.drawable.shape_border_silver));
        llAutoLogin.setOnClickListener(null);
        ivAutoLogin.setImageDrawable(getResources().getDrawable(R.drawable.radio_dis));
        tvAutoLogin.setTextColor(getResources().getColor(R.color.silver));
    }

    /**
     * One focus-loss listener shared by all six digit boxes.
     */
    private View.OnFocusChangeListener simpleLoginFocuChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if(!b) {
                validCheck();
            }
        }
    };

    /**
     * Checks run in order: email, password, login type, then consent. The first failure disables
     * the save row. For example, a valid email and password with AUTO chosen but consent unticked
     * stops at the fourth check and returns false.
     */
    private boolean validCheck() {
        if(!isEmail) {
            disableSaveInfo();
            return false;
        }

        if(!isPassword) {
            disableSaveInfo();
            return false;
        }

        if(mLoginType == null) {
            disableSaveInfo();
            return false;
        }

        if(!mCheckPrivacy) {
            disableSaveInfo();
            return false;
        }

        enableSaveInfo();
        return true;
    }

    /**
     * A new click listener is attached on each call, and the enabled background is swapped in.
     */
    private void enableSaveInfo() {
        llSaveInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAccountInfo();
            }
        });
        llSaveInfo.setBackground(getResources().getDrawable(R.drawable.saveinfo_selector));
    }

    /**
     * Removing the listener is what actually blocks saving; the background only signals it.
     */
    private void disableSaveInfo() {
        llSaveInfo.setOnClickListener(null);
        llSaveInfo.setBackground(getResources().getDrawable(R.drawable.shape_solid_lightblutgrey));
    }

    /**
     * This runs only from the enabled save row, so validCheck has passed and mLoginType is not
     * null here.
     */
    private void saveAccountInfo() {
        Intent intent = new Intent(this, SignupInfoActivity.class);
        intent.putExtra("snstype", mSNSType.getValue());
        intent.putExtra("email", etxEmail.getText().toString());
        intent.putExtra("password", etxPassword.getText().toString());
        intent.putExtra("logintype", mLoginType.getValue());
        // The PIN is the six boxes joined in order: boxes holding 1, 2, 3, 4, 5, 6 give "123456".
        // An empty box adds nothing, so the string can be shorter than six characters.
        if(mLoginType.equals(LoginType.SIMPLE)) {
            StringBuilder sb = new StringBuilder();
            sb.append(etxSimpleLogin1.getText().toString());
            sb.append(etxSimpleLogin2.getText().toString());
            sb.append(etxSimpleLogin3.getText().toString());
            sb.append(etxSimpleLogin4.getText().toString());
            sb.append(etxSimpleLogin5.getText().toString());
            sb.append(etxSimpleLogin6.getText().toString());
            intent.putExtra("simpleloginpassword", sb.toString());
        }
        startActivity(intent);
    }

    /**
     * Posting to the UI thread lets background callbacks call this. Each call builds a new
     * non-cancelable dialog and overwrites mDialog.
     */
    public void startProgressDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new BLifeProgressDialog(SignupAccountActivity.this);
                mDialog.setMessage(msg);
                mDialog.setCancelable(false);
                mDialog.show();
            }
        });
    }

    /**
     * Only the dialog currently held in mDialog is dismissed. The null check covers calls made
     * before any dialog was started.
     */
    public void stopProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
