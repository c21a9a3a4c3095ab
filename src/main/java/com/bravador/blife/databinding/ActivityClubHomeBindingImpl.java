/*
 * Concrete binding for activity_club_home: it finds twenty-one views (the root plus twenty ids)
 * and stores them, and it has no variables to bind. The static block maps each id to a slot,
 * mapBindings fills a 21-slot array from the view tree, and the private constructor casts the
 * slots into the superclass fields. One synchronized long of dirty flags links invalidateAll,
 * hasPendingBindings and executeBindings: invalidation sets 0x1 and requests a rebind, and
 * execution clears it without writing to any view.
 */
package com.bravador.blife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public class ActivityClubHomeBindingImpl extends ActivityClubHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is kept for the root, so the twenty ids take slots 1 through 20 in the order
        // listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_clubhome_menu, 1);
        sViewsWithIds.put(R.id.iv_clubhome_menu_home, 2);
        sViewsWithIds.put(R.id.iv_clubhome_menu_tracker, 3);
        sViewsWithIds.put(R.id.iv_clubhome_menu_service, 4);
        sViewsWithIds.put(R.id.iv_clubhome_menu_scale, 5);
        sViewsWithIds.put(R.id.iv_clubhome_menu_mask, 6);
        sViewsWithIds.put(R.id.hsv_clubhome_category, 7);
        sViewsWithIds.put(R.id.ll_tracker_category, 8);
        sViewsWithIds.put(R.id.tv_clubhome_menu_myclub, 9);
        sViewsWithIds.put(R.id.tv_clubhome_menu_clublist, 10);
        sViewsWithIds.put(R.id.cl_clubhome_myclub, 11);
        sViewsWithIds.put(R.id.cl_clubhome_createclub, 12);
        sViewsWithIds.put(R.id.iv_clubhome_createclub, 13);
        sViewsWithIds.put(R.id.tv_listitem_myclub_name, 14);
        sViewsWithIds.put(R.id.rcv_clubhome_myclub, 15);
        sViewsWithIds.put(R.id.cl_clubhome_clublist, 16);
        sViewsWithIds.put(R.id.cl_clubhome_searchclub, 17);
        sViewsWithIds.put(R.id.etx_clubhome_searchclub, 18);
        sViewsWithIds.put(R.id.iv_clubhome_searchclub, 19);
        sViewsWithIds.put(R.id.rv_clubhome_allclublist, 20);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityClubHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 21 is the highest slot (20) plus one, so every mapped index fits; sIncludes is
        // null because no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ActivityClubHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are in constructor-parameter order, not slot order. For example, bindings[16]
        // (cl_clubhome_clublist) goes first, and bindings[1] (ll_clubhome_menu) goes to the
        // fourteenth view parameter.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (android.widget.EditText) bindings[18]
                , (android.widget.HorizontalScrollView) bindings[7]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]
                , (androidx.recyclerview.widget.RecyclerView) bindings[20]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[14]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, which mapping has already read, before setRootTag records this
        // binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The dirty field starts with every bit set; this call replaces that with 0x1 and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag bit defined, so it is assigned rather than ORed.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag counts as pending, including the all-ones starting value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any id is ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no id matches and false reports that nothing
        // changed.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; there is nothing to apply to the views.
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
