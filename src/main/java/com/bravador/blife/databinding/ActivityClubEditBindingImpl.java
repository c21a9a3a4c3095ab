/*
 * Concrete binding for activity_club_edit: it finds eleven views (the root plus ten ids) and
 * stores them, and it has no data variables. The public constructor has mapBindings fill an
 * 11-slot array using the id-to-slot table from the static block, and the private constructor
 * casts the slots into the superclass fields. One long of dirty flags, guarded by synchronized,
 * links the rest: invalidateAll sets 0x1 and requests a rebind, hasPendingBindings reports any
 * nonzero value, and executeBindings clears it without touching a view.
 */
package com.bravador.blife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public class ActivityClubEditBindingImpl extends ActivityClubEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to an array slot; slot 0 is kept for the root, so the ten ids take
        // slots 1 through 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_clubedit_bar, 1);
        sViewsWithIds.put(R.id.iv_clubedit_back, 2);
        sViewsWithIds.put(R.id.tv_clubedit_register, 3);
        sViewsWithIds.put(R.id.constraintLayout3, 4);
        sViewsWithIds.put(R.id.etx_clubedit_name, 5);
        sViewsWithIds.put(R.id.cl_clubedit_photo, 6);
        sViewsWithIds.put(R.id.cl_clubedit_photoview, 7);
        sViewsWithIds.put(R.id.iv_clubedit_photoimage, 8);
        sViewsWithIds.put(R.id.tv_clubedit_photo, 9);
        sViewsWithIds.put(R.id.iv_clubedit_photo, 10);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityClubEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 is one more than the highest slot (10), so every mapped index fits;
        // sIncludes is null because no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityClubEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, bindings[1] holds cl_clubedit_bar and goes to the first view parameter,
        // clClubeditBar, while bindings[10] goes to ivClubeditPhoto.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.EditText) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[10]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[3]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, which mapping has already read, before setRootTag stores this
        // binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The flags field starts with all bits set; this call narrows it to 0x1 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x1 is the only flag bit this binding defines.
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

    /**
     * No variables exist for this layout, so every id is ignored and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no id matches and false means no rebind is needed.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags to 0, which makes hasPendingBindings false; nothing is applied to
        // views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
