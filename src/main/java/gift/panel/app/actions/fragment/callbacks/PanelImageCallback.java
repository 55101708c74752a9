package gift.panel.app.actions.fragment.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.app.live.utils.ImageUtils;
import app.config.ThrowableHolder;
import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The configured panel background loaded: shown behind the panel (portrait only); a failed load
 * leaves the panel without a background image.
 */
public class PanelImageCallback implements ImageUtils.ImageLoadListener {
    public final ChatGiftFragmentV2 fragment;

    public PanelImageCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.panelBackgroundView != null && loadedImage != null && !GiftUtils.isLandScreen()) {
                    fragment.panelBackgroundView.setBackground(new BitmapDrawable(fragment.getResources(), loadedImage));
                }
            }
        });
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.panelBackgroundView != null) {
                    fragment.panelBackgroundView.setBackground(new BitmapDrawable());
                }
            }
        });
    }
}
