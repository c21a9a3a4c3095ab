/*
 * Shows two switchable club lists: the clubs the signed-in user has joined, and every club or a
 * search result. It opens other screens from them. It loads the local user first, because the
 * joined-club request is keyed by that user's email. Each list has its own RecyclerView adapter,
 * and a successful server reply replaces the adapter's whole list. Panel taps, a finished
 * club-detail screen and a successful club creation each trigger a reload. Tapping a row opens the
 * club detail screen for that row's club id.
 */
package com.bravador.blife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.databinding.ActivityClubHomeBinding;
import com.bravador.blife.databinding.ListitemAllclubBinding;
import com.bravador.blife.databinding.ListitemMyclubBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.Club;
import com.bravador.blife.model.ClubListResult;
import com.bravador.blife.model.UserInfo;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ClubHomeActivity extends Activity {
    private final String TAG = ClubHomeActivity.class.getSimpleName();
    private ActivityClubHomeBinding binding;

    /**
     * Request codes that onActivityResult uses to tell a returning detail screen from a returning
     * create screen.
     */
    public final int REQUEST_CLUBDETAIL = 1;
    public final int REQUEST_CREATECLUB = 2;

    private Dialog createClubDialog = null;

    private BLifeDBManager mDBManager = null;
    /**
     * Loaded once in onCreate; only its email is read here, as the key for the joined-club query.
     */
    private UserInfo mUserInfo = null;

    /**
     * Both adapters are created before any request is sent, so a callback always has an adapter to
     * fill.
     */
    private MyClubListAdapter mMyClubListAdapter = null;
    private AllClubListAdapter mAllClubListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database read must come before getMyClubList at the end of onCreate, which
        // dereferences mUserInfo.
        mDBManager = new BLifeDBManager(this);
        mUserInfo = mDBManager.getUserInfo();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_club_home);

        mMyClubListAdapter = new MyClubListAdapter();
        binding.rcvClubhomeMyclub.setAdapter(mMyClubListAdapter);

        mAllClubListAdapter = new AllClubListAdapter();
        binding.rvClubhomeAllclublist.setAdapter(mAllClubListAdapter);

        // Home just closes this screen and returns to whatever started it, while the tracker and
        // scale buttons open a new screen and then close this one.
        binding.ivClubhomeMenuHome.setOnClickListener(listener -> finish());
        binding.ivClubhomeMenuTracker.setOnClickListener(listener -> moveTrackerActivity());
        binding.ivClubhomeMenuScale.setOnClickListener(listener -> moveScaleActivity());

        // Switching to the joined-club panel hides the other panel and refetches every time, so
        // the list reflects the latest server state rather than a cached copy.
        binding.tvClubhomeMenuMyclub.setOnClickListener(listener -> {
            binding.clClubhomeMyclub.setVisibility(View.VISIBLE);
            binding.clClubhomeClublist.setVisibility(View.GONE);

            getMyClubList();
        });

        // Mirror of the joined-club tab: show the all-club panel, hide the other, and refetch the
        // full list, which also replaces any search result shown there.
        binding.tvClubhomeMenuClublist.setOnClickListener((listener -> {
            binding.clClubhomeClublist.setVisibility(View.VISIBLE);
            binding.clClubhomeMyclub.setVisibility(View.GONE);

            getAllClubList();
        }));

        // Started for a result so onActivityResult can refresh both lists only when creation
        // reports RESULT_OK.
        binding.clClubhomeCreateclub.setOnClickListener(v -> {
            startActivityForResult(new Intent(ClubHomeActivity.this, ClubCreateActivity.class), REQUEST_CREATECLUB);
        });

        binding.ivClubhomeSearchclub.setOnClickListener(v -> {
            searchClub();
        });


        // Only the joined-club list is requested at start; the all-club list stays empty until its
        // tab is tapped, a search runs, or a child screen returns.
        getMyClubList();
    }


    /**
     * 내가 가입한 클럽 리스트 조회
     */
    private void getMyClubList() {
        // The list is updated only when the HTTP code is 200 and the parsed body's result flag is
        // true; any other reply leaves the current list as it was.
        HttpApi.getMyClubList(mUserInfo.getEmail(), new HttpResponse() {
            @Override
            public void onResponse(int code, String result) {
                if (code == 200) {
                    Gson gson = new Gson();
                    // Gson maps the JSON body onto ClubListResult, whose result flag and club list
                    // drive the display.
                    ClubListResult mClubListResult = gson.fromJson(result, ClubListResult.class);

                    if (mClubListResult.isResult()) {
                        List<Club> myClubList = mClubListResult.getClubList();

                        displayMyClubList(myClubList);
                    }
                }
            }
        });
    }


    /**
     * 전체 클럽 리스트 조회
     */
    private void getAllClubList() {
        // Same parse-and-check flow as getMyClubList, but with no user key, and the list goes to
        // the all-club adapter.
        HttpApi.getAllClubList(new HttpResponse() {
            @Override
            public void onResponse(int code, String result) {
                if (code == 200) {
                    Gson gson = new Gson();
                    ClubListResult mClubListResult = gson.fromJson(result, ClubListResult.class);

                    if (mClubListResult.isResult()) {
                        List<Club> allClubList = mClubListResult.getClubList();

                        displayAllClubList(allClubList);
                    }
                }
            }
        });
    }


    /**
     * [내가 가입한 클럽] 리스트 화면 세팅
     *
     * @param myClubList : 내가 가입한 클럽 리스트
     */
    private void displayMyClubList(List<Club> myClubList) {
        // The adapter takes the given list reference as is, and a full dataset change redraws
        // every row.
        mMyClubListAdapter.setMyClubList(myClubList);
        mMyClubListAdapter.notifyDataSetChanged();
    }


    /**
     * [전체 클럽] 리스트 화면 세팅
     *
     * @param allClubList : 전체 클럽 리스트
     */
    private void displayAllClubList(List<Club> allClubList) {
        mAllClubListAdapter.setAllClubList(allClubList);
        mAllClubListAdapter.notifyDataSetChanged();
    }


    /**
     * Tracker 화면으로 이동
     */
    private void moveTrackerActivity() {
        // Calling finish after starting the tracker screen keeps this club screen out of the back
        // stack.
        startActivity(new Intent(ClubHomeActivity.this, TrackerActivity.class));
        finish();
    }


    /**
     * Scale 화면으로 이동
     */
    private void moveScaleActivity() {
        startActivity(new Intent(ClubHomeActivity.this, ScaleActivity.class));
        finish();
    }


    /**
     * ClubDetail 화면으로 이동
     *
     * @param clubId : 클럽 ID
     */
    private void moveClubDetailActivity(int clubId) {
        Intent intent = new Intent(ClubHomeActivity.this, ClubDetailActivity.class);
        // ClubDetailActivity reads the club id from this extra key.
        intent.putExtra(ClubDetailActivity.EXTRAS_CLUB_ID, clubId);
        startActivityForResult(intent, REQUEST_CLUBDETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A return from club detail refreshes both lists whatever the result code, since
        // membership may have changed there; a return from club creation refreshes only on
        // RESULT_OK.
        if (requestCode == REQUEST_CLUBDETAIL) {
            getMyClubList();
            getAllClubList();
        } else if (requestCode == REQUEST_CREATECLUB) {
            if (resultCode == Activity.RESULT_OK) {
                getMyClubList();
                getAllClubList();
            }
        }
    }


    /**
     * 검색어로 클럽 리스트 조회
     */
    private void searchClub() {
        // Only a zero-length query is rejected, with a toast and focus back on the field; a query
        // of spaces is sent to the server.
        if (binding.etxClubhomeSearchclub.getText().length() == 0) {
            Toast.makeText(ClubHomeActivity.this, "검색어를 입력하여 주세요.", Toast.LENGTH_SHORT).show();
            binding.etxClubhomeSearchclub.requestFocus();

            return;
        }

        // Search results go into the all-club adapter and replace its list, but the panel
        // visibility is not changed, so they show only if the all-club panel is already visible.
        HttpApi.searchClub(binding.etxClubhomeSearchclub.getText().toString(), new HttpResponse() {
            @Override
            public void onResponse(int code, String result) {
                if (code == 200) {
                    Gson gson = new Gson();
                    ClubListResult mClubListResult = gson.fromJson(result, ClubListResult.class);

                    if (mClubListResult.isResult()) {
                        List<Club> allClubList = mClubListResult.getClubList();

                        displayAllClubList(allClubList);
                    }
                }
            }
        });
    }


    /**
     * [내가 가입한 클럽] 리스트 아답터
     */
    private class MyClubListAdapter extends RecyclerView.Adapter<MyClubListAdapter.ViewHolder> {
        /**
         * Starts empty so getItemCount returns 0 and nothing binds before the first reply arrives.
         */
        private List<Club> myClubList = new ArrayList<>();


        /**
         * 내가 가입한 클럽 리스트 세팅
         *
         * @param myClubList : 내가 가입한 클럽 리스트
         */
        public void setMyClubList(List<Club> myClubList) {
            // Replaces the reference without copying; the caller must follow with a notify call
            // for the change to show.
            this.myClubList = myClubList;
        }


        @NonNull
        @Override
        public MyClubListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListitemMyclubBinding binding = ListitemMyclubBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            return new ViewHolder(binding);
        }


        @Override
        public void onBindViewHolder(@NonNull MyClubListAdapter.ViewHolder holder, int position) {
            holder.bind(myClubList.get(position));
        }


        @Override
        public int getItemCount() {
            return myClubList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            ListitemMyclubBinding binding;

            ViewHolder(ListitemMyclubBinding binding) {
                super(binding.getRoot());

                this.binding = binding;

                binding.getRoot().setOnClickListener(view -> {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // re-laid out, so the click is ignored then instead of indexing the list with
                    // -1.
                    int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        // The club is looked up by position in the adapter's current list, so the
                        // opened club matches the row as it is now, even after the list was
                        // replaced.
                        Club clubInfo = myClubList.get(position);

                        moveClubDetailActivity(clubInfo.getId());
                    }
                });
            }


            /**
             * 클럽 정보를 화면에 세팅
             *
             * @param clubInfo : 클럽 정보
             */
            void bind(Club clubInfo) {
                binding.tvListitemMyclubName.setText(clubInfo.getName());     // 클럽명

                // 클럽 배너 이미지
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.shape_solid_greenyblue)
                        .showImageOnFail(R.drawable.shape_solid_greenyblue)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())))
                        .build();

                // The banner URL is the fixed banner base plus the club's banner name; a load
                // failure shows the solid placeholder drawable. The corner radius is 5 dp
                // converted to pixels, for example 15 px at a density of 3.0. Images are cached in
                // memory and on disk, so rebinding a row does not refetch the banner.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(HttpApi.CLUB_BANNER_URL + clubInfo.getBanner(), binding.ivListitemMyclubBanner, options);
                binding.ivListitemMyclubBanner.invalidate();
            }
        }
    }


    /**
     * [전체] 클럽 리스트 아답터
     */
    private class AllClubListAdapter extends RecyclerView.Adapter<AllClubListAdapter.ViewHolder> {
        /**
         * Same lifecycle as the joined-club list: empty until the first successful reply, then
         * replaced wholesale by setAllClubList.
         */
        private List<Club> allClubList = new ArrayList<>();


        /**
         * 전체 클럽 리스트 세팅
         *
         * @param allClubList : 전체 클럽 리스트
         */
        public void setAllClubList(List<Club> allClubList) {
            // Used by both the full-list fetch and the search result, so whichever reply arrives
            // last decides what the panel shows.
            this.allClubList = allClubList;
        }


        @NonNull
        @Override
        public AllClubListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListitemAllclubBinding binding = ListitemAllclubBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            return new ViewHolder(binding);
        }


        @Override
        public void onBindViewHolder(@NonNull AllClubListAdapter.ViewHolder holder, int position) {
            holder.bind(allClubList.get(position));
        }


        @Override
        public int getItemCount() {
            return allClubList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            ListitemAllclubBinding binding;

            ViewHolder(ListitemAllclubBinding binding) {
                super(binding.getRoot());

                this.binding = binding;

                // Same NO_POSITION guard as the joined-club rows, here reading from allClubList.
                binding.getRoot().setOnClickListener(view -> {
                    int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        Club clubInfo = allClubList.get(position);

                        moveClubDetailActivity(clubInfo.getId());
                    }
                });
            }


            /**
             * 클럽 정보를 화면에 세팅
             *
             * @param clubInfo : 클럽 정보
             */
            void bind(Club clubInfo) {
                binding.tvListitemAllclubName.setText(clubInfo.getName());     // 클럽명

                // 클럽 배너 이미지
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.shape_solid_greenyblue)
                        .showImageOnFail(R.drawable.shape_solid_greenyblue)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())))
                        .build();

                // Same banner loading as the joined-club rows, with the same placeholder, 5 dp
                // corner radius and caching, but into this row's banner view.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(HttpApi.CLUB_BANNER_URL + clubInfo.getBanner(), binding.ivListitemAllclubBanner, options);
                binding.ivListitemAllclubBanner.invalidate();
            }
        }
    }
}
