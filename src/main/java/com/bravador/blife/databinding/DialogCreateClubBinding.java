/*
 * Binds the create-club dialog layout, which exposes no views by id, so the class carries only the
 * base state and the static factories. Every factory passes the same layout id to the base class's
 * inflateInternal or bind. Overloads without a component use DataBindingUtil's default one, and
 * DialogCreateClubBindingImpl builds the instance.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public abstract class DialogCreateClubBinding extends ViewDataBinding {
  /**
   * No view arguments: only the component, root and observable field count go to the base class.
   */
  protected DialogCreateClubBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogCreateClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCreateClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCreateClubBinding>inflateInternal(inflater, R.layout.dialog_create_club, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCreateClubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCreateClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach, so the root view gets no parent layout params.
    return ViewDataBinding.<DialogCreateClubBinding>inflateInternal(inflater, R.layout.dialog_create_club, null, false, component);
  }

  public static DialogCreateClubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCreateClubBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is this layout's root.
    return (DialogCreateClubBinding)bind(component, view, R.layout.dialog_create_club);
  }
}
