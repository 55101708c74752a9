package com.app.livesdk.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;

/**
 * Binding of lucky_fentetra_result_single_gift_item (a gift on the spin result dialog).
 * <p/>
 * Property: {@link #setGift(LuckyFentetraGiftInfo)} the gift shown.
 */
public abstract class LuckyFentetraResultSingleGiftItemBinding extends ViewDataBinding {
  @Bindable
  public LuckyFentetraGiftInfo gift;

  public LuckyFentetraResultSingleGiftItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setGift(@Nullable LuckyFentetraGiftInfo gift);
}
