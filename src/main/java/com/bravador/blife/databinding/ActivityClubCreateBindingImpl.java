/*
 * Builds the club-creation screen's binding by letting mapBindings collect the root and ten
 * id-bearing views into an 11-slot array, then casting each slot to the widget type of the
 * matching abstract field. The other overrides keep only a dirty flag under a lock. No variables
 * or observed fields are declared, so rebinding never touches a view.
 */
package com.bravador.blife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public class ActivityClubCreateBindingImpl extends ActivityClubCreateBinding  {

    /**
     * Null since the layout includes no other layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_clubsetting_bar, 1);
        sViewsWithIds.put(R.id.iv_clubcreate_back, 2);
        sViewsWithIds.put(R.id.tv_clubcreate_register, 3);
        sViewsWithIds.put(R.id.constraintLayout3, 4);
        sViewsWithIds.put(R.id.etx_clubcreate_name, 5);
        sViewsWithIds.put(R.id.cl_clubcreate_photo, 6);
        sViewsWithIds.put(R.id.cl_clubcreate_photoview, 7);
        sViewsWithIds.put(R.id.iv_clubcreate_photoimage, 8);
        sViewsWithIds.put(R.id.tv_clubcreate_photo, 9);
        sViewsWithIds.put(R.id.iv_clubcreate_photo, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityClubCreateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings searches the hierarchy under root and stores each view whose id is in
        // sViewsWithIds at that id's slot, with the root itself at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityClubCreateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order must match the abstract constructor: clClubcreatePhoto is passed first but lives
        // at slot 6, and the view at etx_clubcreate_name's slot 5 becomes the EditText field.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[4]
            , (EditText) bindings[5]
            , (ImageView) bindings[2]
            , (ImageView) bindings[10]
            , (AppCompatImageView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // After the root's plain tag is cleared, setRootTag attaches this binding to the root
        // view.
        setRootTag(root);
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the value is dropped and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never a change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
