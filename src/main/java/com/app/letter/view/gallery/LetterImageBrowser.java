/*
 * Collects a start position and an image list into an ImageBrowserConfig, then opens
 * LetterGalleryActivity with a scale-up animation from the tapped view. The config reaches the
 * activity through its static config field rather than the intent, and releaseGallery delegates to
 * LetterGalleryActivity.release.
 */
package com.app.letter.view.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.app.chatview.R;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.gallery.model.ImageBrowserConfig;

import java.util.ArrayList;

/**
 * ClassName LetterImageBrowser 使用Builder模式构建
 */

public class LetterImageBrowser {
    /**
     * show stores this same object in LetterGalleryActivity.config, so setter calls made later
     * modify that stored object too.
     */
    public ImageBrowserConfig config;
    public Context context;

    public static LetterImageBrowser create(Context context) {
        return new LetterImageBrowser(context);
    }

    public LetterImageBrowser(Context context) {
        this.context = context;
        config = new ImageBrowserConfig();
    }

    /**
     * 设置点击的图片所在图片列表中的位置
     *
     * @return LetterImageBrowser
     */
    public LetterImageBrowser setStartPosition(int startPosition) {
        config.setPosition(startPosition);
        return this;
    }

    /**
     * 设置图片列表（复制一份传入的列表）
     *
     * @return LetterImageBrowser
     */
    public LetterImageBrowser setImageList(ArrayList<LetterChatInfo> lst) {
        // Only the list is copied; the LetterChatInfo items are shared with the caller. A null lst
        // throws from addAll.
        ArrayList<LetterChatInfo> newLst = new ArrayList<LetterChatInfo>();
        newLst.addAll(lst);
        config.setImageList(newLst);
        return this;
    }

    public void show(View clickBound) {
        // A null or empty list makes show do nothing; the indicator defaults to the number style
        // only when none was set.
        if (config.getImageList() != null && config.getImageList().size() > 0) {
            if (config.getIndicatorType() == null) {
                config.setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Number);
            }
            LetterGalleryActivity.config = config;
            Intent intent = new Intent(context, LetterGalleryActivity.class);
            startWithScaleAnimation(context, clickBound, intent);
        }
    }

    public static void releaseGallery() {
        LetterGalleryActivity.release();
    }

    public static void startWithScaleAnimation(Context context, View targetView, Intent intent) {
        // Scales up from the center of targetView, starting at zero size; targetView must not be
        // null, since its width is read first.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(targetView,
                targetView.getWidth() / 2, targetView.getHeight() / 2, 0, 0);
        // A non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ContextCompat.startActivity(context, intent, optionsCompat.toBundle());
        } catch (IllegalArgumentException e) {
            // If the options bundle is rejected, the activity starts without it and, for an
            // Activity context, browser_enter_anim is applied as the transition instead.
            e.printStackTrace();
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.browser_enter_anim, 0);
            }
        }
    }
}
