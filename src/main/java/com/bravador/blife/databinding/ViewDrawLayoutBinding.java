/*
 * Gives typed access to the ten views of the view_draw_layout layout: a profile image, six
 * LinearLayout rows, two text views and a plain View. It creates the binding either by inflating
 * that layout through ViewDataBinding.inflateInternal or by wrapping an existing tree with
 * ViewDataBinding.bind. Overloads that take no component supply
 * DataBindingUtil.getDefaultComponent() and forward to the component form. A subclass constructor
 * then assigns every view field once. The six rows are exposed as LinearLayout, so callers can use
 * that API directly, for example to attach click listeners.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public abstract class ViewDrawLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDrawerProfile;

  @NonNull
  public final LinearLayout llDrawerAbout;

  @NonNull
  public final LinearLayout llDrawerDevicechange;

  @NonNull
  public final LinearLayout llDrawerLogout;

  @NonNull
  public final LinearLayout llDrawerPrivacy;

  @NonNull
  public final LinearLayout llDrawerSendlog;

  @NonNull
  public final LinearLayout llDrawerSetting;

  @NonNull
  public final TextView tvDrawerEmail;

  @NonNull
  public final TextView tvDrawerVersion;

  @NonNull
  public final View viewDrawerNone;

  /**
   * Only subclasses call this. The superclass records the root and field count, and the ten
   * references are then stored in parameter order.
   */
  protected ViewDrawLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDrawerProfile, LinearLayout llDrawerAbout, LinearLayout llDrawerDevicechange, LinearLayout llDrawerLogout,
      LinearLayout llDrawerPrivacy, LinearLayout llDrawerSendlog, LinearLayout llDrawerSetting,
      TextView tvDrawerEmail, TextView tvDrawerVersion, View viewDrawerNone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDrawerProfile = ivDrawerProfile;
    this.llDrawerAbout = llDrawerAbout;
    this.llDrawerDevicechange = llDrawerDevicechange;
    this.llDrawerLogout = llDrawerLogout;
    this.llDrawerPrivacy = llDrawerPrivacy;
    this.llDrawerSendlog = llDrawerSendlog;
    this.llDrawerSetting = llDrawerSetting;
    this.tvDrawerEmail = tvDrawerEmail;
    this.tvDrawerVersion = tvDrawerVersion;
    this.viewDrawerNone = viewDrawerNone;
  }

  @NonNull
  public static ViewDrawLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards. Root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDrawLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated. The library inflates view_draw_layout and returns the matching binding
    // subclass, and root and attachToRoot control layout params and attachment.
    return ViewDataBinding.<ViewDrawLayoutBinding>inflateInternal(inflater, R.layout.view_draw_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewDrawLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leads to a null root with attachToRoot false, so the caller must attach the returned view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDrawLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the new root view gets no layout params from a container.
    return ViewDataBinding.<ViewDrawLayoutBinding>inflateInternal(inflater, R.layout.view_draw_layout, null, false, component);
  }

  public static ViewDrawLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewDrawLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from view_draw_layout, because the library
    // picks the binding by that layout id.
    return (ViewDrawLayoutBinding)bind(component, view, R.layout.view_draw_layout);
  }
}
