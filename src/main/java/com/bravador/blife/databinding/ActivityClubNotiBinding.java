/*
 * Holds final, typed references to seven views of the activity_club_noti layout, plus static
 * factories that inflate or attach to it. Every inflate and bind overload delegates to
 * ViewDataBinding with R.layout.activity_club_noti, and the library returns the binding registered
 * for that layout. The protected constructor stores each view passed to it, and the fields cannot
 * change afterwards.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bravador.blife.R;

public abstract class ActivityClubNotiBinding extends ViewDataBinding {
  /**
   * Container field clClubnotiWrite; clClubsettingBar below is a second ConstraintLayout of this
   * layout.
   */
  @NonNull
  public final ConstraintLayout clClubnotiWrite;

  @NonNull
  public final ConstraintLayout clClubsettingBar;

  /**
   * etxClubnotiContent and etxClubnotiTitle are the two EditText fields; this binding reads and
   * writes neither.
   */
  @NonNull
  public final EditText etxClubnotiContent;

  @NonNull
  public final EditText etxClubnotiTitle;

  @NonNull
  public final ImageView ivClubnotiBack;

  /**
   * This binding sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView rvClubnotiList;

  @NonNull
  public final TextView tvClubnotiSave;

  /**
   * Parameters are in field-name order, so whoever builds this binding must pass each view at the
   * position of its declared type, or a cast fails or the wrong view is stored.
   */
  protected ActivityClubNotiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clClubnotiWrite, ConstraintLayout clClubsettingBar,
      EditText etxClubnotiContent, EditText etxClubnotiTitle, ImageView ivClubnotiBack,
      RecyclerView rvClubnotiList, TextView tvClubnotiSave) {
    // _localFieldCount is the number of observable fields tracked by the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.clClubnotiWrite = clClubnotiWrite;
    this.clClubsettingBar = clClubsettingBar;
    this.etxClubnotiContent = etxClubnotiContent;
    this.etxClubnotiTitle = etxClubnotiTitle;
    this.ivClubnotiBack = ivClubnotiBack;
    this.rvClubnotiList = rvClubnotiList;
    this.tvClubnotiSave = tvClubnotiSave;
  }

  @NonNull
  public static ActivityClubNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClubNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params, and attachToRoot true also adds the new
    // view to root.
    return ViewDataBinding.<ActivityClubNotiBinding>inflateInternal(inflater, R.layout.activity_club_noti, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityClubNotiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClubNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false return a root with no parent, which the caller must add to a
    // container.
    return ViewDataBinding.<ActivityClubNotiBinding>inflateInternal(inflater, R.layout.activity_club_noti, null, false, component);
  }

  public static ActivityClubNotiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityClubNotiBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the library's ViewDataBinding to this type; view should be the root of an
    // activity_club_noti layout.
    return (ActivityClubNotiBinding)bind(component, view, R.layout.activity_club_noti);
  }
}
