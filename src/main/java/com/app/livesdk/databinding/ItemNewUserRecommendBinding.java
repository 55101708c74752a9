package com.app.livesdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.app.view.LowMemImageView;

/** Binding of item_new_user_recommend (a user the new-user guide recommends): the views its adapter fills. */
public abstract class ItemNewUserRecommendBinding extends ViewDataBinding {
  @NonNull
  public final LowMemImageView avatarImage;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final ImageView selectImage;

  public ItemNewUserRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LowMemImageView avatarImage, TextView nicknameText, TextView fansText, TextView remarkText,
      ImageView selectImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nicknameText = nicknameText;
    this.fansText = fansText;
    this.remarkText = remarkText;
    this.selectImage = selectImage;
  }
}
