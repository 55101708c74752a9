package display.player.anim.animator.gift;

import android.widget.PopupWindow;

import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * The sender panel's popup is gone: the manager forgets it.
 */
public class SendInfoDismissListener implements PopupWindow.OnDismissListener {
    public final GiftAnimator.SendInfoManager manager;

    public SendInfoDismissListener(GiftAnimator.SendInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss() {
        GiftAnimator.SendInfoManager.setPopupWindow(manager, null);
    }
}
