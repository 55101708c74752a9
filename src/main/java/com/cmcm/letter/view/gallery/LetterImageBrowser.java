/*
 * Fluent launcher for LetterGalleryActivity: callers chain with(context), setChatInfos and
 * setPosition, and then open(view). open fills in a default indicator type, hands the config over
 * through the activity's static field and starts it with a scale-up animation from the tapped
 * view. restoreGallery forwards to the activity's resetActiveGesture.
 */
package com.cmcm.letter.view.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.cmcm.chatview.R;
import com.cmcm.letter.view.chat.LetterChatInfo;
import com.cmcm.letter.view.gallery.model.ImageBrowserConfig;
import com.cmcm.util.OSVersionUtils;

import java.util.ArrayList;

public class LetterImageBrowser {
    public Context context;
    public ImageBrowserConfig imageBrowserConfig;

    public LetterImageBrowser(Context context) {
        this.context = context;
        imageBrowserConfig = new ImageBrowserConfig();
    }

    public static void restoreGallery() {
        LetterGalleryActivity.resetActiveGesture();
    }

    /**
     * The scale-up starts at the centre of the clicked view from a 0x0 size. If the options call
     * throws IllegalArgumentException, it falls back to a plain start, plus the browser_enter_anim
     * transition when the context is an Activity.
     */
    public static void startActivityWithAnimation(Context context, View clickedView, Intent intent) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(clickedView, clickedView.getWidth() / 2, clickedView.getHeight() / 2, 0, 0);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            ContextCompat.startActivity(context, intent, options.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.browser_enter_anim, 0);
            }
        }
    }

    public static LetterImageBrowser with(Context context) {
        return new LetterImageBrowser(context);
    }

    /**
     * An empty or null list returns without launching. A missing indicator type defaults to the
     * number form. The static config is assigned before the start, so the activity's onCreate
     * finds it.
     */
    public void open(View clickedView) {
        if (imageBrowserConfig.getChatInfoList() == null || imageBrowserConfig.getChatInfoList().size() <= 0) {
            return;
        }

        if (imageBrowserConfig.getIndicatorType() == null) {
            imageBrowserConfig.setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Number);
        }

        LetterGalleryActivity.imageBrowserConfig = imageBrowserConfig;
        Intent intent = new Intent(context, LetterGalleryActivity.class);
        startActivityWithAnimation(context, clickedView, intent);
    }

    public LetterImageBrowser setPosition(int position) {
        imageBrowserConfig.setPosition(position);
        return this;
    }

    /**
     * Copies the items into a new list, so later changes to the caller's list do not alter the
     * pages.
     */
    public LetterImageBrowser setChatInfos(ArrayList<LetterChatInfo> imageInfos) {
        ArrayList<LetterChatInfo> infos = new ArrayList<>();
        infos.addAll(imageInfos);
        imageBrowserConfig.setChatInfoList(infos);
        return this;
    }
}
