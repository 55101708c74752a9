package com.app.livesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.app.game.luckyturnplate.view.LuckyWheelView;
import com.app.view.FrescoImageWarpper;

/**
 * Binding of layout_fentetra_view (LuckyFentetraView's content): the wheel and its pointer.
 */
public abstract class LayoutFentetraViewBinding extends ViewDataBinding {
  @NonNull
  public final LuckyWheelView wheelView;

  @NonNull
  public final FrescoImageWarpper ivPointer;

  public LayoutFentetraViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LuckyWheelView wheelView, FrescoImageWarpper ivPointer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wheelView = wheelView;
    this.ivPointer = ivPointer;
  }
}
