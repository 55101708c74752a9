package com.app.livesdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.app.view.LowMemImageView;

/**
 * Typed references to one recommended room's row (item_recommend_for_you). The layout has no
 * variables, so it observes nothing.
 */
public abstract class ItemRecommendForYouBinding extends ViewDataBinding {
  @NonNull
  public final LowMemImageView coverImage;
  @NonNull
  public final TextView heatText;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView titleText;

  public ItemRecommendForYouBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LowMemImageView coverImage, TextView heatText, TextView nameText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.heatText = heatText;
    this.nameText = nameText;
    this.titleText = titleText;
  }
}
