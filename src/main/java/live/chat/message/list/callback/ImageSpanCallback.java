package live.chat.message.list.callback;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.app.live.utils.CenteredImageSpan;
import com.app.live.utils.ImageUtils;
import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;

import app.config.ThrowableHolder;

/**
 * Puts the loaded image over the marker (start to end) of the text captured when the load
 * started, and writes that text back into the view. A failed load leaves the marker text.
 */
public class ImageSpanCallback implements ImageUtils.ImageLoadListener {
    private final ChatMessageListController controller;
    private final SpannableStringBuilder builder;
    private final int start;
    private final int end;
    private final TextView textView;

    public ImageSpanCallback(ChatMessageListController controller, SpannableStringBuilder builder, int start, int end, TextView textView) {
        this.controller = controller;
        this.builder = builder;
        this.start = start;
        this.end = end;
        this.textView = textView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        builder.setSpan(new CenteredImageSpan(textView.getContext(), loadedImage, 0), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
    }
}
