package com.app.livesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding of item_pk_brironor_punish_layout: a PK punishment row; no views or variables. The views sit in the slots that their "binding_N" tags name
 * (the root in slot 0).
 */
public class ItemRendaBexPunishLayoutBindingImpl extends ItemRendaBexPunishLayoutBinding {
    // 0x1 a full rebind
    public long dirtyFlags = -1;

    public ItemRendaBexPunishLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    public ItemRendaBexPunishLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing in the layout is bound to an expression: clearing the flags is the pass.
            dirtyFlags = 0;
        }
    }
}
