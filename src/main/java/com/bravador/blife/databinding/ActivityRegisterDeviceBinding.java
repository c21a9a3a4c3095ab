/*
 * Holds the eight views of activity_register_device that code reaches by field, and offers the
 * static ways to get a binding: inflate a new tree, with or without a parent, or bind a view
 * already inflated from that layout.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public abstract class ActivityRegisterDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clFinddeviceAuthnumber;

  @NonNull
  public final ConstraintLayout clFindingDevice;

  @NonNull
  public final EditText etxFinddeviceAuthnumber1;

  @NonNull
  public final EditText etxFinddeviceAuthnumber2;

  @NonNull
  public final ImageView ivFinddeviceBack;

  @NonNull
  public final ImageView ivFindedDevice;

  @NonNull
  public final ImageView ivFindingDevice;

  @NonNull
  public final TextView tvFinddeviceState;

  /**
   * The view arguments are positional, each assigned to the field of the same name, so a subclass
   * must pass them in this order.
   */
  protected ActivityRegisterDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clFinddeviceAuthnumber,
      ConstraintLayout clFindingDevice, EditText etxFinddeviceAuthnumber1,
      EditText etxFinddeviceAuthnumber2, ImageView ivFinddeviceBack, ImageView ivFindedDevice,
      ImageView ivFindingDevice, TextView tvFinddeviceState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clFinddeviceAuthnumber = clFinddeviceAuthnumber;
    this.clFindingDevice = clFindingDevice;
    this.etxFinddeviceAuthnumber1 = etxFinddeviceAuthnumber1;
    this.etxFinddeviceAuthnumber2 = etxFinddeviceAuthnumber2;
    this.ivFinddeviceBack = ivFinddeviceBack;
    this.ivFindedDevice = ivFindedDevice;
    this.ivFindingDevice = ivFindingDevice;
    this.tvFinddeviceState = tvFinddeviceState;
  }

  @NonNull
  public static ActivityRegisterDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default DataBindingComponent, then inflates activity_register_device;
    // attachToRoot true adds the new tree to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRegisterDeviceBinding>inflateInternal(inflater, R.layout.activity_register_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the tree is not attached, and its root gets no layout parameters from a
    // parent.
    return ViewDataBinding.<ActivityRegisterDeviceBinding>inflateInternal(inflater, R.layout.activity_register_device, null, false, component);
  }

  public static ActivityRegisterDeviceBinding bind(@NonNull View view) {
    // The view must come from activity_register_device, since the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRegisterDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRegisterDeviceBinding)bind(component, view, R.layout.activity_register_device);
  }
}
