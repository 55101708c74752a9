/*
 * Binds ErrorView's errorText field to the required TextView with id errorView found in a source
 * view, and clears that field again on unbind. The one-argument constructor uses the target itself
 * as the source.
 */
package com.quarenor.base.lce;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarenor.R;

public class ErrorView_ViewBinding implements Unbinder {
  private ErrorView target;

  @UiThread
  public ErrorView_ViewBinding(ErrorView target) {
    this(target, target);
  }

  @UiThread
  public ErrorView_ViewBinding(ErrorView target, View source) {
    this.target = target;

    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorView target = this.target;
    // Because target is nulled on the first call, any later unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorText = null;
  }
}
