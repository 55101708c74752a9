package display.player.anim.animator.gift;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;

/**
 * The animator's main-thread messages: what 1/2 ends that slot's hold, 1001 closes the teaching
 * guide, 1002 slides in an engine gift's panel (slot in arg1), 1003 replays the gifts that waited
 * on a finished download (URL in obj), 1004 is the big gift's 30 s timeout (gift key in obj).
 */
public class GiftAnimatorHandler extends Handler {
    public final GiftAnimator animator;

    public GiftAnimatorHandler(GiftAnimator animator) {
        super(Looper.getMainLooper());
        this.animator = animator;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
            case 2:
                if (GiftAnimator.isNineGridMode(animator)) {
                    GiftAnimator.callHideGiftLayout(animator, msg.what);
                } else {
                    GiftAnimator.callAnimateGiftLayoutOut(animator, msg.what, msg.what == 1
                            ? GiftAnimator.getFirstContainer(animator) : GiftAnimator.getSecondContainer(animator));
                }
                break;
            case 1001:
                GiftAnimator.callClearTeachView(animator);
                break;
            case 1002:
                GiftAnimator.callShowEngineGiftLayout(animator, msg.arg1);
                break;
            case 1003:
                GiftAnimator.callRestartPendingGifts(animator, msg.obj);
                break;
            case 1004:
                // Only the same big gift, not yet ended (3) or reset (-1), is ended by its timeout.
                GiftShowItemBean bigGift = GiftAnimator.getBigGift(animator);
                if (msg.obj instanceof String && bigGift != null) {
                    int state = bigGift.getItemStatus();
                    if (state != 3 && state != -1 && TextUtils.equals(bigGift.getUserItemKey(), (String) msg.obj)) {
                        GiftAnimator.callPostBigGiftTask(animator, 9);
                    }
                }
                break;
            default:
        }
    }
}
