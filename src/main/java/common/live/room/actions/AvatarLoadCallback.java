package common.live.room.actions;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.app.live.activity.CMVideoPlayerFragment;
import com.app.live.utils.BitmapUtils;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;

import app.config.ThrowableHolder;

/**
 * A seat's anchor avatar in the beam prepare view: the head shows the avatar and the background
 * its blur; a failed load shows the default head the same way. Both views show either way.
 */
public class AvatarLoadCallback implements ImageUtils.ImageLoadListener {
    public final CMVideoPlayerFragment fragment;
    public final ImageView background;
    public final ImageView head;

    public AvatarLoadCallback(CMVideoPlayerFragment fragment, ImageView background, ImageView head) {
        this.fragment = fragment;
        this.background = background;
        this.head = head;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        show(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        show(((BitmapDrawable) head.getResources().getDrawable(R.drawable.chat_msg_head_default)).getBitmap());
    }

    public final void show(Bitmap bitmap) {
        background.setVisibility(View.VISIBLE);
        head.setVisibility(View.VISIBLE);
        background.setImageBitmap(BitmapUtils.blurBitmap(bitmap, 2));
        head.setImageBitmap(bitmap);
    }
}
