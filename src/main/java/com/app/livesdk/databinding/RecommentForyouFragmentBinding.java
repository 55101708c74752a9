package com.app.livesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView2;

/**
 * Typed references to the recommend-for-you panel's views (recomment_foryou_fragment). The layout
 * has no variables, so it observes nothing.
 */
public abstract class RecommentForyouFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View closeButton;
  @NonNull
  public final View contentLayout;
  @NonNull
  public final PullToRefreshRecyclerView2 refreshRecyclerView;

  public RecommentForyouFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View closeButton, View contentLayout, PullToRefreshRecyclerView2 refreshRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.refreshRecyclerView = refreshRecyclerView;
  }
}
