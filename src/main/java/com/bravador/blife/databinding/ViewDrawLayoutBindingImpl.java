/*
 * Concrete binding for view_draw_layout that finds its ten views by id and tracks pending rebinds
 * with one dirty-flag word. The constructor maps the tree into an eleven-slot array, passes the
 * views to the parent, tags the root and calls invalidateAll. invalidateAll sets the flag and
 * requests a pass, hasPendingBindings reads it, and executeBindings clears it, all while
 * synchronized on the binding. A pass writes nothing to the views.
 */
package com.bravador.blife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public class ViewDrawLayoutBindingImpl extends ViewDrawLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_drawer_profile, 1);
        sViewsWithIds.put(R.id.tv_drawer_email, 2);
        sViewsWithIds.put(R.id.tv_drawer_version, 3);
        sViewsWithIds.put(R.id.ll_drawer_setting, 4);
        sViewsWithIds.put(R.id.ll_drawer_devicechange, 5);
        sViewsWithIds.put(R.id.ll_drawer_privacy, 6);
        sViewsWithIds.put(R.id.ll_drawer_about, 7);
        sViewsWithIds.put(R.id.ll_drawer_sendlog, 8);
        sViewsWithIds.put(R.id.ll_drawer_logout, 9);
        sViewsWithIds.put(R.id.view_drawer_none, 10);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ViewDrawLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root plus ten mapped slots. An id missing from the tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ViewDrawLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order: profile 1, about 7, devicechange 5, logout 9,
        // privacy 6, sendlog 8, setting 4, email 2, version 3, none 10. Swapping two slots would
        // store the wrong view in a field, or fail the cast when the types differ.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[10]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, and setRootTag then stores this binding on the root so that bind
        // calls on that view return it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only flag 0 exists. It is set under the lock, and requestRebind is called after the
            // lock is released.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags begin with every bit set and stay nonzero through the constructor, so this
            // is true until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every call returns false and no rebind follows.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flags is the whole pass. No view is changed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
