/*
 * Wires a LinearLayout-rooted screen layout to eight views found by id. The constructor walks the
 * inflated tree once, passes the views to the parent class, then marks the binding dirty. The
 * layout has no variables or observable fields, so one dirty bit drives the base rebind cycle:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports it, each under this object's lock.
 */
package com.bravador.blife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public class ActivityRegisterDeviceBindingImpl extends ActivityRegisterDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 of the bindings array is kept for the root, so the eight ids take slots 1 through
        // 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_finddevice_back, 1);
        sViewsWithIds.put(R.id.cl_finding_device, 2);
        sViewsWithIds.put(R.id.iv_finding_device, 3);
        sViewsWithIds.put(R.id.iv_finded_device, 4);
        sViewsWithIds.put(R.id.tv_finddevice_state, 5);
        sViewsWithIds.put(R.id.cl_finddevice_authnumber, 6);
        sViewsWithIds.put(R.id.etx_finddevice_authnumber1, 7);
        sViewsWithIds.put(R.id.etx_finddevice_authnumber2, 8);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityRegisterDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is one root slot plus eight mapped ids; mapBindings returns an array of that length.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityRegisterDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in the parent's parameter order, not slot order: slot 6 comes first and slot 1
        // fifth. A wrong index fails the cast or wires the wrong view to a field. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[8]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[5]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves bit 0x1L set so the first rebind pass runs executeBindings once.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
