package com.app.livesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;

/**
 * Binding of lucky_fentetra_gift_item (a row of the won-gifts list); root is the row's animated
 * container.
 * <p/>
 * Property: {@link #setGift(LuckyFentetraGiftInfo)} the row's gift.
 */
public abstract class LuckyFentetraGiftItemBinding extends ViewDataBinding {
  @NonNull
  public final View root;

  @Bindable
  public LuckyFentetraGiftInfo gift;

  public LuckyFentetraGiftItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  public abstract void setGift(@Nullable LuckyFentetraGiftInfo gift);
}
