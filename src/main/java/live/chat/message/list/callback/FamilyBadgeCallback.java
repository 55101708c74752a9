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
 * Puts the loaded family badge on the first of the two placeholder spaces bindFamilyBeged put in
 * front of the line, looked up in the view's current text. A failed load leaves the spaces.
 */
public class FamilyBadgeCallback implements ImageUtils.ImageLoadListener {
    private final ChatMessageListController controller;
    private final TextView textView;

    public FamilyBadgeCallback(ChatMessageListController controller, TextView textView) {
        this.controller = controller;
        this.textView = textView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int index = textView.getText().toString().indexOf("  ");
        if (index != -1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
            ssb.setSpan(new CenteredImageSpan(textView.getContext(), loadedImage, 1), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
    }
}
