package live.chat.message.list.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;

import app.config.ThrowableHolder;

/** Shows the loaded gift image on the audio room's gift row; the plain gift icon if it fails. */
public class GiftImageCallback implements ImageUtils.ImageLoadListener {
    private final ChatMessageListController.AudioGiftViewHolder holder;

    public GiftImageCallback(ChatMessageListController.AudioGiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ChatMessageListController.AudioGiftViewHolder.giftImageViewOf(holder).setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        ChatMessageListController.AudioGiftViewHolder.giftImageViewOf(holder).setImageResource(R.drawable.gift_icon);
    }
}
