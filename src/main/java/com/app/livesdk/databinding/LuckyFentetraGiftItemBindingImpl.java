package com.app.livesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.databinding.BR;
import app.game.luckyturnplate.binding.LuckyFentetraBindingAdapters;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;
import com.app.view.LowMemImageView;

/**
 * Binding of lucky_fentetra_gift_item: a won gift of the wheel (slot 1 the animated row, 2 the picture, 3 the count). The views sit in the slots that their "binding_N" tags name
 * (the root in slot 0).
 */
public class LuckyFentetraGiftItemBindingImpl extends LuckyFentetraGiftItemBinding {
    // 0x1 a full rebind, 0x2 the gift
    public long dirtyFlags = -1;
    @NonNull
    public final LowMemImageView giftImage;
    @NonNull
    public final android.widget.TextView countText;

    public LuckyFentetraGiftItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    public LuckyFentetraGiftItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]);
        this.giftImage = (LowMemImageView) bindings[2];
        this.countText = (android.widget.TextView) bindings[3];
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
        if (BR.gift == variableId) {
            setGift((LuckyFentetraGiftInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setGift(@Nullable LuckyFentetraGiftInfo gift) {
        this.gift = gift;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.gift);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        LuckyFentetraGiftInfo gift = this.gift;
        // The gift's picture and count; a null gift leaves the row as it is.
        if ((flags & 0x3L) != 0 && gift != null) {
            LuckyFentetraBindingAdapters.bindImageUrl(giftImage, gift.getImageUrl());
            countText.setText(gift.getCount());
        }
    }
}
