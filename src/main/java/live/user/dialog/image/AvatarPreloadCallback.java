package live.user.dialog.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.user.dialog.ThanksgivingDialog;

import app.config.ThrowableHolder;

/**
 * The host-mode thanks dialog's avatar: the loaded picture, or the default avatar when the load
 * fails. Set on the view's own thread.
 */
public class AvatarPreloadCallback implements ImageUtils.ImageLoadListener {
    private final ThanksgivingDialog dialog;

    public AvatarPreloadCallback(ThanksgivingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        final ImageView avatar = dialog.think_dialog_user_avatar;
        if (avatar == null) {
            return;
        }
        if (loadedImage == null) {
            avatar.post(() -> avatar.setImageResource(R.drawable.recommend_card_default_avatar));
        } else {
            avatar.post(() -> avatar.setImageBitmap(loadedImage));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        final ImageView avatar = dialog.think_dialog_user_avatar;
        if (avatar != null) {
            avatar.post(() -> avatar.setImageResource(R.drawable.recommend_card_default_avatar));
        }
    }
}
