/*
 * Club settings screen that takes the Club parcelable from its intent and, from the edit row,
 * starts ClubEditActivity with that same club under the same extra key.
 */
package com.bravador.blife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.bravador.blife.databinding.ActivityClubSettingBinding;
import com.bravador.blife.model.Club;

public class ClubSettingActivity extends Activity {
    private ActivityClubSettingBinding binding;
    private Club mClubInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_club_setting);
        // Null when the intent lacks the extra; it is forwarded unchanged either way.
        mClubInfo = getIntent().getParcelableExtra(ClubDetailActivity.EXTRAS_CLUB);

        binding.ivClubsettingBack.setOnClickListener(v -> finish());
        binding.llClubsettingEditclub.setOnClickListener(v-> {
            Intent intent = new Intent(ClubSettingActivity.this, ClubEditActivity.class);
            intent.putExtra(ClubDetailActivity.EXTRAS_CLUB, mClubInfo);
            startActivity(intent);
        });
    }
}
