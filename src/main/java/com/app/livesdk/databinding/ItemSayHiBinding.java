package com.app.livesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.live.activity.sayhi.bean.SayhiInfo;
import com.app.view.LowMemImageView;

/**
 * Binding of item_say_hi (a say-hi row): the say-hi and follow buttons and the avatar, which the
 * adapter binds; property info, the row's user.
 */
public abstract class ItemSayHiBinding extends ViewDataBinding {
  @NonNull
  public final View btnSayHi;

  @NonNull
  public final View btnFollow;

  @NonNull
  public final LowMemImageView ivAvatar;

  @Bindable
  protected SayhiInfo mInfo;

  public ItemSayHiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnSayHi, View btnFollow, LowMemImageView ivAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSayHi = btnSayHi;
    this.btnFollow = btnFollow;
    this.ivAvatar = ivAvatar;
  }

  @Nullable
  public SayhiInfo getInfo() {
    return mInfo;
  }

  public abstract void setInfo(@Nullable SayhiInfo info);
}
