package com.app.game.turnplate.callback;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.turnplate.view.MsgFlowHelper;
import com.app.live.utils.ImageUtils;
import com.app.user.guardin.MyImageSpan;

import app.config.ThrowableHolder;

/**
 * A win message's image has loaded: it replaces the gift icon that stood in its range. A failed
 * load keeps the gift icon.
 */
public class SpecialItemImageCallback implements ImageUtils.ImageLoadListener {
    public final MsgFlowHelper helper;
    public final SpannableString text;
    public final MsgFlowHelper.SpecialItem item;

    public SpecialItemImageCallback(MsgFlowHelper helper, SpannableString text, MsgFlowHelper.SpecialItem item) {
        this.helper = helper;
        this.text = text;
        this.item = item;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            return;
        }
        for (MyImageSpan old : text.getSpans(item.start, item.end, MyImageSpan.class)) {
            text.removeSpan(old);
        }
        text.setSpan(new MyImageSpan(ApplicationDelegate.getApplication().getApplicationContext(), loadedImage,
                DynamicDrawableSpan.ALIGN_BASELINE), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
    }
}
