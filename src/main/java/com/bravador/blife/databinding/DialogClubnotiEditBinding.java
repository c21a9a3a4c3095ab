/*
 * Exposes the edit-notice dialog layout's two text fields and two button rows as public final
 * fields, with static factories to inflate that layout or to wrap a view already inflated from it.
 * Each factory passes the same layout id to the base class's inflateInternal or bind. Overloads
 * lacking a component argument fall back to DataBindingUtil's default component.
 * DialogClubnotiEditBindingImpl supplies the four views through the protected constructor.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public abstract class DialogClubnotiEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText etxDialogClubnotiContent;

  @NonNull
  public final EditText etxDialogClubnotiTitle;

  @NonNull
  public final LinearLayout llDialogClubnotiEditConfirm;

  @NonNull
  public final LinearLayout llDialogClubnotiEditSave;

  /**
   * Order is content, title, confirm, save; the subclass relies on it when mapping slots.
   */
  protected DialogClubnotiEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etxDialogClubnotiContent, EditText etxDialogClubnotiTitle,
      LinearLayout llDialogClubnotiEditConfirm, LinearLayout llDialogClubnotiEditSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etxDialogClubnotiContent = etxDialogClubnotiContent;
    this.etxDialogClubnotiTitle = etxDialogClubnotiTitle;
    this.llDialogClubnotiEditConfirm = llDialogClubnotiEditConfirm;
    this.llDialogClubnotiEditSave = llDialogClubnotiEditSave;
  }

  @NonNull
  public static DialogClubnotiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null, and attachToRoot matters only when it is not.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogClubnotiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; the three-argument overload above calls it with the default component.
    return ViewDataBinding.<DialogClubnotiEditBinding>inflateInternal(inflater, R.layout.dialog_clubnoti_edit, root, attachToRoot, component);
  }

  @NonNull
  public static DialogClubnotiEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogClubnotiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always detached: null parent, no attach.
    return ViewDataBinding.<DialogClubnotiEditBinding>inflateInternal(inflater, R.layout.dialog_clubnoti_edit, null, false, component);
  }

  public static DialogClubnotiEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogClubnotiEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Casting assumes the view is this layout's root.
    return (DialogClubnotiEditBinding)bind(component, view, R.layout.dialog_clubnoti_edit);
  }
}
