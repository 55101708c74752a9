package com.app.livesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.databinding.BR;

import com.app.live.activity.sayhi.bean.SayhiInfo;

/**
 * Binding of item_say_hi: a say-hi row; the adapter binds the avatar and the two buttons itself. The views sit in the slots that their "binding_N" tags name
 * (the root in slot 0).
 */
public class ItemSayHiBindingImpl extends ItemSayHiBinding {
    // 0x1 a full rebind, 0x2 the info
    public long dirtyFlags = -1;

    public ItemSayHiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    public ItemSayHiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[2]
                , (com.app.view.LowMemImageView) bindings[3]);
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
        if (BR.info == variableId) {
            setInfo((SayhiInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setInfo(@Nullable SayhiInfo info) {
        this.mInfo = info;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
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
