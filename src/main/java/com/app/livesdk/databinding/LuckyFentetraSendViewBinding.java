package com.app.livesdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of lucky_fentetra_send_view (LuckFentetraSendView's content): price, buy tip and the
 * bottom tip.
 */
public abstract class LuckyFentetraSendViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvBuyTip;

  @NonNull
  public final TextView tvBottomTip;

  public LuckyFentetraSendViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvPrice, TextView tvBuyTip, TextView tvBottomTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPrice = tvPrice;
    this.tvBuyTip = tvBuyTip;
    this.tvBottomTip = tvBottomTip;
  }
}
