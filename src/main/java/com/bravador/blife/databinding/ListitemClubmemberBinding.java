/*
 * Gives typed access to the three views of the listitem_clubmember layout: two images and one text
 * view. It also creates the binding, either by inflating that layout or by wrapping an existing
 * view. The inflate path runs through ViewDataBinding.inflateInternal and the bind path through
 * ViewDataBinding.bind. Each overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and forwards to its component form. A subclass constructor
 * then stores the located views in the public fields.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public abstract class ListitemClubmemberBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivListitemClubmemberDelete;

  @NonNull
  public final ImageView ivListitemClubmemberProfile;

  @NonNull
  public final TextView tvListitemClubmemberName;

  /**
   * Reachable only from a subclass. The superclass keeps the root and field count, and the three
   * views are then stored as final references.
   */
  protected ListitemClubmemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivListitemClubmemberDelete, ImageView ivListitemClubmemberProfile,
      TextView tvListitemClubmemberName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivListitemClubmemberDelete = ivListitemClubmemberDelete;
    this.ivListitemClubmemberProfile = ivListitemClubmemberProfile;
    this.tvListitemClubmemberName = tvListitemClubmemberName;
  }

  @NonNull
  public static ListitemClubmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemClubmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated. The caller's component goes directly to the library with the clubmember
    // layout id, and root and attachToRoot decide params and attachment.
    return ViewDataBinding.<ListitemClubmemberBinding>inflateInternal(inflater, R.layout.listitem_clubmember, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemClubmemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in inflateInternal with a null root and attachToRoot false, so the row comes back
    // detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemClubmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListitemClubmemberBinding>inflateInternal(inflater, R.layout.listitem_clubmember, null, false, component);
  }

  public static ListitemClubmemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListitemClubmemberBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from listitem_clubmember. The library picks the
    // binding class by this layout id.
    return (ListitemClubmemberBinding)bind(component, view, R.layout.listitem_clubmember);
  }
}
