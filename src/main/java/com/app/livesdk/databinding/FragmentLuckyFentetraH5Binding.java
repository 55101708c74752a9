/*
 * Declares the single view field of the lucky fentetra H5 layout, a LiveWebView, which the
 * generated subclass passes in from its mapped bindings.
 */
package com.app.livesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.app.common.webview.LiveWebView;

public abstract class FragmentLuckyFentetraH5Binding extends ViewDataBinding {
  @NonNull
  public final LiveWebView webView;

  public FragmentLuckyFentetraH5Binding(Object _bindingComponent, View _root,
      int _localFieldCount, LiveWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }
}
