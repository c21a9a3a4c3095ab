package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

/**
 * Holds one non-null reference per id'd view in R.layout.activity_calendar. The subclass fills
 * them from the inflated tree, so removing a view or its id from the layout changes this field
 * list and the constructor with it.
 */
public abstract class ActivityCalendarBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout10;

  @NonNull
  public final ConstraintLayout constraintLayout11;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final CompactCalendarView cvCalendar;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView ivCalendarBack;

  @NonNull
  public final LinearLayout llCalendarActivityList;

  @NonNull
  public final TextView tvCalendarDate;

  @NonNull
  public final TextView tvCalendarDisregardCount;

  @NonNull
  public final TextView tvCalendarDisregardTitle;

  @NonNull
  public final TextView tvCalendarEmphasisCount;

  @NonNull
  public final TextView tvCalendarEmphasisTitle;

  @NonNull
  public final TextView tvCalendarToday;

  /**
   * _localFieldCount is how many observable fields the binding tracks. Views are stored exactly as
   * passed, in parameter order.
   */
  protected ActivityCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout10, ConstraintLayout constraintLayout11,
      ConstraintLayout constraintLayout8, ConstraintLayout constraintLayout9,
      CompactCalendarView cvCalendar, ImageView imageView6, ImageView ivCalendarBack,
      LinearLayout llCalendarActivityList, TextView tvCalendarDate, TextView tvCalendarDisregardCount,
      TextView tvCalendarDisregardTitle, TextView tvCalendarEmphasisCount,
      TextView tvCalendarEmphasisTitle, TextView tvCalendarToday) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout10 = constraintLayout10;
    this.constraintLayout11 = constraintLayout11;
    this.constraintLayout8 = constraintLayout8;
    this.constraintLayout9 = constraintLayout9;
    this.cvCalendar = cvCalendar;
    this.imageView6 = imageView6;
    this.ivCalendarBack = ivCalendarBack;
    this.llCalendarActivityList = llCalendarActivityList;
    this.tvCalendarDate = tvCalendarDate;
    this.tvCalendarDisregardCount = tvCalendarDisregardCount;
    this.tvCalendarDisregardTitle = tvCalendarDisregardTitle;
    this.tvCalendarEmphasisCount = tvCalendarEmphasisCount;
    this.tvCalendarEmphasisTitle = tvCalendarEmphasisTitle;
    this.tvCalendarToday = tvCalendarToday;
  }

  /**
   * Uses the default component. With attachToRoot false, root only supplies layout params and the
   * returned view is not added to it.
   */
  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCalendarBinding>inflateInternal(inflater, R.layout.activity_calendar, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout's root element has nothing to resolve its layout_
   * attributes against. The caller attaches the view.
   */
  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCalendarBinding>inflateInternal(inflater, R.layout.activity_calendar, null, false, component);
  }

  /**
   * The view must be the root of an activity_calendar inflation; the variant below documents a
   * null result for anything else.
   */
  @NonNull
  public static ActivityCalendarBinding bind(@NonNull View view) {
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
  public static ActivityCalendarBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityCalendarBinding)bind(component, view, R.layout.activity_calendar);
  }
}
