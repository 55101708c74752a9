package display.player.anim.animator.gift;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.utils.ImageUtils;
import com.torrovex.lvvideo.chat.frame.FrameAnimationConfig;

import app.config.ThrowableHolder;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * The receiver's (or anchor's) avatar of a frame gift: kept once loaded, that side counts as ready either way, and
 * the start is tried again (it begins when both avatars are ready).
 */
public class AnchorLogoLoadCallback implements ImageUtils.ImageLoadListener {
    public final GiftAnimator animator;
    public final String resDir;
    public final FrameAnimationConfig.AnimationConfig config;
    public final String anchorText;
    public final String senderText;

    public AnchorLogoLoadCallback(GiftAnimator animator, String resDir, FrameAnimationConfig.AnimationConfig config,
                  String anchorText, String senderText) {
        this.animator = animator;
        this.resDir = resDir;
        this.config = config;
        this.anchorText = anchorText;
        this.senderText = senderText;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        synchronized (animator.frameLock) {
            GiftAnimator.setAnchorBitmap(animator, loadedImage);
            GiftAnimator.setAnchorReady(animator, true);
        }
        GiftAnimator.callTryStartSelfFrameGift(animator, resDir, config, anchorText, senderText);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        synchronized (animator.frameLock) {
            GiftAnimator.setAnchorBitmap(animator, null);
            GiftAnimator.setAnchorReady(animator, true);
        }
        GiftAnimator.callTryStartSelfFrameGift(animator, resDir, config, anchorText, senderText);
    }
}
