/*
 * Gives typed access to the four views of the listitem_club_noti layout and creates a binding for
 * it. The inflate overloads build the view tree through ViewDataBinding.inflateInternal, and the
 * bind overloads wrap a tree that is already inflated. Both routes end in a subclass constructor
 * that fills the view fields. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and forward to the form that takes one.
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

public abstract class ListitemClubNotiBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivListitemClubnotiDelete;

  @NonNull
  public final TextView tvListitemClubnotiNew;

  @NonNull
  public final TextView tvListitemClubnotiTitle;

  @NonNull
  public final TextView tvListitemClubnotiWritedate;

  /**
   * Only subclasses call this. The superclass takes the root and the count of observed local
   * fields, and then each view reference is stored once, so the fields stay the same for the
   * binding's whole life.
   */
  protected ListitemClubNotiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivListitemClubnotiDelete, TextView tvListitemClubnotiNew,
      TextView tvListitemClubnotiTitle, TextView tvListitemClubnotiWritedate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivListitemClubnotiDelete = ivListitemClubnotiDelete;
    this.tvListitemClubnotiNew = tvListitemClubnotiNew;
    this.tvListitemClubnotiTitle = tvListitemClubnotiTitle;
    this.tvListitemClubnotiWritedate = tvListitemClubnotiWritedate;
  }

  @NonNull
  public static ListitemClubNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemClubNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id to the library inflater, which returns the matching binding subclass.
    // root supplies layout params, and attachToRoot decides whether the new row is added to root.
    return ViewDataBinding.<ListitemClubNotiBinding>inflateInternal(inflater, R.layout.listitem_club_noti, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemClubNotiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the forwarded call ends with root null and attachToRoot false, so
    // the caller must add the returned root view to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemClubNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListitemClubNotiBinding>inflateInternal(inflater, R.layout.listitem_club_noti, null, false, component);
  }

  public static ListitemClubNotiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListitemClubNotiBinding bind(@NonNull View view, @Nullable Object component) {
    // The library finds or creates the binding for this view and layout id. The cast holds only
    // when the view was inflated from listitem_club_noti.
    return (ListitemClubNotiBinding)bind(component, view, R.layout.listitem_club_noti);
  }
}
