/*
 * Edits a club's name and banner image. The Club comes from the launching intent, and its name and
 * any existing banner are shown first. A new image can be picked through
 * SelectProfileImageActivity, and its URI is kept for upload. A text watcher enables the register
 * button only while the name is non-empty. editClub sends the updated Club and picked URI, then
 * returns RESULT_OK and finishes on success or shows a toast and stays.
 */
package com.bravador.blife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bravador.blife.databinding.ActivityClubEditBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.Club;
import com.bravador.blife.view.BLifeProgressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.net.HttpURLConnection;

import org.apache.log4j.Log;

public class ClubEditActivity extends Activity {

    private final String TAG = ClubEditActivity.class.getSimpleName();
    /**
     * Request code for the image picker screen.
     */
    protected static final int CAMERA_REQUEST = 2;

    private ActivityClubEditBinding binding;
    private Club mClubInfo;
    /**
     * URI string of the newly picked image; it stays null when no new image was chosen and is
     * passed to editClub as is.
     */
    private String mBannerUri;

    private BLifeProgressDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_club_edit);

        // Expects a Club Parcelable under EXTRAS_CLUB and uses it below without a null check.
        mClubInfo = getIntent().getParcelableExtra(ClubDetailActivity.EXTRAS_CLUB);

        binding.ivClubeditBack.setOnClickListener(v -> {
            finish();
        });

        binding.etxClubeditName.setText(mClubInfo.getName());
        if (mClubInfo.getBanner() != null && !mClubInfo.getBanner().equals("")
        ) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.greeny_blue)
                    .showImageOnFail(R.color.greeny_blue).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .build();

            ImageLoader.getInstance().displayImage(HttpApi.CLUB_BANNER_URL + mClubInfo.getBanner(), binding.ivClubeditPhoto, options);
            binding.ivClubeditPhoto.invalidate();
            // When a banner exists, the image view replaces the empty photo placeholder.
            binding.ivClubeditPhoto.setVisibility(View.VISIBLE);
            binding.clClubeditPhotoview.setVisibility(View.GONE);
        }

        binding.clClubeditPhoto.setOnClickListener(v -> {
            Intent intent = new Intent(ClubEditActivity.this, SelectProfileImageActivity.class);
            startActivityForResult(intent, CAMERA_REQUEST);
        });


        /***************************************
         * Text Watch
         ***************************************/
        binding.etxClubeditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the name on every change so the register button tracks the field.
                checkValid();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Starts enabled whatever the prefilled name is; checkValid first runs only after the name
        // is edited.
        binding.tvClubeditRegister.setTextColor(Color.WHITE);
        binding.tvClubeditRegister.setOnClickListener(v -> {
            editClub();

        });
    }

    private boolean isValid() {
        return binding.etxClubeditName.getText().length() != 0;
    }

    /**
     * Disables the button by changing its color and removing its click listener, not by
     * setEnabled.
     */
    private void checkValid() {
        if (isValid()) {
            binding.tvClubeditRegister.setTextColor(Color.WHITE);
            binding.tvClubeditRegister.setOnClickListener(v -> {
                editClub();
            });
        } else {
            binding.tvClubeditRegister.setTextColor(getResources().getColor(R.color.text_content_gray));
            binding.tvClubeditRegister.setOnClickListener(null);
        }
    }

    private void editClub() {
        // The name is written into mClubInfo before the request, so the object holds it even if
        // the update fails.
        mClubInfo.setName(binding.etxClubeditName.getText().toString());

        startProgressDialog("클럽 정보를 수정중입니다...");
        HttpApi.editClub(mClubInfo, mBannerUri, new HttpResponse() {
            @Override
            public void onResponse(int statusCode, String responseBody) {
                Log.e(TAG, "editClub() 결과 : " + responseBody);
                // Dismissed before the status is checked so the dialog closes on every outcome.
                stopProgressDialog();
                if (statusCode == HttpURLConnection.HTTP_OK) {

                    Gson gson = new Gson();
                    ApiResult result = gson.fromJson(responseBody, ApiResult.class);

                    if (result.isResult() == true) {
                        // RESULT_OK tells the caller the club changed.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(ClubEditActivity.this, "클럽 수정을 실패하였습니다.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ClubEditActivity.this, "클럽 수정을 실패하였습니다.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST) {

            if (resultCode == RESULT_OK) {
                // The picker returns its image as a Uri under the "PICURI" extra.
                Uri pictureUri = (Uri) data.getExtras().get("PICURI");

                // Corner radius is 5dp converted to pixels; at display density 2.0 that is 10 px,
                // and the add drawable is shown for an empty URI or a failed load.
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.add)
                        .showImageOnFail(R.drawable.add).cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())))
                        .build();

                ImageLoader.getInstance().displayImage(pictureUri.toString(), binding.ivClubeditPhoto, options);
                // Kept as a string for editClub to upload.
                mBannerUri = pictureUri.toString();
                binding.ivClubeditPhoto.setVisibility(View.VISIBLE);
                binding.clClubeditPhotoview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates and shows a new non-cancelable progress dialog on the UI thread.
     */
    public void startProgressDialog(String msg) {

        final String prMsg = msg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new BLifeProgressDialog(ClubEditActivity.this);
                mDialog.setMessage(prMsg);
                mDialog.setCancelable(false);
                mDialog.show();
            }
        });
    }

    /**
     * Dismisses on the UI thread only when a dialog is showing.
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
