/*
 * Creates the binding for a dialog layout with a title, a close button, a list and a send button
 * inside a root ConstraintLayout. mapBindings collects the views into an array by id, and the
 * second constructor hands them to the superclass in its parameter order. With no variables,
 * binding consists of one dirty bit that invalidateAll sets and executeBindings clears.
 */
package com.app.livesdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.livesdk.R;

/**
 * The binding of the PK game method selecting dialog
 */
public class DialogRendaBexSelectMethodBindingImpl extends DialogRendaBexSelectMethodBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the four ids take slots 1 to 4 and mapBindings is called with an
        // array size of 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rendabex_dialog_select_method_title, 1);
        sViewsWithIds.put(R.id.rendabex_dialog_select_method_close_button, 2);
        sViewsWithIds.put(R.id.rendabex_dialog_select_method_recyler_view, 3);
        sViewsWithIds.put(R.id.rendabex_dialog_select_method_send, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogRendaBexSelectMethodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public DialogRendaBexSelectMethodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass constructor, not the slots: slot 2 (close
        // button) comes first and slot 1 (title) last.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1, so hasPendingBindings returns true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
