package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

/**
 * Holds one non-null view per id in R.layout.activity_club_create. The fields are final and set
 * once by the constructor, so a layout change that adds or drops an id must be mirrored here.
 */
public abstract class ActivityClubCreateBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clClubcreatePhoto;

  @NonNull
  public final ConstraintLayout clClubcreatePhotoview;

  @NonNull
  public final ConstraintLayout clClubsettingBar;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final EditText etxClubcreateName;

  @NonNull
  public final ImageView ivClubcreateBack;

  @NonNull
  public final ImageView ivClubcreatePhoto;

  @NonNull
  public final AppCompatImageView ivClubcreatePhotoimage;

  @NonNull
  public final TextView tvClubcreatePhoto;

  @NonNull
  public final TextView tvClubcreateRegister;

  /**
   * Stores the views in the order given. _localFieldCount counts tracked observable fields.
   */
  protected ActivityClubCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clClubcreatePhoto, ConstraintLayout clClubcreatePhotoview,
      ConstraintLayout clClubsettingBar, ConstraintLayout constraintLayout3,
      EditText etxClubcreateName, ImageView ivClubcreateBack, ImageView ivClubcreatePhoto,
      AppCompatImageView ivClubcreatePhotoimage, TextView tvClubcreatePhoto,
      TextView tvClubcreateRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clClubcreatePhoto = clClubcreatePhoto;
    this.clClubcreatePhotoview = clClubcreatePhotoview;
    this.clClubsettingBar = clClubsettingBar;
    this.constraintLayout3 = constraintLayout3;
    this.etxClubcreateName = etxClubcreateName;
    this.ivClubcreateBack = ivClubcreateBack;
    this.ivClubcreatePhoto = ivClubcreatePhoto;
    this.ivClubcreatePhotoimage = ivClubcreatePhotoimage;
    this.tvClubcreatePhoto = tvClubcreatePhoto;
    this.tvClubcreateRegister = tvClubcreateRegister;
  }

  /**
   * Uses the default component. With attachToRoot false, root is used only for layout params.
   */
  @NonNull
  public static ActivityClubCreateBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityClubCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityClubCreateBinding>inflateInternal(inflater, R.layout.activity_club_create, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the view is returned unattached and its root layout_ attributes have no
   * parent to apply to.
   */
  @NonNull
  public static ActivityClubCreateBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityClubCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityClubCreateBinding>inflateInternal(inflater, R.layout.activity_club_create, null, false, component);
  }

  /**
   * Expects the root view of an activity_club_create inflation; the variant below documents null
   * when the view does not match.
   */
  @NonNull
  public static ActivityClubCreateBinding bind(@NonNull View view) {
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
  public static ActivityClubCreateBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityClubCreateBinding)bind(component, view, R.layout.activity_club_create);
  }
}
