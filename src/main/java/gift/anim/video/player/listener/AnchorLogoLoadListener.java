package gift.anim.video.player.listener;

import android.graphics.Bitmap;
import android.view.View;

import app.config.ThrowableHolder;
import com.app.live.utils.ImageUtils;
import com.torrovex.lvvideo.chat.giftanim.VideoGiftAnimator;
import com.vvmedia.vvmedia.utils.VVMatrixConfig;

/**
 * The anchor logo of a video gift: loaded (or failed, then drawn without it), it counts as
 * resolved and playback is asked for; it starts once both logos are resolved.
 */
public class AnchorLogoLoadListener implements ImageUtils.ImageLoadListener {
    private final VideoGiftAnimator animator;
    private final VVMatrixConfig config;
    private final String videoPathA;
    private final String videoPathB;

    public AnchorLogoLoadListener(VideoGiftAnimator animator, VVMatrixConfig config, String videoPathA, String videoPathB) {
        this.animator = animator;
        this.config = config;
        this.videoPathA = videoPathA;
        this.videoPathB = videoPathB;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        resolve(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        resolve(null);
    }

    private void resolve(Bitmap bitmap) {
        VideoGiftAnimator.setAnchorLogoBitmap(animator, bitmap);
        VideoGiftAnimator.setAnchorLogoMissing(animator, true);
        VideoGiftAnimator.requestPlayback(animator, config, videoPathA, videoPathB);
    }
}
