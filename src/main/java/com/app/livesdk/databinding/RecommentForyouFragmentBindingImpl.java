package com.app.livesdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.livesdk.R;

/**
 * Binding of the recommend-for-you panel (recomment_foryou_fragment): no variables or observed
 * fields.
 */
public class RecommentForyouFragmentBindingImpl extends RecommentForyouFragmentBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    public long dirtyFlags = -1;

    static {
        includedLayouts = null;
        viewIdToIndex = new SparseIntArray();
        // The root takes index 0 and the views with ids the indexes after it.
        viewIdToIndex.put(R.id.close_button, 1);
        viewIdToIndex.put(R.id.content_layout, 2);
        viewIdToIndex.put(R.id.refresh_recycler_view, 3);
    }

    public RecommentForyouFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdToIndex));
    }

    public RecommentForyouFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, because nothing is observed and onFieldChange never has an id to
        // handle.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[2]
                , (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView2) bindings[3]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag. It just keeps hasPendingBindings true until the next
            // executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
            // There is nothing to bind, so clearing the flags is the whole pass and
            // hasPendingBindings then returns false.
            this.dirtyFlags = 0;
        }
    }
}
