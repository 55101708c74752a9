package popup.gift.preview.window.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovex.lvvideo.chat.gift_v2.GiftPopupWindowManager;
import com.torrovex.lvvideo.chat.gift_v2.view.GiftPreviewPopupWindow;

/**
 * Message 1, sent when a gift preview is shown, closes that preview when it comes due.
 */
public class PreviewTimeoutHandler extends Handler {
    private final GiftPopupWindowManager manager;

    public PreviewTimeoutHandler(GiftPopupWindowManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            GiftPreviewPopupWindow window = GiftPopupWindowManager.getPreviewWindow(manager);
            if (window != null && window.isShowing()) {
                window.dismissQuietly();
            }
        }
    }
}
