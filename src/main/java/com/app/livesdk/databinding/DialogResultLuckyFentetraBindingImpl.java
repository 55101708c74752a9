/*
 * Wires the result dialog's back and confirm buttons to the bound fragment. The constructor
 * collects the views, clears the tags on the bound views, creates one click callback per button
 * with ids 1 and 2, and calls invalidateAll; the first executeBindings then attaches those
 * callbacks. A click enters _internalCallbackOnClick with the callback id and is forwarded to
 * whatever fragment is set at that moment.
 */
package com.app.livesdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.core.databinding.BR;
import com.app.game.luckyturnplate.fragment.LuckyFentetraResultFragment;
import com.app.livesdk.R;
import com.app.livesdk.generated.callback.OnClickListener;

/**
 * 幸运大转盘结果弹窗绑定，其中变量：
 *
 * <ul>
 *   <li>{@link #fragment}: 关联的Fragment</li>
 * </ul>
 *
 * <ul>
 *   <li>{@link #mCallback1}：返回按钮</li>
 *   <li>{@link #mCallback2}：确定按钮</li>
 * </ul>
 */
public class DialogResultLuckyFentetraBindingImpl extends DialogResultLuckyFentetraBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the title, subtitle and list are found by id. The back button (slot 1) and confirm
        // button (slot 2) carry binding tags that mapBindings uses instead, which is why the
        // constructor clears those tags afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lucky_fentetra_result_title_tv, 3);
        sViewsWithIds.put(R.id.lucky_fentetra_result_subtitle_tv, 4);
        sViewsWithIds.put(R.id.lucky_fentetra_result_recycler_view, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    public DialogResultLuckyFentetraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogResultLuckyFentetraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields as 1 to backButton, 5 to recyclerView and 2 to confirmButton; slots
        // 4 and 3 fill the subtitle and title parameters.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[2]
            );
        this.backButton.setTag(null);
        this.confirmButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the rebind-all bit, the only one that attaches the click listeners.
                mDirtyFlags = 0x2L;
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
        // Accepts only the fragment variable and reports false for any other id.
        if (BR.fragment == variableId) {
            setFragment((LuckyFentetraResultFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable LuckyFentetraResultFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Sets the fragment bit; executeBindings does nothing for 0x1 alone, because the
            // callbacks read this.fragment when clicked rather than at bind time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes made while the views update
            // land in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction dirtyFlags is 0x2, so both listeners are set; a later
        // setFragment gives 0x1 and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backButton.setOnClickListener(mCallback1);
            this.confirmButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                LuckyFentetraResultFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                // With no fragment set, the click is dropped.
                if (fragmentJavaLangObjectNull) {
                    fragment.onCloseClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                LuckyFentetraResultFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.onConfirmClicked();
                }
                break;
            }
        }
    }
    // dirty flag: 0x1L fragment changed, 0x2L rebind all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
