package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravador.blife.R;

/**
 * Holds one non-null view per id in R.layout.activity_club_detail, including two RecyclerViews.
 * The adapters and layout managers for those are not set anywhere in this class.
 */
public abstract class ActivityClubDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clClubdetailInfo;

  @NonNull
  public final ConstraintLayout clClubdetailList;

  @NonNull
  public final ConstraintLayout clClubdetailMembercount;

  @NonNull
  public final ConstraintLayout clClubdetailRankingheader;

  @NonNull
  public final ConstraintLayout clClubdetailTitle;

  @NonNull
  public final ImageView ivClubdetailBack;

  @NonNull
  public final ImageView ivClubdetailBanner;

  @NonNull
  public final AppCompatImageView ivClubdetailSetting;

  @NonNull
  public final AppCompatImageView ivClubdetailWrite;

  @NonNull
  public final RecyclerView rvClubdetailNoti;

  @NonNull
  public final RecyclerView rvClubdetailRanking;

  @NonNull
  public final TextView tvClubdetailJoin;

  @NonNull
  public final TextView tvClubdetailMembercount;

  @NonNull
  public final TextView tvClubdetailTitle;

  @NonNull
  public final TextView tvCludetailRankingheaderToday;

  @NonNull
  public final TextView tvCludetailRankingheaderTotal;

  /**
   * Stores the sixteen views as passed, in parameter order. _localFieldCount is the number of
   * observable fields tracked.
   */
  protected ActivityClubDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clClubdetailInfo, ConstraintLayout clClubdetailList,
      ConstraintLayout clClubdetailMembercount, ConstraintLayout clClubdetailRankingheader,
      ConstraintLayout clClubdetailTitle, ImageView ivClubdetailBack, ImageView ivClubdetailBanner,
      AppCompatImageView ivClubdetailSetting, AppCompatImageView ivClubdetailWrite,
      RecyclerView rvClubdetailNoti, RecyclerView rvClubdetailRanking, TextView tvClubdetailJoin,
      TextView tvClubdetailMembercount, TextView tvClubdetailTitle,
      TextView tvCludetailRankingheaderToday, TextView tvCludetailRankingheaderTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clClubdetailInfo = clClubdetailInfo;
    this.clClubdetailList = clClubdetailList;
    this.clClubdetailMembercount = clClubdetailMembercount;
    this.clClubdetailRankingheader = clClubdetailRankingheader;
    this.clClubdetailTitle = clClubdetailTitle;
    this.ivClubdetailBack = ivClubdetailBack;
    this.ivClubdetailBanner = ivClubdetailBanner;
    this.ivClubdetailSetting = ivClubdetailSetting;
    this.ivClubdetailWrite = ivClubdetailWrite;
    this.rvClubdetailNoti = rvClubdetailNoti;
    this.rvClubdetailRanking = rvClubdetailRanking;
    this.tvClubdetailJoin = tvClubdetailJoin;
    this.tvClubdetailMembercount = tvClubdetailMembercount;
    this.tvClubdetailTitle = tvClubdetailTitle;
    this.tvCludetailRankingheaderToday = tvCludetailRankingheaderToday;
    this.tvCludetailRankingheaderTotal = tvCludetailRankingheaderTotal;
  }

  /**
   * Uses the default component. If attachToRoot is false, the result is not added to root; root
   * only shapes its layout params.
   */
  @NonNull
  public static ActivityClubDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should can be used when there is an Activity Context.
   * @param inflater The LayoutInflater used to inflate the binding
   * @param root The parent view that the resulting View will be added to
   * @param attachToRoot Attach the resulting View to the root View if true
   * @param component The DataBindingComponent to use
   * @return The generated Binding
   */
  @Deprecated
  @NonNull
  public static ActivityClubDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityClubDetailBinding>inflateInternal(inflater, R.layout.activity_club_detail, root, attachToRoot, component);
  }

  /**
   * With no parent, the returned view is unattached and its root layout_ attributes have no parent
   * to resolve against. The caller must add it to a container.
   */
  @NonNull
  public static ActivityClubDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient should can be used when there is an Activity Context.
   * @param inflater The LayoutInflater used to inflate the binding
   * @param component The DataBindingComponent to use
   * @return The generated Binding
   */
  @Deprecated
  @NonNull
  public static ActivityClubDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityClubDetailBinding>inflateInternal(inflater, R.layout.activity_club_detail, null, false, component);
  }

  /**
   * The view must be the root of an activity_club_detail inflation; the overload below documents
   * null for an incompatible view.
   */
  @NonNull
  public static ActivityClubDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This varient can be used when no Activity Context is available.
   * @param view The View that contains the root of this layout
   * @param component The DataBindingComponent to use
   * @return The bound View or null (if incompatible for the Data Binding)
   */
  @Deprecated
  @Nullable
  public static ActivityClubDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed by R.layout.activity_club_detail, which is what makes this cast match
    // the returned binding.
    return (ActivityClubDetailBinding)bind(component, view, R.layout.activity_club_detail);
  }
}
