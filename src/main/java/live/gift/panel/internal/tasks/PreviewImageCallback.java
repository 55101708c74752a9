package live.gift.panel.internal.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.app.live.utils.ImageUtils;
import com.app.view.FrescoImageWarpper;
import com.torrovex.lvvideo.chat.gift_v2.GiftPopupWindowManager;
import com.torrovex.lvvideo.chat.gift_v2.view.GiftPreviewPopupWindow;

import app.config.ThrowableHolder;

/**
 * Once a gift's preview image has loaded, shows the preview window centred above the gift
 * (the anchor); skipped when it was shown or dismissed meanwhile, previews are disabled, or the
 * anchor's screen is gone.
 */
public class PreviewImageCallback implements ImageUtils.ImageLoadListener {
    private final GiftPreviewPopupWindow popup;
    private final View anchor;
    private final GiftPopupWindowManager manager;
    private final String giftId;
    private final FrescoImageWarpper image;
    private final String url;

    public PreviewImageCallback(GiftPreviewPopupWindow popup, View anchor, GiftPopupWindowManager manager,
                                String giftId, FrescoImageWarpper image, String url) {
        this.popup = popup;
        this.anchor = anchor;
        this.manager = manager;
        this.giftId = giftId;
        this.image = image;
        this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (popup == null || anchor == null) {
            return;
        }
        if (popup.isShowing() || popup.isDismissed()) {
            return;
        }
        if (manager != null && manager.isDisabled()) {
            return;
        }
        if (anchor.getContext() == null) {
            return;
        }
        if (anchor.getContext() instanceof Activity) {
            Activity activity = (Activity) anchor.getContext();
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        image.displayImage(url, 0);
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        try {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    anchorLocation[0] + (anchor.getWidth() - popup.getWidth()) / 2,
                    anchorLocation[1] - popup.getHeight());
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
    }
}
