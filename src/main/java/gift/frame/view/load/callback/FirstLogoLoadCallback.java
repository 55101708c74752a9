package gift.frame.view.load.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.utils.ImageUtils;
import com.torrovex.lvvideo.chat.frame.FrameAnimationConfig;
import com.torrovex.lvvideo.chat.frame.FrameAnimationView;

import app.config.ThrowableHolder;

/**
 * The host's avatar for a frame animation: once loaded it is kept; loaded or failed, that side
 * counts as ready and the start is tried again (it begins when both sides are ready).
 */
public class FirstLogoLoadCallback implements ImageUtils.ImageLoadListener {
    public final FrameAnimationView view;
    public final String animationDir;
    public final FrameAnimationConfig.AnimationConfig config;
    public final String firstText;
    public final String secondText;

    public FirstLogoLoadCallback(FrameAnimationView view, String animationDir, FrameAnimationConfig.AnimationConfig config,
                                 String firstText, String secondText) {
        this.view = view;
        this.animationDir = animationDir;
        this.config = config;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
        FrameAnimationView.setFirstLogoLoaded(view, loadedImage);
        FrameAnimationView.setFirstLogoReady(view, true);
        FrameAnimationView.startAnimation(view, animationDir, config, firstText, secondText);
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, ThrowableHolder failReason) {
        onLoadingComplete(imageUri, v, null);
    }
}
