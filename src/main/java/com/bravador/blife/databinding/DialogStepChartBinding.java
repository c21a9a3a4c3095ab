/*
 * Exposes the step-chart dialog layout's DayView, confirm row and title as public final fields,
 * and offers static factories that inflate that layout or wrap a view already inflated from it.
 * Each factory hands the same layout id to the base class's inflateInternal or bind. Overloads
 * without a component pass DataBindingUtil's default component. DialogStepChartBindingImpl
 * supplies the three views through the protected constructor.
 */
package com.bravador.blife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.R;
import com.bravador.blife.view.DayView;

public abstract class DialogStepChartBinding extends ViewDataBinding {
  @NonNull
  public final DayView dsvDialogStepchart;

  @NonNull
  public final LinearLayout llDialogStepchartConfirm;

  @NonNull
  public final TextView tvDialogStepchartTitle;

  /**
   * Order is DayView, confirm row, title; the subclass passes its slots in this order.
   */
  protected DialogStepChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DayView dsvDialogStepchart, LinearLayout llDialogStepchartConfirm,
      TextView tvDialogStepchartTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dsvDialogStepchart = dsvDialogStepchart;
    this.llDialogStepchartConfirm = llDialogStepchartConfirm;
    this.tvDialogStepchartTitle = tvDialogStepchartTitle;
  }

  @NonNull
  public static DialogStepChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogStepChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogStepChartBinding>inflateInternal(inflater, R.layout.dialog_step_chart, root, attachToRoot, component);
  }

  @NonNull
  public static DialogStepChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogStepChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so no container layout params apply.
    return ViewDataBinding.<DialogStepChartBinding>inflateInternal(inflater, R.layout.dialog_step_chart, null, false, component);
  }

  public static DialogStepChartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogStepChartBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be this layout's root for the cast to succeed.
    return (DialogStepChartBinding)bind(component, view, R.layout.dialog_step_chart);
  }
}
