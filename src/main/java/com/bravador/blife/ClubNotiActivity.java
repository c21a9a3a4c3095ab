/*
 * Shows a club's notices in a list and lets the user add, view, edit and delete them through
 * HttpApi. onCreate reads the club id from the intent, loads the stored user, wires the back
 * button and the text watchers, then fetches the list. Create, edit and delete each get back a
 * ClubNotiListResult. On success, its list replaces the adapter's list, followed by
 * notifyDataSetChanged. Item taps open a read-only dialog, long presses open an edit dialog, and
 * the delete icon opens a confirmation; each of these leads to the activity's server methods.
 */
package com.bravador.blife;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.databinding.ActivityClubNotiBinding;
import com.bravador.blife.databinding.DialogClubnotiBinding;
import com.bravador.blife.databinding.DialogClubnotiEditBinding;
import com.bravador.blife.databinding.ListitemClubNotiBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ClubNoti;
import com.bravador.blife.model.ClubNotiListResult;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.view.BLifeDialog;
import com.bravador.blife.view.BLifeProgressDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Log;

public class ClubNotiActivity extends Activity {
    // LOG TAG
    private final String TAG = ClubNotiActivity.class.getSimpleName();

    private ActivityClubNotiBinding binding;
    /**
     * Club whose notices are shown, read from the EXTRAS_CLUB_ID extra and 0 when the intent lacks
     * it; it is sent with the list request and set on each new notice.
     */
    private int mClubId;

    /* 로딩 Diaglog */
    private BLifeProgressDialog mDialog = null;

    /* DB Manager */
    private BLifeDBManager mDBManager = null;

    /* 사용자 정보 */
    private UserInfo mUserInfo = null;

    private ClubNotiListAdapter mClubNotiListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_club_noti);

        mDBManager = new BLifeDBManager(this);
        mUserInfo = mDBManager.getUserInfo();

        binding.ivClubnotiBack.setOnClickListener(v -> finish());

        mClubId = getIntent().getIntExtra(ClubDetailActivity.EXTRAS_CLUB_ID, 0);

        mClubNotiListAdapter = new ClubNotiListAdapter();
        binding.rvClubnotiList.setAdapter(mClubNotiListAdapter);

        // Both watchers call checkValid on every change, so the save button's look and click
        // handler always follow whether both fields are filled.
        binding.etxClubnotiTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkValid();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        binding.etxClubnotiContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkValid();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The list is fetched only here; later updates come from the lists returned by create,
        // edit and delete.
        getClubNotiList();
    }

    private void getClubNotiList() {
        HttpApi.getClubNotiList(mClubId, new HttpResponse() {
            @Override
            public void onResponse(int statusCode, String responseStr) {
                Log.d(TAG, "registerNewClubNoti() 결과 : " + responseStr);
                // Nothing was started for this request, and stopProgressDialog does nothing while
                // mDialog is null.
                stopProgressDialog();
                if (statusCode == 200) {
                    ClubNotiListResult clubNotiListResult = new Gson().fromJson(responseStr, ClubNotiListResult.class);
                    // Only a successful result holding at least one notice replaces the list; an
                    // empty list leaves the adapter as it was, which on first load is its initial
                    // empty list.
                    if (clubNotiListResult.isResult() && clubNotiListResult.getClubNotiList().size() > 0) {
                        mClubNotiListAdapter.setClubNotiList(clubNotiListResult.getClubNotiList());
                        mClubNotiListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Checks length only, so text made only of spaces counts as filled.
     */
    private boolean isValid() {
        if (binding.etxClubnotiTitle.getText().length() == 0) {
            return false;
        }

        if (binding.etxClubnotiContent.getText().length() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Besides swapping the background, this removes the click listener when a field is empty, so a
     * greyed button cannot call registerNewClubNoti. Until the first text change, this code
     * attaches no listener at all.
     */
    private void checkValid() {
        if (isValid()) {
            binding.tvClubnotiSave.setBackground(getResources().getDrawable(R.drawable.login_btn_selector));
            binding.tvClubnotiSave.setOnClickListener(v -> {
                registerNewClubNoti();
            });
        } else {
            binding.tvClubnotiSave.setBackground(getResources().getDrawable(R.drawable.shape_solid_lightblutgrey));
            binding.tvClubnotiSave.setOnClickListener(null);
        }
    }

    public class ClubNotiListAdapter extends RecyclerView.Adapter<ClubNotiListAdapter.ViewHolder> {

        /**
         * Starts empty so getItemCount is 0 before the first load.
         */
        private List<ClubNoti> clubNotiList = new ArrayList<>();

        /**
         * Keeps the given list itself rather than a copy; callers then call notifyDataSetChanged,
         * as every caller in this activity does.
         */
        public void setClubNotiList(List<ClubNoti> clubNotiList) {
            this.clubNotiList = clubNotiList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself; the parent is
            // passed so layout params resolve.
            ListitemClubNotiBinding binding = ListitemClubNotiBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            viewHolder.bind(clubNotiList.get(position));
        }

        @Override
        public int getItemCount() {
            return clubNotiList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ListitemClubNotiBinding binding;

            ViewHolder(ListitemClubNotiBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(ClubNoti clubNoti) {
                binding.tvListitemClubnotiTitle.setText(clubNoti.getTitle());

                binding.getRoot().setOnClickListener(v -> {
                    // The position is read at click time rather than captured at bind time, so the
                    // opened notice matches the current list; NO_POSITION, for a holder being
                    // removed or not laid out, is ignored.
                    int curPosition = getAdapterPosition();

                    if (curPosition != RecyclerView.NO_POSITION) {
                        ClubNoti model = clubNotiList.get(curPosition);
                        showClubNotiDialog(model);
                    }
                });

                binding.getRoot().setOnLongClickListener(v -> {

                    int curPosition = getAdapterPosition();

                    if (curPosition != RecyclerView.NO_POSITION) {
                        ClubNoti model = clubNotiList.get(curPosition);
                        showEditClubNoti(model);
                    }
                    return false;
                });

                // Cutoff for the new badge is eight days before now; the badge shows when
                // DateUtil.isAftereDay judges the write date to fall after it.
                Calendar lastWeekCal = Calendar.getInstance();
                lastWeekCal.add(Calendar.DAY_OF_MONTH, -8);

                Calendar wrtieDate = Calendar.getInstance();
                wrtieDate.setTime(DateUtil.getDateFromString(clubNoti.getWritedate()));

                // 신규컨텐츠
                binding.tvListitemClubnotiNew.setVisibility(DateUtil.isAftereDay(wrtieDate, lastWeekCal) ? View.VISIBLE : View.GONE);

                // For a string shaped like YYYY-MM-DD, the dashes become dots (YYYY.MM.DD) and
                // substring(5) drops the year and its dot, leaving MM.DD; writedate needs at least
                // five characters or substring throws.
                binding.tvListitemClubnotiWritedate.setText(clubNoti.getWritedate().replaceAll("-", ".").substring(5));

                binding.ivListitemClubnotiDelete.setVisibility(View.VISIBLE);
                binding.ivListitemClubnotiDelete.setOnClickListener(v -> {
                    int curPosition = getAdapterPosition();

                    if (curPosition != RecyclerView.NO_POSITION) {
                        ClubNoti model = clubNotiList.get(curPosition);
                        showDeleteClubNoti(model.getId());
                    }
                });
            }
        }
    }



    /**
     * Checks the edit dialog's own fields, not the activity's. It toasts only for the first empty
     * field and returns false, so the caller keeps the dialog open.
     */
    private boolean isEditValid(DialogClubnotiEditBinding binding) {
        if (binding.etxDialogClubnotiTitle.getText().length() == 0) {
            Toast.makeText(this, "공지사항 제목을 입력하세요..", Toast.LENGTH_LONG).show();
            return false;
        }

        if (binding.etxDialogClubnotiContent.getText().length() == 0) {
            Toast.makeText(this, "공지사항 내용을 입력하세요.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * 로딩 Diaglog 띄우기
     *
     * @param message 메세지
     */
    public void startProgressDialog(String message) {
        // Posting to the UI thread lets any thread call this. Each call builds a new dialog and
        // replaces mDialog, so stopProgressDialog reaches only the latest one.
        runOnUiThread(() -> {
            mDialog = new BLifeProgressDialog(ClubNotiActivity.this);
            mDialog.setMessage(message);
            mDialog.setCancelable(false);
            mDialog.show();
        });
    }

    /**
     * 로딩 Dialog 제거
     */
    public void stopProgressDialog() {
        runOnUiThread(() -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        });
    }

    public void showClubNotiDialog(ClubNoti clubNoti) {
        final Dialog dialog = new Dialog(this);
        DialogClubnotiBinding binding = DialogClubnotiBinding.inflate(LayoutInflater.from(this));

        binding.tvDialogClubnotiTitle.setText(clubNoti.getTitle());
        binding.tvDialogClubnotiContent.setText(clubNoti.getContent());

        binding.llDialogConfirm.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // A fully transparent background lets the layout's own shape show; the no-title feature is
        // requested before setContentView, as Android requires.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        // Not cancelable, so only the confirm button closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only the yes button deletes: it dismisses the shared BLifeDialog and then passes the notice
     * id to deleteClubNoti.
     */
    private void showDeleteClubNoti(final int negotiationid) {
        BLifeDialog.show(this, "클럽 공지사항",
                "클럽 공지사항을 삭제하시겠습니까?",
                getString(R.string.common_no), v -> BLifeDialog.dismiss(),
                getString(R.string.common_yes), v -> {
                    BLifeDialog.dismiss();
                    deleteClubNoti(negotiationid);
                });
    }

    private void showEditClubNoti(final ClubNoti clubNoti) {
        final Dialog dialog = new Dialog(this);
        DialogClubnotiEditBinding binding = DialogClubnotiEditBinding.inflate(LayoutInflater.from(this));

        binding.etxDialogClubnotiTitle.setText(clubNoti.getTitle());
        binding.etxDialogClubnotiContent.setText(clubNoti.getContent());

        binding.llDialogClubnotiEditConfirm.setOnClickListener(v -> dialog.dismiss());

        // The notice object from the list is changed in place before the request is sent, and the
        // dialog closes without waiting for the response.
        binding.llDialogClubnotiEditSave.setOnClickListener(v -> {
            if (isEditValid(binding)) {
                clubNoti.setTitle(binding.etxDialogClubnotiTitle.getText().toString());
                clubNoti.setContent(binding.etxDialogClubnotiContent.getText().toString());
                editClubNoti(clubNoti);
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);
        dialog.show();
    }

    private void registerNewClubNoti() {
        // Writer comes from the stored user and the write date from the current time via
        // DateUtil.getDateString.
        ClubNoti newClubNoti = new ClubNoti();
        newClubNoti.setClubid(mClubId);
        newClubNoti.setTitle(binding.etxClubnotiTitle.getText().toString());
        newClubNoti.setContent(binding.etxClubnotiContent.getText().toString());
        newClubNoti.setWriterid(mUserInfo.getId());
        newClubNoti.setWritedate(DateUtil.getDateString(Calendar.getInstance()));

        startProgressDialog("클럽 공지사항을 등록중입니다.");
        HttpApi.createClubNoti(newClubNoti, new HttpResponse() {
            @Override
            public void onResponse(int statusCode, String responseStr) {
                Log.d(TAG, "registerNewClubNoti() 결과 : " + responseStr);
                stopProgressDialog();
                if (statusCode == 200) {
                    ClubNotiListResult clubNotiListResult = new Gson().fromJson(responseStr, ClubNotiListResult.class);
                    if (clubNotiListResult.isResult()) {
                        // Clearing the inputs fires the text watchers, so checkValid greys the
                        // save button and drops its listener.
                        mClubNotiListAdapter.setClubNotiList(clubNotiListResult.getClubNotiList());
                        mClubNotiListAdapter.notifyDataSetChanged();
                        binding.etxClubnotiTitle.setText("");
                        binding.etxClubnotiContent.setText("");
                    } else {
                        Toast.makeText(ClubNotiActivity.this, "클럽 공지사항 등록에 실패하였습니다.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ClubNotiActivity.this, "클럽 공지사항 등록에 실패하였습니다.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * No progress dialog or toast here; a non-200 status or false result leaves the list unchanged
     * without telling the user.
     */
    private void deleteClubNoti(int notiId) {
        HttpApi.deleteClubNoti(notiId, new HttpResponse() {
            @Override
            public void onResponse(int statusCode, String responseStr) {
                if (statusCode == 200) {
                    ClubNotiListResult clubNotiListResult = new Gson().fromJson(responseStr, ClubNotiListResult.class);
                    if (clubNotiListResult.isResult()) {
                        mClubNotiListAdapter.setClubNotiList(clubNotiListResult.getClubNotiList());
                        mClubNotiListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * A false result and a non-200 status both show the same failure toast.
     */
    private void editClubNoti(ClubNoti clubNoti) {
        startProgressDialog("클럽 공지사항을 수정중입니다.");
        HttpApi.editClubNoti(clubNoti, new HttpResponse() {
            @Override
            public void onResponse(int statusCode, String responseStr) {
                stopProgressDialog();
                if (statusCode == 200) {
                    ClubNotiListResult clubNotiListResult = new Gson().fromJson(responseStr, ClubNotiListResult.class);
                    if (clubNotiListResult.isResult()) {
                        mClubNotiListAdapter.setClubNotiList(clubNotiListResult.getClubNotiList());
                        mClubNotiListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ClubNotiActivity.this, "클럽 공지사항 수정에 실패하였습니다.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ClubNotiActivity.this, "클럽 공지사항 수정에 실패하였습니다.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
