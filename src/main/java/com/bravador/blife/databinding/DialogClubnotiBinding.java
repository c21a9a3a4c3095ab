/*
 * Gives typed access to the club-notice dialog layout's title, content and confirm row, and offers
 * static factories that inflate that layout or wrap a view already inflated from it. All overloads
 * route to the base class's inflateInternal or bind with the same layout id, using
 * DataBindingUtil's default component unless one is passed. DialogClubnotiBindingImpl creates the
 * instance and hands the three views to the protected constructor.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public abstract class DialogClubnotiBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llDialogConfirm;

  @NonNull
  public final TextView tvDialogClubnotiContent;

  @NonNull
  public final TextView tvDialogClubnotiTitle;

  /**
   * Parameter order is confirm row, content, title; the subclass must pass views in exactly this
   * order.
   */
  protected DialogClubnotiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llDialogConfirm, TextView tvDialogClubnotiContent,
      TextView tvDialogClubnotiTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llDialogConfirm = llDialogConfirm;
    this.tvDialogClubnotiContent = tvDialogClubnotiContent;
    this.tvDialogClubnotiTitle = tvDialogClubnotiTitle;
  }

  @NonNull
  public static DialogClubnotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null its layout params are used; the view joins it only if attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogClubnotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogClubnotiBinding>inflateInternal(inflater, R.layout.dialog_clubnoti, root, attachToRoot, component);
  }

  @NonNull
  public static DialogClubnotiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogClubnotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent.
    return ViewDataBinding.<DialogClubnotiBinding>inflateInternal(inflater, R.layout.dialog_clubnoti, null, false, component);
  }

  public static DialogClubnotiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogClubnotiBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be this layout's root for the cast to hold.
    return (DialogClubnotiBinding)bind(component, view, R.layout.dialog_clubnoti);
  }
}
