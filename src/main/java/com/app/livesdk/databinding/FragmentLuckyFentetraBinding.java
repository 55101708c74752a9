/*
 * Declares the views and bindable state of the lucky turnplate page: final view fields plus a
 * fragment, a view model and a string map. An implementing class builds the views, passes them in
 * through the constructor, and implements setFragment and setViewModel.
 */
package com.app.livesdk.databinding;

import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.luckyturnplate.fragment.LuckyFentetraFragment;
import com.app.game.luckyturnplate.view.LuckFentetraSendView;
import com.app.game.luckyturnplate.view.LuckyFentetraView;
import com.app.game.luckyturnplate.viewmodel.LuckyFentetraViewModel;
import com.app.user.login.view.ui.FrameRotateAnimationView;

import java.util.Map;

/**
 * 幸运大转盘页面的布局FragmentLuckyFentetraBinding
 * <p/>
 * Property:
 *
 * <ul>
 *   <li>{@link #setFragment(LuckyFentetraFragment)} 关联的Fragment对象</li>
 *   <li>{@link #setViewModel(LuckyFentetraViewModel)} 关联的视图模型</li>
 * </ul>
 */
public abstract class FragmentLuckyFentetraBinding extends ViewDataBinding {
  /**
   * View fields are final and set only in the constructor, so a binding never points to a
   * different view after it is built.
   */
  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final View llSpace;

  /**
   * receiveGroup, fentetraRecyclerViewGroup and fentetraTopLeftGroup are ConstraintLayout
   * Groups. A visibility set on a Group applies to every view it references.
   */
  @NonNull
  public final Group receiveGroup;

  @NonNull
  public final View receiveView;

  @NonNull
  public final TextView textLuckyturnplateResult;

  /**
   * An AdapterViewFlipper shows one child from its adapter at a time and switches between them.
   */
  @NonNull
  public final AdapterViewFlipper fentetraFlipView;

  @NonNull
  public final View fentetraRecyclerViewBgAlpha;

  /**
   * Like receiveGroup, these Groups drive the visibility of their referenced views. Setting
   * visibility on one referenced view directly is overwritten by the group's visibility on the
   * next layout pass.
   */
  @NonNull
  public final Group fentetraRecyclerViewGroup;

  @NonNull
  public final Group fentetraTopLeftGroup;

  @NonNull
  public final RecyclerView fentetraRecyclerViewGift;

  @NonNull
  public final TextView tvFentetraScroll;

  /**
   * Three fields share the type LuckFentetraSendView. Which is which depends only on argument
   * position in the constructor.
   */
  @NonNull
  public final LuckFentetraSendView fentetraTopGiftSendLeftview;

  @NonNull
  public final LuckFentetraSendView fentetraTopGiftSendRightview;

  @NonNull
  public final FrameLayout fentetraTopView;

  @NonNull
  public final LuckFentetraSendView fentetraTopViewSendView;

  @NonNull
  public final TextView tvFruit;

  @NonNull
  public final LuckyFentetraView fentetraView;

  @Bindable
  public LuckyFentetraFragment fragment;

  @Bindable
  public LuckyFentetraViewModel viewModel;

  @Bindable
  public Map<String, String> textMap;

  /**
   * Views are passed by position. Several arguments share the types View, TextView, Group or
   * LuckFentetraSendView, so a reordering still compiles but binds the wrong view. The order must
   * match the caller's.
   */
  public FragmentLuckyFentetraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bg, FrameRotateAnimationView frameIcon, ImageView iconBack,
      LinearLayout llLeft, LinearLayout llRight, View llSpace, Group receiveGroup, View receiveView,
      TextView textLuckyturnplateResult, AdapterViewFlipper fentetraFlipView, View fentetraRecyclerViewBgAlpha,
      Group fentetraRecyclerViewGroup, Group fentetraTopLeftGroup, RecyclerView fentetraRecyclerViewGift,
      TextView tvFentetraScroll, LuckFentetraSendView fentetraTopGiftSendLeftview,
      LuckFentetraSendView fentetraTopGiftSendRightview, FrameLayout fentetraTopView,
      LuckFentetraSendView fentetraTopViewSendView, TextView tvFruit, LuckyFentetraView fentetraView,
      TextView tvHint) {
    // _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observable
    // fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field takes the argument of the same name, so the order of these assignments does not
    // need to match the parameter order.
    this.iconBack = iconBack;
    this.llLeft = llLeft;
    this.llRight = llRight;
    this.llSpace = llSpace;
    this.receiveGroup = receiveGroup;
    this.receiveView = receiveView;
    this.textLuckyturnplateResult = textLuckyturnplateResult;
    this.fentetraFlipView = fentetraFlipView;
    this.fentetraRecyclerViewBgAlpha = fentetraRecyclerViewBgAlpha;
    this.fentetraRecyclerViewGroup = fentetraRecyclerViewGroup;
    this.fentetraTopLeftGroup = fentetraTopLeftGroup;
    this.fentetraRecyclerViewGift = fentetraRecyclerViewGift;
    this.tvFentetraScroll = tvFentetraScroll;
    this.fentetraTopGiftSendLeftview = fentetraTopGiftSendLeftview;
    this.fentetraTopGiftSendRightview = fentetraTopGiftSendRightview;
    this.fentetraTopView = fentetraTopView;
    this.fentetraTopViewSendView = fentetraTopViewSendView;
    this.tvFruit = tvFruit;
    this.fentetraView = fentetraView;
  }

  /**
   * 设置关联的Fragment对象
   *
   * @param fragment 关联的Fragment对象
   */
  public abstract void setFragment(@Nullable LuckyFentetraFragment fragment);

  /**
   * 设置关联的视图模型
   *
   * @param viewModel 关联的视图模型
   */
  public abstract void setViewModel(@Nullable LuckyFentetraViewModel viewModel);
}
