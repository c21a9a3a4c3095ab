/*
 * Gives typed access to the six views of the listitem_clubdetail_ranking layout: one image and
 * five text views. It offers inflate and bind entry points that produce the binding. Inflating
 * goes through ViewDataBinding.inflateInternal with that layout id, while binding wraps a view
 * tree built elsewhere. Either way, a subclass constructor fills the final view fields. The
 * overloads without a component use DataBindingUtil.getDefaultComponent() and delegate to the form
 * that takes a component, so every path meets in the same two library calls.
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

public abstract class ListitemClubdetailRankingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivListitemClubdetailProfile;

  @NonNull
  public final TextView tvListitemClubdetailMe;

  @NonNull
  public final TextView tvListitemClubdetailName;

  @NonNull
  public final TextView tvListitemClubdetailRanking;

  @NonNull
  public final TextView tvListitemClubdetailRankvalue;

  @NonNull
  public final TextView tvListitemClubdetailTodayvalue;

  /**
   * Subclasses pass in the views they located. The superclass records the root and the
   * observed-field count, and each reference is then fixed for the life of the binding.
   */
  protected ListitemClubdetailRankingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivListitemClubdetailProfile, TextView tvListitemClubdetailMe,
      TextView tvListitemClubdetailName, TextView tvListitemClubdetailRanking,
      TextView tvListitemClubdetailRankvalue, TextView tvListitemClubdetailTodayvalue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivListitemClubdetailProfile = ivListitemClubdetailProfile;
    this.tvListitemClubdetailMe = tvListitemClubdetailMe;
    this.tvListitemClubdetailName = tvListitemClubdetailName;
    this.tvListitemClubdetailRanking = tvListitemClubdetailRanking;
    this.tvListitemClubdetailRankvalue = tvListitemClubdetailRankvalue;
    this.tvListitemClubdetailTodayvalue = tvListitemClubdetailTodayvalue;
  }

  @NonNull
  public static ListitemClubdetailRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. Any non-null component the app registers with
    // DataBindingUtil is passed along here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemClubdetailRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated. It sends the caller's component together with the layout id to the
    // library inflater. attachToRoot true adds the row to root; false only borrows root's layout
    // params.
    return ViewDataBinding.<ListitemClubdetailRankingBinding>inflateInternal(inflater, R.layout.listitem_clubdetail_ranking, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemClubdetailRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemClubdetailRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the new row has no layout params from a container and is not attached
    // to one. The caller must add it.
    return ViewDataBinding.<ListitemClubdetailRankingBinding>inflateInternal(inflater, R.layout.listitem_clubdetail_ranking, null, false, component);
  }

  public static ListitemClubdetailRankingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListitemClubdetailRankingBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns the binding for this view under the ranking layout id. The cast only
    // succeeds for a tree inflated from that layout.
    return (ListitemClubdetailRankingBinding)bind(component, view, R.layout.listitem_clubdetail_ranking);
  }
}
