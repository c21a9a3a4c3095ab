/*
 * Lists the members of one club and lets the club's host remove other members through a confirm
 * dialog. It can also share an invite link for the club. The club id arrives as an intent extra.
 * The signed-in user is read from the local database, and the member list comes from a club info
 * request for today's date with the total ranking type. Each successful removal triggers the same
 * club info request again, which rebuilds the list. Each row decides whether to show a delete
 * button by comparing the viewer's id with the club's host id and the row's member id.
 */
package com.bravador.blife;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.databinding.ActivityClubMemberBinding;
import com.bravador.blife.databinding.ListitemClubmemberBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.Club;
import com.bravador.blife.model.ClubMember;
import com.bravador.blife.model.ClubRankingType;
import com.bravador.blife.model.ClubResult;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.view.BLifeDialog;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Log;

public class ClubMemberActivity extends Activity {
    private final String TAG = ClubMemberActivity.class.getSimpleName();
    private ActivityClubMemberBinding binding;

    private BLifeDBManager mDBManager = null;
    private UserInfo mUserInfo = null;

    private ClubMemberListAdapter mClubMemberListAdapter = null;

    /**
     * Taken from the launching intent; 0 when the extra is missing.
     */
    private int mClubId;                // 클럽 ID
    /**
     * Set only after a successful club info reply; it stays null before that.
     */
    private Club mClubInfo;             // 클럽 정보


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_club_member);

        mDBManager = new BLifeDBManager(this);
        // Must be loaded before getClubInfo, which sends the user's email, and before any row
        // binds, since bind compares ids with this user.
        mUserInfo = mDBManager.getUserInfo();

        mClubMemberListAdapter = new ClubMemberListAdapter();
        binding.rvClubmemberList.setAdapter(mClubMemberListAdapter);

        // Uses the same extra key that ClubHomeActivity writes when it opens club detail.
        mClubId = getIntent().getIntExtra(ClubDetailActivity.EXTRAS_CLUB_ID, 0);
        getClubInfo();

        binding.ivClubmemberBack.setOnClickListener(v -> finish());

        // 멤버 초대
        binding.llClubmemberInvite.setOnClickListener(v -> {
            // Builds a Firebase Dynamic Link whose deep link carries mClubId as the clubid query
            // parameter, with Android parameters for this app's package and iOS parameters. The
            // link is built locally, not shortened through a network call.
            Uri dynamicLinkUri = FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse("https://www.app.example/club?clubid=" + mClubId))
                    .setDomainUriPrefix("https://links.example")
                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(getPackageName())
                            .build())
                    .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.ios").build())
                    .buildDynamicLink().getUri();

            // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app that can
            // share the link text.
            Intent msg = new Intent();
            msg.setAction(Intent.ACTION_SEND);
            msg.putExtra(Intent.EXTRA_TEXT, dynamicLinkUri.toString());
            msg.setType("text/plain");
            startActivity(Intent.createChooser(msg, "공유(지역화)"));
        });
    }


    /**
     * 클럽 정보 조회
     */
    private void getClubInfo() {
        // Today's date, formatted by DateUtil, goes with the request together with the total
        // ranking type.
        String date = DateUtil.getDateString(Calendar.getInstance());

        HttpApi.getClubinfo(mClubId, mUserInfo.getEmail(), date, ClubRankingType.TOTAL.getValue(), new HttpResponse() {
            @Override
            public void onResponse(int code, String result) {
                Log.d(TAG, "getClubInfo() 결과 : " + result);

                if (code == 200) {
                    Gson gson = new Gson();
                    ClubResult mClubResult = gson.fromJson(result, ClubResult.class);

                    // A 200 reply whose result flag is false changes nothing. On success the club
                    // is kept in mInfo and its embedded member list feeds the adapter.
                    if (mClubResult.isResult()) {
                        mClubInfo = mClubResult.getClubinfo();

                        displayClubMemberList(mClubInfo.getClubmemberlist(), mClubInfo);
                    }
                }
            }
        });
    }


    /**
     * 클럽 멤버 리스트 세팅
     *
     * @param memberList : 멤버 리스트
     */
    private void displayClubMemberList(List<ClubMember> memberList, Club clubInfo) {
        // An empty member list returns early, so the adapter keeps the rows it held before.
        if (memberList.size() == 0) return;

        // The member list and club are handed over together, because each row's bind needs the
        // club's host id.
        mClubMemberListAdapter.setClubInfo(memberList, clubInfo);
        mClubMemberListAdapter.notifyDataSetChanged();
    }


    /**
     * 멤버 탈퇴 여부 선택 팝업 다이얼로그
     *
     * @param clubId : 클럽 ID
     * @param userId : 유저 ID
     */
    private void showDeleteClubMember(int clubId, int userId) {
        // "No" only dismisses the dialog; "Yes" dismisses it first and then sends the delete
        // request for the chosen club and user.
        BLifeDialog.show(
                ClubMemberActivity.this,
                "회원 탈퇴",
                "선택한 회원을 탈퇴시키겠습니까?",
                getString(R.string.common_no), view -> BLifeDialog.dismiss(),
                getString(R.string.common_yes),
                view -> {
                    BLifeDialog.dismiss();

                    deleteMember(clubId, userId);
                });
    }


    /**
     * 멤버 탈퇴
     *
     * @param clubId : 클럽 ID
     * @param userId : 유저 ID
     */
    private void deleteMember(int clubId, int userId) {
        // On a 200 reply whose result flag is true, the club info is fetched again, so the list is
        // rebuilt from the server instead of being edited locally.
        HttpApi.deleteClubMember(clubId, userId, new HttpResponse() {
            @Override
            public void onResponse(int code, String result) {
                Log.d(TAG, "deleteMember() 결과 : " + result);

                if (code == 200) {
                    Gson gson = new Gson();
                    ApiResult mApiResult = gson.fromJson(result, ApiResult.class);

                    if (mApiResult.isResult()) {
                        getClubInfo();
                    }
                }
            }
        });
    }


    /**
     * [클럽 멤버] 리스트 아답터
     */
    private class ClubMemberListAdapter extends RecyclerView.Adapter<ClubMemberListAdapter.ViewHolder> {
        private List<ClubMember> clubMemberList = new ArrayList<>();
        /**
         * Null until setClubInfo runs; bind dereferences it, but getItemCount is 0 until then, so
         * no row binds while it is null.
         */
        private Club clubInfo = null;


        /**
         * 클럽 멤버 리스트 세팅
         *
         * @param clubMemberList : 클럽 멤버 리스트 정보
         * @param clubInfo       : 클럽 정보
         */
        public void setClubInfo(List<ClubMember> clubMemberList, Club clubInfo) {
            this.clubMemberList = clubMemberList;
            this.clubInfo = clubInfo;
        }


        @NonNull
        @Override
        public ClubMemberListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListitemClubmemberBinding binding = ListitemClubmemberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding);
        }


        @Override
        public void onBindViewHolder(@NonNull ClubMemberListAdapter.ViewHolder holder, int position) {
            holder.bind(clubMemberList.get(position));
        }


        @Override
        public int getItemCount() {
            return clubMemberList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            ListitemClubmemberBinding binding;

            ViewHolder(ListitemClubmemberBinding binding) {
                super(binding.getRoot());

                this.binding = binding;
            }


            /**
             * 멤버 정보를 화면에 세팅
             *
             * @param clubMemberInfo : 클럽 멤버 정보
             */
            void bind(ClubMember clubMemberInfo) {
                binding.tvListitemClubmemberName.setText(clubMemberInfo.getUsername());     // 멤버명

                // 프로필 이미지
                int defaultProfile = 0;
                // The viewer's own row gets the blue default avatar and every other member the
                // gray one; it is used when the image URI is empty or the load fails.
                if (clubMemberInfo.getUserid() == mUserInfo.getId())
                    defaultProfile = R.drawable.profile_blue;
                else
                    defaultProfile = R.drawable.profile_gray;

                // The rounded displayer is given a fixed 300 px corner radius, unlike the dp-based
                // banner radius on the club home screen.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(defaultProfile)
                        .showImageOnFail(defaultProfile)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(300))
                        .build();

                // The profile URL is the profile image base plus the member's image path, loaded
                // with the chosen default and cached in memory and on disk.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(HttpApi.PROFILE_IMAGE_URL + clubMemberInfo.getImagepath(), binding.ivListitemClubmemberProfile, options);
                binding.ivListitemClubmemberProfile.invalidate();


                // 방장인 경우 리스트 멤버 삭제하기 위한 버튼 활성화
                if (clubInfo.getHostid() == mUserInfo.getId() && clubMemberInfo.getUserid() != mUserInfo.getId()) {
                    binding.ivListitemClubmemberDelete.setVisibility(View.VISIBLE);

                    // The lambda captures this row's club id and member id at bind time, so a
                    // recycled view always deletes the member it currently shows.
                    binding.ivListitemClubmemberDelete.setOnClickListener(view -> showDeleteClubMember(clubInfo.getId(), clubMemberInfo.getUserid()));
                } else {
                    // 재사용된 뷰에 남은 삭제 버튼 숨김
                    binding.ivListitemClubmemberDelete.setVisibility(View.GONE);
                    // Clearing the listener as well as hiding the button keeps a recycled view
                    // from holding a delete action for the member it showed before.
                    binding.ivListitemClubmemberDelete.setOnClickListener(null);
                }
            }
        }
    }
}
