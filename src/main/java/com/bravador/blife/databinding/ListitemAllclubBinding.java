/*
 * Exposes the all-club list item layout's banner image and name text as public final fields, with
 * static factories to inflate that layout or wrap a view already inflated from it. Every factory
 * passes the same layout id to the base class's inflateInternal or bind, falling back to
 * DataBindingUtil's default component when none is given. ListitemAllclubBindingImpl creates the
 * instance and supplies both views.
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

public abstract class ListitemAllclubBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivListitemAllclubBanner;

  @NonNull
  public final TextView tvListitemAllclubName;

  /**
   * Banner comes before name; the subclass passes slots 1 and 2 in that order.
   */
  protected ListitemAllclubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivListitemAllclubBanner, TextView tvListitemAllclubName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivListitemAllclubBanner = ivListitemAllclubBanner;
    this.tvListitemAllclubName = tvListitemAllclubName;
  }

  @NonNull
  public static ListitemAllclubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given, its layout params are applied; the item is attached only if attachToRoot
    // is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemAllclubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListitemAllclubBinding>inflateInternal(inflater, R.layout.listitem_allclub, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemAllclubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemAllclubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: null parent, no attach.
    return ViewDataBinding.<ListitemAllclubBinding>inflateInternal(inflater, R.layout.listitem_allclub, null, false, component);
  }

  public static ListitemAllclubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListitemAllclubBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is this layout's root.
    return (ListitemAllclubBinding)bind(component, view, R.layout.listitem_allclub);
  }
}
