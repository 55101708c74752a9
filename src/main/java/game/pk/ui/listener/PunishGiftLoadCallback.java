package game.pk.ui.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.app.game.rendabex.RendaBexUIControl;
import com.app.live.utils.ImageUtils;
import app.config.ThrowableHolder;

/**
 * The punish gift's icon has loaded: the send-gift bar shows it with the count sent so far
 * (sPunishCount) of the count asked (yPunishCount). A failed load shows no bar.
 */
public class PunishGiftLoadCallback implements ImageUtils.ImageLoadListener {
    public final RendaBexUIControl control;
    public final int yPunishCount;
    public final int sPunishCount;

    public PunishGiftLoadCallback(RendaBexUIControl control, int yPunishCount, int sPunishCount) {
        this.control = control;
        this.yPunishCount = yPunishCount;
        this.sPunishCount = sPunishCount;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || RendaBexUIControl.getSendGiftLayout(control) == null) {
            return;
        }
        RendaBexUIControl.getGiftIcon(control).setImageBitmap(loadedImage);
        RendaBexUIControl.getSendGiftProgress(control).setMax(yPunishCount);
        RendaBexUIControl.getSendGiftLayout(control).setVisibility(View.VISIBLE);
        control.updateSendGiftProgress(sPunishCount, yPunishCount);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
    }
}
