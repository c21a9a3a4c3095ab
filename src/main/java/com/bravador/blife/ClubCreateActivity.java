/*
 * Collects a club name and an optional banner image, then sends them to the server to create a
 * club hosted by the stored user. checkValid runs on each text change, and the register button is
 * colored and clickable only while the name field is non-empty. The photo area opens
 * SelectProfileImageActivity; the URI it returns is previewed and kept in mBannerUri for the
 * request. A progress dialog is shown for the length of the HTTP call. A successful API result
 * finishes the screen with RESULT_OK, and any other status or a false result shows a toast and
 * keeps the screen open.
 */
package com.bravador.blife;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.databinding.ActivityClubCreateBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.Club;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.view.BLifeProgressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;

import org.apache.log4j.Log;

public class ClubCreateActivity extends Activity {

    /**
     * Request code that identifies the image picker's result in onActivityResult.
     */
    protected static final int CAMERA_REQUEST = 2;

    private final String TAG = ClubCreateActivity.class.getSimpleName();

    private BLifeDBManager mDBManager;
    private ActivityClubCreateBinding binding;
    private UserInfo mUserInfo;
    private BLifeProgressDialog mDialog = null;
    /**
     * Stays null until an image is picked, so createClub passes null when the user picks no
     * banner.
     */
    private String mBannerUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_club_create);

        mDBManager = new BLifeDBManager(this);
        // Read once on create; its id becomes the host id of the new club.
        mUserInfo = mDBManager.getUserInfo();

        binding.ivClubcreateBack.setOnClickListener(view -> finish());

        binding.clClubcreatePhoto.setOnClickListener(view -> {
            // The picked image comes back in onActivityResult under CAMERA_REQUEST.
            startActivityForResult(new Intent(this, SelectProfileImageActivity.class), CAMERA_REQUEST);
        });

        binding.etxClubcreateName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, so the button state follows the current text,
                // including after the field is cleared.
                checkValid();
            }

            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean isValid() {
        // Any non-empty text counts as valid, whitespace included.
        return binding.etxClubcreateName.getText().length() != 0;
    }

    private void checkValid() {
        if (isValid()) {
            binding.tvClubcreateRegister.setTextColor(getResources().getColor(R.color.greeny_blue));
            // The listener is attached only in the valid state and set to null otherwise, so the
            // text color and clickability always change together.
            binding.tvClubcreateRegister.setOnClickListener(view -> createClub());
        } else {
            binding.tvClubcreateRegister.setTextColor(getResources().getColor(R.color.text_content_gray));
            binding.tvClubcreateRegister.setOnClickListener(null);
        }
    }

    private void createClub() {
        Club club = new Club();
        club.setName(binding.etxClubcreateName.getText().toString());
        club.setHostid(mUserInfo.getId());
        // The current local time, formatted by DateUtil, is sent as the creation date.
        String date = DateUtil.getDateString(Calendar.getInstance());

        // The dialog is shown before the call, and the callback dismisses it first, whatever the
        // status.
        startProgressDialog("클럽을 생성중입니다...");
        HttpApi.createClub(club, mBannerUri, date, new HttpResponse() {
            @Override
            public void onResponse(int statusCode, String response) {
                Log.e(TAG, "틀럽 생성 결과 : " + response);
                stopProgressDialog();
                if (statusCode == 200) {
                    // A 200 status alone is not success; the result flag in the JSON body decides.
                    ApiResult apiResult = new Gson().fromJson(response, ApiResult.class);
                    if (apiResult.isResult()) {
                        // Tells the calling screen that a club was created.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(ClubCreateActivity.this, "클럽 생성을 실패하였습니다." , Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ClubCreateActivity.this, "클럽 생성을 실패하였습니다." , Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // The picked image's URI is read from the PICURI extra.
            Uri uri = (Uri) data.getExtras().get("PICURI");
            // Converts 5 dp to pixels for the corner radius, which gives 10 px at a density of
            // 2.0.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.add)
                    .showImageOnFail(R.drawable.add)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())))
                    .build();
            ImageLoader.getInstance().displayImage(uri.toString(), binding.ivClubcreatePhoto, options);
            // Saved as a string for the later create request; a second pick overwrites it.
            mBannerUri = uri.toString();
            // Replaces the placeholder view with the preview image.
            binding.ivClubcreatePhoto.setVisibility(View.VISIBLE);
            binding.clClubcreatePhotoview.setVisibility(View.GONE);
        }
    }

    public void startProgressDialog(String message) {
        // runOnUiThread lets callers on other threads use this method too.
        runOnUiThread(() -> {
            // Each call creates a new dialog and replaces the reference, so stopProgressDialog
            // only dismisses the latest one.
            mDialog = new BLifeProgressDialog(ClubCreateActivity.this);
            mDialog.setMessage(message);
            mDialog.setCancelable(false);
            mDialog.show();
        });
    }

    public void stopProgressDialog() {
        runOnUiThread(() -> {
            // The null and isShowing checks make a stop without a prior start, or a repeated stop,
            // do nothing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        });
    }
}
