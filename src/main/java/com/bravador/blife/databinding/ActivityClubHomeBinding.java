/*
 * Holds final, typed references to the views of the activity_club_home layout, plus static
 * factories that inflate or attach to that layout. The inflate and bind overloads delegate to
 * ViewDataBinding with R.layout.activity_club_home, and the library returns the binding for that
 * layout. ActivityClubHomeBindingImpl fills the twenty view fields through the protected
 * constructor. Each field is assigned once there and cannot change afterwards.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravador.blife.R;

public abstract class ActivityClubHomeBinding extends ViewDataBinding {
  /**
   * Container with id cl_clubhome_clublist, mapped slot 16.
   */
  @NonNull
  public final ConstraintLayout clClubhomeClublist;

  @NonNull
  public final ConstraintLayout clClubhomeCreateclub;

  @NonNull
  public final ConstraintLayout clClubhomeMyclub;

  @NonNull
  public final ConstraintLayout clClubhomeSearchclub;

  /**
   * Text input with id etx_clubhome_searchclub, mapped slot 18; the binding reads and writes
   * nothing in it.
   */
  @NonNull
  public final EditText etxClubhomeSearchclub;

  /**
   * Bound to hsv_clubhome_category at slot 7; llTrackerCategory, at slot 8, holds id
   * ll_tracker_category.
   */
  @NonNull
  public final HorizontalScrollView hsvClubhomeCategory;

  @NonNull
  public final ImageView ivClubhomeCreateclub;

  /**
   * The five menu icons ivClubhomeMenuHome, Tracker, Service, Scale and Mask sit in slots 2, 3, 4,
   * 5 and 6, after their container llClubhomeMenu in slot 1.
   */
  @NonNull
  public final ImageView ivClubhomeMenuHome;

  @NonNull
  public final ImageView ivClubhomeMenuMask;

  @NonNull
  public final ImageView ivClubhomeMenuScale;

  @NonNull
  public final ImageView ivClubhomeMenuService;

  @NonNull
  public final ImageView ivClubhomeMenuTracker;

  /**
   * Typed as AppCompatImageView, so the cast of slot 19 must match this class.
   */
  @NonNull
  public final AppCompatImageView ivClubhomeSearchclub;

  @NonNull
  public final LinearLayout llClubhomeMenu;

  @NonNull
  public final LinearLayout llTrackerCategory;

  /**
   * Bound to rcv_clubhome_myclub at slot 15; rvClubhomeAllclublist is slot 20. This binding sets
   * no adapter or layout manager on either list.
   */
  @NonNull
  public final RecyclerView rcvClubhomeMyclub;

  @NonNull
  public final RecyclerView rvClubhomeAllclublist;

  @NonNull
  public final TextView tvClubhomeMenuClublist;

  @NonNull
  public final TextView tvClubhomeMenuMyclub;

  /**
   * Holds id tv_listitem_myclub_name and is mapped at slot 14.
   */
  @NonNull
  public final TextView tvListitemMyclubName;

  /**
   * Parameters follow field-name order, so a subclass must line up each cast slot with the type at
   * the same position. For example, the first parameter receives slot 16 and the fifth receives
   * slot 18.
   */
  protected ActivityClubHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clClubhomeClublist, ConstraintLayout clClubhomeCreateclub,
      ConstraintLayout clClubhomeMyclub, ConstraintLayout clClubhomeSearchclub,
      EditText etxClubhomeSearchclub, HorizontalScrollView hsvClubhomeCategory,
      ImageView ivClubhomeCreateclub, ImageView ivClubhomeMenuHome, ImageView ivClubhomeMenuMask,
      ImageView ivClubhomeMenuScale, ImageView ivClubhomeMenuService, ImageView ivClubhomeMenuTracker,
      AppCompatImageView ivClubhomeSearchclub, LinearLayout llClubhomeMenu,
      LinearLayout llTrackerCategory, RecyclerView rcvClubhomeMyclub,
      RecyclerView rvClubhomeAllclublist, TextView tvClubhomeMenuClublist,
      TextView tvClubhomeMenuMyclub, TextView tvListitemMyclubName) {
    // _localFieldCount is the number of observable fields tracked, and ActivityClubHomeBindingImpl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clClubhomeClublist = clClubhomeClublist;
    this.clClubhomeCreateclub = clClubhomeCreateclub;
    this.clClubhomeMyclub = clClubhomeMyclub;
    this.clClubhomeSearchclub = clClubhomeSearchclub;
    this.etxClubhomeSearchclub = etxClubhomeSearchclub;
    this.hsvClubhomeCategory = hsvClubhomeCategory;
    this.ivClubhomeCreateclub = ivClubhomeCreateclub;
    this.ivClubhomeMenuHome = ivClubhomeMenuHome;
    this.ivClubhomeMenuMask = ivClubhomeMenuMask;
    this.ivClubhomeMenuScale = ivClubhomeMenuScale;
    this.ivClubhomeMenuService = ivClubhomeMenuService;
    this.ivClubhomeMenuTracker = ivClubhomeMenuTracker;
    this.ivClubhomeSearchclub = ivClubhomeSearchclub;
    this.llClubhomeMenu = llClubhomeMenu;
    this.llTrackerCategory = llTrackerCategory;
    this.rcvClubhomeMyclub = rcvClubhomeMyclub;
    this.rvClubhomeAllclublist = rvClubhomeAllclublist;
    this.tvClubhomeMenuClublist = tvClubhomeMenuClublist;
    this.tvClubhomeMenuMyclub = tvClubhomeMenuMyclub;
    this.tvListitemMyclubName = tvListitemMyclubName;
  }

  @NonNull
  public static ActivityClubHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClubHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params, and attachToRoot true also adds the new
    // view to root.
    return ViewDataBinding.<ActivityClubHomeBinding>inflateInternal(inflater, R.layout.activity_club_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityClubHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClubHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false leave the returned root detached, so the caller has to add it to a
    // container.
    return ViewDataBinding.<ActivityClubHomeBinding>inflateInternal(inflater, R.layout.activity_club_home, null, false, component);
  }

  public static ActivityClubHomeBinding bind(@NonNull View view) {
    // Same as the two-argument bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityClubHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a ViewDataBinding, narrowed here to this type; view should be the root
    // of an activity_club_home layout.
    return (ActivityClubHomeBinding)bind(component, view, R.layout.activity_club_home);
  }
}
