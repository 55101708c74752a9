/*
 * Declares the views and the bindable fragment reference for a lucky turnplate result dialog; an
 * implementing class supplies the views and implements setFragment.
 */
package com.app.livesdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.luckyturnplate.fragment.LuckyFentetraResultFragment;

/**
 * 幸运大转盘结果弹窗布局DialogResultLuckyFentetraBinding，其中
 *
 * <ul>
 *   <li>{@link #backButton}：返回按钮</li>
 *   <li>{@link #recyclerView}：结果列表</li>
 *   <li>{@link #confirmButton}：确定按钮</li>
 * </ul>
 * <p/>
 * Property:
 *
 * <ul>
 *   <li>{@link #setFragment(LuckyFentetraResultFragment)} 关联的Fragment</li>
 * </ul>
 */
public abstract class DialogResultLuckyFentetraBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  public LuckyFentetraResultFragment fragment;

  @NonNull
  public final Button confirmButton;

  /**
   * Parameter names differ from the fields: luckResultCloseIv becomes backButton,
   * luckyResultRecyclerView becomes recyclerView and luckyFentetraSendButton becomes
   * confirmButton.
   */
  public DialogResultLuckyFentetraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton luckResultCloseIv, RecyclerView luckyResultRecyclerView,
      TextView luckyFentetraResultSubtitleTv, ImageView luckyFentetraResultTitleTv,
      Button luckyFentetraSendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = luckResultCloseIv;
    this.recyclerView = luckyResultRecyclerView;
    this.confirmButton = luckyFentetraSendButton;
  }

  /**
   * 设置关联的Fragment
   *
   * @param fragment 关联的Fragment
   */
  public abstract void setFragment(@Nullable LuckyFentetraResultFragment fragment);
}
