package com.app.livesdk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of item_pk_brironor_punish_layout (a PK punishment row): no views by name, no variables. */
public abstract class ItemRendaBexPunishLayoutBinding extends ViewDataBinding {
  public ItemRendaBexPunishLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
