/*
 * Holds final, typed references to the views of the activity_club_edit layout, plus static
 * factories that inflate that layout or attach to an already inflated one. Every inflate and bind
 * overload ends in a ViewDataBinding helper called with R.layout.activity_club_edit, and the
 * library returns the binding for that layout. ActivityClubEditBindingImpl locates the views and
 * passes them to the protected constructor, which stores each one once in its field.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public abstract class ActivityClubEditBinding extends ViewDataBinding {
  /**
   * Bound to the view with id cl_clubedit_bar, which ActivityClubEditBindingImpl takes from mapped
   * slot 1.
   */
  @NonNull
  public final ConstraintLayout clClubeditBar;

  @NonNull
  public final ConstraintLayout clClubeditPhoto;

  @NonNull
  public final ConstraintLayout clClubeditPhotoview;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  /**
   * Text input with id etx_clubedit_name, taken from mapped slot 5.
   */
  @NonNull
  public final EditText etxClubeditName;

  @NonNull
  public final ImageView ivClubeditBack;

  @NonNull
  public final ImageView ivClubeditPhoto;

  /**
   * Typed as AppCompatImageView, so the cast of slot 8 in ActivityClubEditBindingImpl must match
   * that class.
   */
  @NonNull
  public final AppCompatImageView ivClubeditPhotoimage;

  @NonNull
  public final TextView tvClubeditPhoto;

  @NonNull
  public final TextView tvClubeditRegister;

  /**
   * Parameters come in field-name order, not slot order, so a subclass has to cast the array slot
   * for each position to the type declared here. A shifted argument stores the wrong view or fails
   * its cast while the binding is being built.
   */
  protected ActivityClubEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clClubeditBar, ConstraintLayout clClubeditPhoto,
      ConstraintLayout clClubeditPhotoview, ConstraintLayout constraintLayout3,
      EditText etxClubeditName, ImageView ivClubeditBack, ImageView ivClubeditPhoto,
      AppCompatImageView ivClubeditPhotoimage, TextView tvClubeditPhoto,
      TextView tvClubeditRegister) {
    // _localFieldCount is the number of observable fields the binding tracks, and
    // ActivityClubEditBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clClubeditBar = clClubeditBar;
    this.clClubeditPhoto = clClubeditPhoto;
    this.clClubeditPhotoview = clClubeditPhotoview;
    this.constraintLayout3 = constraintLayout3;
    this.etxClubeditName = etxClubeditName;
    this.ivClubeditBack = ivClubeditBack;
    this.ivClubeditPhoto = ivClubeditPhoto;
    this.ivClubeditPhotoimage = ivClubeditPhotoimage;
    this.tvClubeditPhoto = tvClubeditPhoto;
    this.tvClubeditRegister = tvClubeditRegister;
  }

  @NonNull
  public static ActivityClubEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClubEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params, and attachToRoot true also adds the new
    // view to root.
    return ViewDataBinding.<ActivityClubEditBinding>inflateInternal(inflater, R.layout.activity_club_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityClubEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClubEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned root has no parent, so the caller has to add it
    // to a container.
    return ViewDataBinding.<ActivityClubEditBinding>inflateInternal(inflater, R.layout.activity_club_edit, null, false, component);
  }

  public static ActivityClubEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityClubEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a ViewDataBinding, narrowed here to this type; view is expected to be
    // the root of an activity_club_edit layout.
    return (ActivityClubEditBinding)bind(component, view, R.layout.activity_club_edit);
  }
}
