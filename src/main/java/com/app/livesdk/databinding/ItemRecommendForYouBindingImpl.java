package com.app.livesdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.livesdk.R;

/**
 * Binding of one recommended room's row (item_recommend_for_you): no variables or observed
 * fields.
 */
public class ItemRecommendForYouBindingImpl extends ItemRecommendForYouBinding {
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
        viewIdToIndex.put(R.id.cover_image, 1);
        viewIdToIndex.put(R.id.heat_text, 2);
        viewIdToIndex.put(R.id.name_text, 3);
        viewIdToIndex.put(R.id.title_text, 4);
    }

    public ItemRecommendForYouBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdToIndex));
    }

    public ItemRecommendForYouBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, because nothing is observed and onFieldChange never has an id to
        // handle.
        super(bindingComponent, root, 0
                , (com.app.view.LowMemImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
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
