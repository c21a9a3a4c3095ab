/*
 * Gives typed access to the content text, date text and indicator view of the
 * view_calendar_activity_item layout. It also creates the binding, by inflating through
 * ViewDataBinding.inflateInternal or by binding an existing tree through ViewDataBinding.bind.
 * Calls that omit a component use DataBindingUtil.getDefaultComponent() and forward to the
 * overload that takes one. A subclass constructor fills the three final fields. The indicator is
 * typed only as View, so only the base View API is available on it.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;

public abstract class ViewCalendarActivityItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCalendarActivityItemContent;

  @NonNull
  public final TextView tvCalendarActivityItemDate;

  @NonNull
  public final View viewCalendarActivityItemIndicator;

  /**
   * Reachable from subclasses. The superclass stores the root and field count before the three
   * views are assigned.
   */
  protected ViewCalendarActivityItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvCalendarActivityItemContent,
      TextView tvCalendarActivityItemDate, View viewCalendarActivityItemIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCalendarActivityItemContent = tvCalendarActivityItemContent;
    this.tvCalendarActivityItemDate = tvCalendarActivityItemDate;
    this.viewCalendarActivityItemIndicator = viewCalendarActivityItemIndicator;
  }

  @NonNull
  public static ViewCalendarActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCalendarActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated. It hands the component and the layout id to the library, and attachToRoot
    // true adds the item to root.
    return ViewDataBinding.<ViewCalendarActivityItemBinding>inflateInternal(inflater, R.layout.view_calendar_activity_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCalendarActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes on a null root and attachToRoot false, so the item is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCalendarActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewCalendarActivityItemBinding>inflateInternal(inflater, R.layout.view_calendar_activity_item, null, false, component);
  }

  public static ViewCalendarActivityItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCalendarActivityItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casting is valid only when the view tree came from view_calendar_activity_item.
    return (ViewCalendarActivityItemBinding)bind(component, view, R.layout.view_calendar_activity_item);
  }
}
