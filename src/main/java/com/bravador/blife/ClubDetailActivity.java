/*
 * Shows the detail screen of one club, identified by an id passed in the launching intent.
 * getClubInfo asks the server for the club with the current ranking type (TOTAL or TODAY). Its
 * response replaces mClubInfo and fills the title, join button, host-only icons, member count and
 * banner. For joined users it also fills the ranking and notice lists through the two adapters.
 * The join, setting and ranking-header clicks all lead back to getClubInfo, and child screens
 * refresh this screen through onActivityResult. The join and setting handlers read mClubInfo,
 * which is set only by a successful getClubInfo response.
 */
package com.bravador.blife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.databinding.ActivityClubDetailBinding;
import com.bravador.blife.databinding.DialogClubnotiBinding;
import com.bravador.blife.databinding.ListitemClubNotiBinding;
import com.bravador.blife.databinding.ListitemClubdetailRankingBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.Club;
import com.bravador.blife.model.ClubMember;
import com.bravador.blife.model.ClubNoti;
import com.bravador.blife.model.ClubNotiListResult;
import com.bravador.blife.model.ClubRankingType;
import com.bravador.blife.model.ClubResult;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.view.BLifeProgressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Log;

public class ClubDetailActivity extends Activity {

    private final String TAG = ClubDetailActivity.class.getSimpleName();

    /**
     * Intent extra keys: the int club id goes to this screen and to the member and notice screens,
     * and the whole Club object goes to the setting screen (ClubEditActivity reads it back as a
     * Parcelable).
     */
    public static final String EXTRAS_CLUB_ID = "CLUB_ID";
    public static final String EXTRAS_CLUB = "CLUB";

    private ActivityClubDetailBinding binding;
    private BLifeDBManager mDBManager;
    private ClubNotiListAdapter mClubNotiListAdapter;
    private ClubMemberListAdapter mClubMemberListAdapter;

    /**
     * Taken from the intent and defaults to 0 when the extra is absent; every club request uses
     * it.
     */
    private int mClubId;
    private UserInfo mUserInfo;
    /**
     * Last club returned by the server; it stays null until the first successful getClubInfo
     * response and is replaced on each later one.
     */
    private Club mClubInfo;

    /**
     * Request codes that onActivityResult uses to tell which child screen returned.
     */
    public static final int REQUEST_CLUBMEMBER = 1;
    public static final int REQUEST_CLUBWRITE = 2;
    public static final int REQUEST_CLUBSETTING = 3;

    /**
     * Progress dialog; startProgressDialog creates a new instance on every call.
     */
    private BLifeProgressDialog mDialog = null;
    /**
     * Sent with every club info request, so the server's ranking follows this value; the two
     * header clicks switch it.
     */
    private ClubRankingType mClubRankingType = ClubRankingType.TOTAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_club_detail);
        mDBManager = new BLifeDBManager(this);
        // Local user record; its email goes into requests and its id decides host rights and the
        // "me" row in the ranking.
        mUserInfo = mDBManager.getUserInfo();

        binding.ivClubdetailBack.setOnClickListener(v -> {
            finish();
        });

        binding.tvClubdetailJoin.setOnClickListener(v -> {
            joinClub(mClubInfo.getId(), mUserInfo.getEmail());
        });

        // Must be read before getClubInfo runs, since the request is built from it.
        mClubId = getIntent().getIntExtra(EXTRAS_CLUB_ID, 0);
        mClubMemberListAdapter = new ClubMemberListAdapter();
        binding.rvClubdetailRanking.setAdapter(mClubMemberListAdapter);
        mClubNotiListAdapter = new ClubNotiListAdapter();
        binding.rvClubdetailNoti.setAdapter(mClubNotiListAdapter);

        // Initial fetch; the adapters are attached above so the response can fill them.
        getClubInfo();

        binding.ivClubdetailSetting.setOnClickListener(v -> {
            Intent intent = new Intent(ClubDetailActivity.this, ClubSettingActivity.class);
            intent.putExtra(EXTRAS_CLUB, mClubInfo);
            startActivityForResult(intent, REQUEST_CLUBSETTING);
        });

        binding.ivClubdetailWrite.setOnClickListener(v -> {
            Intent intent = new Intent(ClubDetailActivity.this, ClubNotiActivity.class);
            intent.putExtra(EXTRAS_CLUB_ID, mClubId);
            startActivityForResult(intent, REQUEST_CLUBWRITE);
        });

        binding.clClubdetailMembercount.setOnClickListener(v -> {
            Intent intent = new Intent(ClubDetailActivity.this, ClubMemberActivity.class);
            intent.putExtra(EXTRAS_CLUB_ID, mClubId);
            startActivityForResult(intent, REQUEST_CLUBMEMBER);
        });

        // Changing the ranking type does not re-sort locally; the whole club info is fetched again
        // with the new type value.
        binding.tvCludetailRankingheaderTotal.setOnClickListener(v -> {
            mClubRankingType = ClubRankingType.TOTAL;
            getClubInfo();
        });

        binding.tvCludetailRankingheaderToday.setOnClickListener(v -> {
            mClubRankingType = ClubRankingType.TODAY;
            getClubInfo();
        });
    }

    private void getClubInfo() {
        // Today's date, formatted by DateUtil, is sent with the request.
        String todaystring = DateUtil.getDateString(Calendar.getInstance());
        HttpApi.getClubinfo(mClubId, mUserInfo.getEmail(), todaystring, mClubRankingType.getValue(), new HttpResponse() {
            @Override
            public void onResponse(int statusCode, String responsebody) {

                Log.d(TAG, "getClubInfo() 결과 : " + responsebody);
                // On a non-200 status or a false result, nothing on screen changes and no message
                // is shown.
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    ClubResult result = gson.fromJson(responsebody, ClubResult.class);

                    if (result.isResult() == true) {
                        mClubInfo = result.getClubinfo();
                        binding.tvClubdetailTitle.setText(mClubInfo.getName());

                        // joinflag is compared with enum ordinals, so the declaration order of
                        // Club.JoinType must match the numbers the server sends.
                        if (mClubInfo.getJoinflag() == Club.JoinType.NOTJOIN.ordinal()) {
                            binding.tvClubdetailJoin.setVisibility(View.VISIBLE);
                        } else if (mClubInfo.getJoinflag() == Club.JoinType.JOIN.ordinal()) {
                            // Only the host (user id equal to hostid) gets the notice-write and
                            // setting icons.
                            if (mUserInfo.getId() == mClubInfo.getHostid()) {
                                binding.ivClubdetailWrite.setVisibility(View.VISIBLE);
                                binding.ivClubdetailSetting.setVisibility(View.VISIBLE);
                            }

                            binding.tvClubdetailJoin.setVisibility(View.GONE);
                            // Lists are filled only for joined users; a non-member sees the join
                            // button and the lists keep their previous state.
                            displayClubList();
                        }

                        // Member count is the size of the returned member list.
                        binding.tvClubdetailMembercount.setText("회원수 : " + mClubInfo.getClubmemberlist().size());

                        // The banner is loaded only for a non-null, non-empty name; otherwise the
                        // image view keeps what it already shows.
                        if (mClubInfo.getBanner() != null && !mClubInfo.getBanner().equals("")
                        ) {
                            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.greeny_blue)
                                    .showImageOnFail(R.color.greeny_blue).cacheInMemory(true)
                                    .cacheOnDisk(true).considerExifParams(true)
                                    .build();

                            // Full URL is the banner base URL plus the banner name from the
                            // server; the greeny_blue color stands in for an empty URI or a failed
                            // load.
                            ImageLoader.getInstance().displayImage(HttpApi.CLUB_BANNER_URL + mClubInfo.getBanner(), binding.ivClubdetailBanner, options);
                            binding.ivClubdetailBanner.invalidate();
                        }
                    }
                }
            }
        });
    }

    /**
     * Refreshes only the notice list; it is used when the notice-write screen returns, so the
     * ranking is not fetched again.
     */
    private void getClubNotiList() {

        HttpApi.getClubNotiList(mClubId, new HttpResponse() {
            @Override
            public void onResponse(int statusCode, String responsebody) {

                Log.d(TAG, "registerNewClubNoti() 결과 : " + responsebody);
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    ClubNotiListResult result = gson.fromJson(responsebody, ClubNotiListResult.class);

                    if (result.isResult() == true) {

                        // On an empty list the view is hidden, but the adapter keeps its previous
                        // list.
                        if (result.getClubNotiList().size() > 0){
                            mClubNotiListAdapter.setClubNotiList(result.getClubNotiList());
                            mClubNotiListAdapter.notifyDataSetChanged();
                            binding.rvClubdetailNoti.setVisibility(View.VISIBLE);
                        }else {
                            binding.rvClubdetailNoti.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog and posts the join request. On success it fetches the
     * club again, so a joined flag from the server shows the lists and hides the join button. A
     * false result and a non-200 status both end in the same failure toast.
     */
    private void joinClub(int clubid, String email) {
        String todaystring = DateUtil.getDateString(Calendar.getInstance());

        startProgressDialog("클럽을 가입중입니다.");
        HttpApi.joinClub(clubid, email, todaystring, new HttpResponse() {
            @Override
            public void onResponse(int statusCode, String responsebody) {
                // Dismissed first so the dialog closes on every outcome.
                stopProgressDialog();
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    ApiResult result = gson.fromJson(responsebody, ApiResult.class);

                    if (result.isResult() == true) {
                        getClubInfo();
                    } else {
                        Toast.makeText(ClubDetailActivity.this, "클럽 가입을 실패하였습니다.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ClubDetailActivity.this, "클럽 가입을 실패하였습니다.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Ranking headers appear only when there is at least one member. The adapters receive the list
     * instances held by mClubInfo, not copies, and notifyDataSetChanged redraws them.
     */
    private void displayClubList() {
        if (mClubInfo.getClubmemberlist().size() > 0) {
            binding.tvCludetailRankingheaderToday.setVisibility(View.VISIBLE);
            binding.tvCludetailRankingheaderTotal.setVisibility(View.VISIBLE);

            mClubMemberListAdapter.setClubMemberList(mClubInfo.getClubmemberlist());
            mClubMemberListAdapter.notifyDataSetChanged();
        }

        if(mClubInfo.getClubnotilist().size()>0){
            mClubNotiListAdapter.setClubNotiList(mClubInfo.getClubnotilist());
            mClubNotiListAdapter.notifyDataSetChanged();
            binding.rvClubdetailNoti.setVisibility(View.VISIBLE);
        }else {
            binding.rvClubdetailNoti.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a plain Dialog for one notice; the local binding and mDialog here hide the activity
     * fields of the same names, so the progress dialog is not touched.
     */
    public void showClubNotiDialog(ClubNoti noti) {
        final Dialog mDialog = new Dialog(ClubDetailActivity.this);
        DialogClubnotiBinding binding = DialogClubnotiBinding.inflate(LayoutInflater.from(this));

        binding.tvDialogClubnotiTitle.setText(noti.getTitle());
        binding.tvDialogClubnotiContent.setText(noti.getContent());

        binding.llDialogConfirm.setOnClickListener(v -> {
            mDialog.dismiss();
        });

        // Transparent window background lets the layout's own shape show; requestWindowFeature has
        // to come before setContentView, as Android rejects feature requests once content is
        // added.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(binding.getRoot());
        mDialog.setCancelable(true);
        mDialog.show();
    }


    /**
     * resultCode is ignored, so returning from a child screen refreshes even when the user
     * cancelled. Member and setting screens trigger a full club fetch, and the write screen
     * refreshes only the notices.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CLUBMEMBER) {
            getClubInfo();
        } else if (requestCode == REQUEST_CLUBWRITE) {
            getClubNotiList();
        }else if (requestCode == REQUEST_CLUBSETTING){
            getClubInfo();
        }
    }

    /**
     * 클럽회원 List Adapter
     */
    private class ClubMemberListAdapter extends RecyclerView.Adapter<ClubMemberListAdapter.ViewHolder> {

        /**
         * Starts as an empty list so getItemCount is 0 before the first data arrives.
         */
        private List<ClubMember> clubMemberList;

        public ClubMemberListAdapter() {
            clubMemberList = new ArrayList<>();
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged afterwards.
         */
        public void setClubMemberList(List<ClubMember> clubMemberList) {
            this.clubMemberList = clubMemberList;
        }

        public List<ClubMember> getClubMemberList() {
            return clubMemberList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            ListitemClubdetailRankingBinding binding = ListitemClubdetailRankingBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewholder, int position) {
            viewholder.bind(clubMemberList.get(position));
        }

        @Override
        public int getItemCount() {
            return clubMemberList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ListitemClubdetailRankingBinding binding;

            ViewHolder(ListitemClubdetailRankingBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * Number values become text by concatenating with "". Both branches below set the
             * label, background and default image, so a recycled row never keeps the previous
             * member's look. The current user's row gets the visible "me" label, an ice_blue rank
             * cell and the blue default profile. Other rows use INVISIBLE, which keeps the label's
             * space, with white and gray instead.
             */
            void bind(ClubMember member) {
                binding.tvListitemClubdetailRanking.setText(member.getRank() + "");
                binding.tvListitemClubdetailName.setText(member.getUsername());
                binding.tvListitemClubdetailRankvalue.setText(member.getRankvalue() + "");
                binding.tvListitemClubdetailTodayvalue.setText(member.getTodayvalue() + "");

                int defaultprofile;
                if (member.getUserid() == mUserInfo.getId()) {
                    binding.tvListitemClubdetailMe.setVisibility(View.VISIBLE);
                    binding.tvListitemClubdetailRanking.setBackgroundColor(getResources().getColor(R.color.ice_blue));
                    defaultprofile = R.drawable.profile_blue;
                } else {
                    binding.tvListitemClubdetailMe.setVisibility(View.INVISIBLE);
                    binding.tvListitemClubdetailRanking.setBackgroundColor(Color.WHITE);
                    defaultprofile = R.drawable.profile_gray;
                }

                // The chosen default profile image is shown for an empty URI or a failed load, and
                // images are drawn with corner radius 300.
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(defaultprofile)
                        .showImageOnFail(defaultprofile).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(300))
                        .build();

                // URL is the profile base URL plus the member's image path.
                ImageLoader.getInstance().displayImage(HttpApi.PROFILE_IMAGE_URL + member.getImagepath(), binding.ivListitemClubdetailProfile, options);
                binding.ivListitemClubdetailProfile.invalidate();
            }
        }
    }

    /**
     * Club Noti List Adapter
     */
    public class ClubNotiListAdapter extends RecyclerView.Adapter<ClubNotiListAdapter.ViewHolder>{

        /**
         * Empty until setClubNotiList supplies a list.
         */
        private List<ClubNoti> clubNotiList;

        public ClubNotiListAdapter(){
            this.clubNotiList = new ArrayList<>();
        }

        public void setClubNotiList(List<ClubNoti> clubNotiList) {
            this.clubNotiList = clubNotiList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            ListitemClubNotiBinding binding = ListitemClubNotiBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewholder, int position) {
            viewholder.bind(clubNotiList.get(position));
        }

        @Override
        public int getItemCount() {
            return clubNotiList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            ListitemClubNotiBinding binding;
            ViewHolder(ListitemClubNotiBinding binding){
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * The "new" label shows when DateUtil.isAftereDay reports the write date after a
             * cutoff eight days before now; for example, on day 20 of a month the cutoff is day
             * 12.
             */
            void bind(ClubNoti noti){
                Calendar beforecal = Calendar.getInstance();
                beforecal.add(Calendar.DAY_OF_MONTH, -8);

                Calendar resultcal = Calendar.getInstance();
                Date writeDate = DateUtil.getDateFromString(noti.getWritedate());
                resultcal.setTime(writeDate);

                binding.tvListitemClubnotiNew.setVisibility(DateUtil.isAftereDay(resultcal, beforecal) ? View.VISIBLE : View.GONE);

                binding.tvListitemClubnotiTitle.setText(noti.getTitle());
                // For a writedate shaped yyyy-MM-dd, dashes become dots and the first five
                // characters (year and dot) are dropped, leaving MM.dd.
                binding.tvListitemClubnotiWritedate.setText(noti.getWritedate().replaceAll("-", ".").substring(5));

                // The notice is looked up by the holder's position at click time, not the one
                // bound here; NO_POSITION, which occurs while the holder is not attached to data,
                // is skipped.
                binding.getRoot().setOnClickListener(v -> {
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION){
                        ClubNoti noti1 = clubNotiList.get(pos);
                        showClubNotiDialog(noti1);
                    }
                });
            }
        }
    }

    /**
     * Orders members by todayvalue, highest first: 5 against 3 returns -1, so 5 sorts ahead; equal
     * values return 0.
     */
    private Comparator<ClubMember> clubRankingTodayComparator = new Comparator<ClubMember>() {

        @Override
        public int compare(ClubMember item1, ClubMember item2) {
            int result = 0;
            int leftvalue = item1.getTodayvalue();
            int rightvalue = item2.getTodayvalue();
            if (leftvalue == rightvalue) {
                result = 0;
            } else if (leftvalue < rightvalue) {
                result = 1;
            } else {
                result = -1;
            }

            return result;
        }
    };

    /**
     * Same descending order as above, but on rankvalue.
     */
    private Comparator<ClubMember> clubRankingTotalComparator = new Comparator<ClubMember>() {

        @Override
        public int compare(ClubMember item1, ClubMember item2) {
            int result = 0;
            int leftvalue = item1.getRankvalue();
            int rightvalue = item2.getRankvalue();
            if (leftvalue == rightvalue) {
                result = 0;
            } else if (leftvalue < rightvalue) {
                result = 1;
            } else {
                result = -1;
            }

            return result;
        }
    };

    /**
     * Posts to the UI thread, so it can be called from any thread; the dialog is non-cancelable,
     * so only stopProgressDialog closes it.
     */
    private void startProgressDialog(String msg) {

        final String prMsg = msg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new BLifeProgressDialog(ClubDetailActivity.this);
                mDialog.setMessage(prMsg);
                mDialog.setCancelable(false);
                mDialog.show();
            }
        });
    }

    /**
     * Also runs on the UI thread and does nothing when no dialog is showing, so a second call has
     * no effect.
     */
    private void stopProgressDialog() {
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
