/*
 * Holds the view references for the say-hi layout; the constructor assigns each field once from
 * views that a generated subclass passes in.
 */
package com.app.livesdk.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.app.view.ServerImageView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView2;

public abstract class FragmentSayHiBinding extends ViewDataBinding {
  @NonNull
  public final TextView comboMessageText;
  @NonNull
  public final ConstraintLayout contributeInfoRoot;
  @NonNull
  public final ImageView diamondMessageTimes;
  @NonNull
  public final ImageButton diamondView;
  @NonNull
  public final View divider;
  @NonNull
  public final PullToRefreshRecyclerView2 recyclerView;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final ServerImageView avatarImage;
  @NonNull
  public final ImageButton closeButton;
  @NonNull
  public final TextView hintText;
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The parameters come in alphabetical order rather than field order, so a caller must place each
   * view by parameter name.
   */
  public FragmentSayHiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ServerImageView avatarImageBg, TextView comboMessageText, ImageView comboMessageGroup,
      ConstraintLayout contributeInfoRoot, ImageView diamondMessageTimes, ImageButton diamondView,
      View divider, ImageView giftImg, PullToRefreshRecyclerView2 recyclerView,
      TextView textMessage, ImageView textUserLabel, Space textUserName, TextView titleText,
      TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comboMessageText = comboMessageText;
    this.contributeInfoRoot = contributeInfoRoot;
    this.diamondMessageTimes = diamondMessageTimes;
    this.diamondView = diamondView;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    // The say-hi page's anchor header: its avatar, close button, hint line and the header itself.
    this.avatarImage = avatarImageBg;
    this.closeButton = diamondView;
    this.hintText = textMessage;
    this.rootLayout = contributeInfoRoot;
  }
}
