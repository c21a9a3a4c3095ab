/*
 * Gives typed access to the banner image and name text of the listitem_myclub layout. It offers
 * inflate and bind entry points for that layout. Inflating calls ViewDataBinding.inflateInternal
 * with R.layout.listitem_myclub, and binding hands an existing view to ViewDataBinding.bind. The
 * overloads without a component use DataBindingUtil.getDefaultComponent(). A subclass constructor
 * assigns the two final view fields.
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

public abstract class ListitemMyclubBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivListitemMyclubBanner;

  @NonNull
  public final TextView tvListitemMyclubName;

  /**
   * Only subclasses call this. It records the root and the local field count, then fixes the two
   * view references.
   */
  protected ListitemMyclubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivListitemMyclubBanner, TextView tvListitemMyclubName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivListitemMyclubBanner = ivListitemMyclubBanner;
    this.tvListitemMyclubName = tvListitemMyclubName;
  }

  @NonNull
  public static ListitemMyclubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMyclubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated. It passes the caller's component straight through, and with attachToRoot
    // false, root only supplies layout params.
    return ViewDataBinding.<ListitemMyclubBinding>inflateInternal(inflater, R.layout.listitem_myclub, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemMyclubBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to a null parent and no attachment, so the caller places the returned view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMyclubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListitemMyclubBinding>inflateInternal(inflater, R.layout.listitem_myclub, null, false, component);
  }

  public static ListitemMyclubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListitemMyclubBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast to this type, which holds only for views inflated from
    // listitem_myclub.
    return (ListitemMyclubBinding)bind(component, view, R.layout.listitem_myclub);
  }
}
