/*
 * Holds direct references to the views of the new-user guide screen so callers can reach them
 * without looking up ids. The abstract class only stores the views; a subclass finds them in the
 * inflated layout and passes them to the constructor in a fixed order.
 */
package com.app.livesdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.view.LowMemImageView;

/**
 * 新用户引导页的布局ActivityNewuserGuideBinding，其中
 *
 * <ul>
 *   <li>{@link #newGuideRecyclerview}：引导条目RecyclerView</li>
 *   <li>{@link #newUserRecommendBottomTv}：底部TextView</li>
 *   <li>{@link #newUserRecommendBottomView}：底部View</li>
 *   <li>{@link #newUserRecommendChangeTv}：换一换TextView</li>
 *   <li>{@link #newUserRecommendCloseIv}：关闭LowMemImageView</li>
 * </ul>
 */
public abstract class ActivityNewuserGuideBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView newGuideRecyclerview;

  @NonNull
  public final TextView newUserRecommendBottomTv;

  @NonNull
  public final View newUserRecommendBottomView;

  @NonNull
  public final TextView newUserRecommendChangeTv;

  @NonNull
  public final LowMemImageView newUserRecommendCloseIv;

  /**
   * Arguments are positional: a subclass must pass the views in exactly this order, since several
   * arguments are TextViews and a swap would still compile but bind the wrong view. Each stored
   * field is final and set once here.
   */
  public ActivityNewuserGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView newGuideRecyclerview, TextView newUserRecommendBottomTv,
      View newUserRecommendBottomView, TextView newUserRecommendChangeTv,
      LowMemImageView newUserRecommendCloseIv, TextView newUserRecommendSubtitleTv,
      TextView newUserRecommendTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newGuideRecyclerview = newGuideRecyclerview;
    this.newUserRecommendBottomTv = newUserRecommendBottomTv;
    this.newUserRecommendBottomView = newUserRecommendBottomView;
    this.newUserRecommendChangeTv = newUserRecommendChangeTv;
    this.newUserRecommendCloseIv = newUserRecommendCloseIv;
  }
}
