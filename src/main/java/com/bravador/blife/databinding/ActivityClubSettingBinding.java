/*
 * Declares the two views of activity_club_setting that code reaches by field, and the static ways
 * to get a binding: inflate a new view tree, with or without a parent, or bind an existing one.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public abstract class ActivityClubSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClubsettingBack;

  @NonNull
  public final LinearLayout llClubsettingEditclub;

  /**
   * Subclasses pass the views already found and cast; the fields are final, so each binding keeps
   * them for its life.
   */
  protected ActivityClubSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClubsettingBack, LinearLayout llClubsettingEditclub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClubsettingBack = ivClubsettingBack;
    this.llClubsettingEditclub = llClubsettingEditclub;
  }

  @NonNull
  public static ActivityClubSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads fill in the default DataBindingComponent and delegate to the
    // deprecated ones that take it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClubSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: true adds the tree to root, false only uses root for
    // layout parameters.
    return ViewDataBinding.<ActivityClubSettingBinding>inflateInternal(inflater, R.layout.activity_club_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityClubSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClubSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityClubSettingBinding>inflateInternal(inflater, R.layout.activity_club_setting, null, false, component);
  }

  /**
   * The view must be one inflated from activity_club_setting.
   */
  public static ActivityClubSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityClubSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityClubSettingBinding)bind(component, view, R.layout.activity_club_setting);
  }
}
