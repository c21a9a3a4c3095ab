/*
 * Abstract data-binding class for the view_health_banner layout that exposes the layout's image
 * view and text view as fields. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with that layout id. The bind overloads wrap a view that is already inflated. Overloads without
 * a component argument pass DataBindingUtil.getDefaultComponent(). A concrete subclass finds the
 * views and passes them to the constructor.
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

public abstract class ViewHealthBannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHealthBannerContent;

  @NonNull
  public final TextView tvHealthBannerContent;

  /**
   * The subclass calls this with the views it located in the inflated tree; _localFieldCount is
   * how many observable fields the binding watches.
   */
  protected ViewHealthBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHealthBannerContent, TextView tvHealthBannerContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHealthBannerContent = ivHealthBannerContent;
    this.tvHealthBannerContent = tvHealthBannerContent;
  }

  @NonNull
  public static ViewHealthBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHealthBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.<ViewHealthBannerBinding>inflateInternal(inflater, R.layout.view_health_banner, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHealthBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHealthBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the root view gets no layout params from a container and is not
    // attached anywhere.
    return ViewDataBinding.<ViewHealthBannerBinding>inflateInternal(inflater, R.layout.view_health_banner, null, false, component);
  }

  public static ViewHealthBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHealthBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from view_health_banner, because bind resolves the
    // binding by that layout id.
    return (ViewHealthBannerBinding)bind(component, view, R.layout.view_health_banner);
  }
}
