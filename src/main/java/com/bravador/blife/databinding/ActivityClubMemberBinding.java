/*
 * Holds final, typed references to four views of the activity_club_member layout, plus static
 * factories that inflate or attach to it. The inflate and bind overloads delegate to
 * ViewDataBinding with R.layout.activity_club_member, and the library returns the binding for that
 * layout. ActivityClubMemberBindingImpl passes the found views to the protected constructor, which
 * stores each one once.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravador.blife.R;

public abstract class ActivityClubMemberBinding extends ViewDataBinding {
  /**
   * Bound to cl_clubmember_bar, which ActivityClubMemberBindingImpl takes from slot 1.
   */
  @NonNull
  public final ConstraintLayout clClubmemberBar;

  @NonNull
  public final ImageView ivClubmemberBack;

  @NonNull
  public final LinearLayout llClubmemberInvite;

  /**
   * List bound to rv_clubmember_list at slot 4; no adapter is set here.
   */
  @NonNull
  public final RecyclerView rvClubmemberList;

  /**
   * Parameter order must match the casts in ActivityClubMemberBindingImpl, here slots 1 to 4 in
   * sequence.
   */
  protected ActivityClubMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clClubmemberBar, ImageView ivClubmemberBack,
      LinearLayout llClubmemberInvite, RecyclerView rvClubmemberList) {
    // _localFieldCount is the number of observable fields the binding tracks, and
    // ActivityClubMemberBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clClubmemberBar = clClubmemberBar;
    this.ivClubmemberBack = ivClubmemberBack;
    this.llClubmemberInvite = llClubmemberInvite;
    this.rvClubmemberList = rvClubmemberList;
  }

  @NonNull
  public static ActivityClubMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClubMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root gives layout params, and attachToRoot true also adds the view
    // to root.
    return ViewDataBinding.<ActivityClubMemberBinding>inflateInternal(inflater, R.layout.activity_club_member, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityClubMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClubMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false return a detached root that the caller must place in a container.
    return ViewDataBinding.<ActivityClubMemberBinding>inflateInternal(inflater, R.layout.activity_club_member, null, false, component);
  }

  public static ActivityClubMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityClubMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the library's ViewDataBinding to this type; view should be the root of an
    // activity_club_member layout.
    return (ActivityClubMemberBinding)bind(component, view, R.layout.activity_club_member);
  }
}
