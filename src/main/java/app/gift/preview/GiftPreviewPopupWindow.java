/*
 * A PopupWindow that records whether dismissPopup was called, and logs any exception thrown by the
 * underlying dismiss instead of passing it on.
 */
package app.gift.preview;

import android.view.View;
import android.widget.PopupWindow;

import com.app.util.LogUtils;

public class GiftPreviewPopupWindow extends PopupWindow{

    public boolean dismissed = false;

    public GiftPreviewPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void dismissPopup() {
        // The flag is set before dismissing, so isDismissed returns true even when super.dismiss
        // throws; a plain dismiss() call does not set it.
        dismissed = true;
        try {
            super.dismiss();
        }catch (Exception e) {
            LogUtils.d("GiftPreviewPopupWindow", "dismiss exception:" + e.toString());
        }
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
