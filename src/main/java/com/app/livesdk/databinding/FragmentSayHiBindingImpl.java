package com.app.livesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding of fragment_say_hi: the say-hi page (list, title, diamond and combo views); no variables. The views sit in the slots that their "binding_N" tags name
 * (the root in slot 0).
 */
public class FragmentSayHiBindingImpl extends FragmentSayHiBinding {
    // 0x1 a full rebind
    public long dirtyFlags = -1;

    public FragmentSayHiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, null));
    }

    public FragmentSayHiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.app.view.ServerImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageButton) bindings[6]
                , (android.view.View) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView2) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.Space) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]);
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
