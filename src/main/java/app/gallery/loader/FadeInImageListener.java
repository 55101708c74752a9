/*
 * Image load listener that fades an ImageView in the first time a given uri finishes loading. It
 * remembers handled uris in a shared synchronized list, so repeat loads show without animation;
 * failures are ignored.
 */
package app.gallery.loader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInImageListener implements ImageUtils.ImageLoadListener {

    /**
     * Grows by one entry per distinct uri and is not cleared in this class.
     */
    public final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        ImageView imageView = (ImageView) view;
        // A uri is recorded even when the view is null, so a later load of it won't fade; a
        // non-null view must be an ImageView for the cast above.
        if (!loadedUrls.contains(uri)) {
            if (imageView != null) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1F);
                alphaAnimation.setDuration(500);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                imageView.startAnimation(alphaAnimation);
            }
            loadedUrls.add(uri);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {

    }
}
