package com.app.livesdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of lucky_fentetra_fipper_view (a line of the winners' flipper): its text.
 */
public abstract class LuckyFentetraFipperViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView topInfoText;

  public LuckyFentetraFipperViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView topInfoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topInfoText = topInfoText;
  }
}
