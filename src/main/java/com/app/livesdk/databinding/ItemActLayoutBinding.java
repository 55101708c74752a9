package com.app.livesdk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of item_act_layout (an activity row): no views by name, no variables. */
public abstract class ItemActLayoutBinding extends ViewDataBinding {
  public ItemActLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
