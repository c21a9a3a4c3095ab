/*
 * Binds the club detail layout: mapBindings fills a 17-slot array with the root and sixteen
 * id-bearing views, and the private constructor casts each slot into the abstract binding's
 * fields, including two RecyclerViews. A dirty flag, guarded by a lock on the instance, records
 * whether a rebind is pending. Since no variables exist, executing a rebind only clears that flag.
 */
package com.bravador.blife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravador.blife.R;

public class ActivityClubDetailBindingImpl extends ActivityClubDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a distinct slot from 1 to 16. A new view id needs a new slot, a larger
        // count in the mapBindings call and a matching cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_clubdetail_info, 1);
        sViewsWithIds.put(R.id.iv_clubdetail_banner, 2);
        sViewsWithIds.put(R.id.iv_clubdetail_back, 3);
        sViewsWithIds.put(R.id.iv_clubdetail_setting, 4);
        sViewsWithIds.put(R.id.iv_clubdetail_write, 5);
        sViewsWithIds.put(R.id.tv_clubdetail_join, 6);
        sViewsWithIds.put(R.id.cl_clubdetail_title, 7);
        sViewsWithIds.put(R.id.tv_clubdetail_title, 8);
        sViewsWithIds.put(R.id.cl_clubdetail_membercount, 9);
        sViewsWithIds.put(R.id.tv_clubdetail_membercount, 10);
        sViewsWithIds.put(R.id.cl_clubdetail_list, 11);
        sViewsWithIds.put(R.id.rv_clubdetail_noti, 12);
        sViewsWithIds.put(R.id.cl_clubdetail_rankingheader, 13);
        sViewsWithIds.put(R.id.tv_cludetail_rankingheader_total, 14);
        sViewsWithIds.put(R.id.tv_cludetail_rankingheader_today, 15);
        sViewsWithIds.put(R.id.rv_clubdetail_ranking, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityClubDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityClubDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are matched to the superclass parameters by position:
        // tvCludetailRankingheaderToday receives bindings[15] and tvCludetailRankingheaderTotal
        // receives bindings[14]. Both are TextViews, so swapping these lines would bind the wrong
        // views with no cast error.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[13]
            , (ConstraintLayout) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[5]
            , (RecyclerView) bindings[12]
            , (RecyclerView) bindings[16]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (TextView) bindings[15]
            , (TextView) bindings[14]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, once every field is set, to schedule the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings resets the flag, because the field starts
        // with all bits set and invalidateAll leaves bit 0 set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The same lock as invalidateAll guards the reset, which is all a rebind does here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
