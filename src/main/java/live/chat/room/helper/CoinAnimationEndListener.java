package live.chat.room.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.lvvideo.chat.FirstGuideInARManager;

/**
 * The coin area's pulse ended: the held gift goes to the callback, the overlay and the diamond
 * copy leave the root and the real coin container shows again.
 */
public class CoinAnimationEndListener extends AnimatorListenerAdapter {
    private final FirstGuideInARManager manager;
    private final View diamond;
    private final View coinContainer;

    public CoinAnimationEndListener(FirstGuideInARManager manager, View diamond, View coinContainer) {
        this.manager = manager;
        this.diamond = diamond;
        this.coinContainer = coinContainer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (FirstGuideInARManager.getCallBack(manager) != null) {
            FirstGuideInARManager.getCallBack(manager).onGiftGuide(FirstGuideInARManager.getPendingGift(manager));
        }
        manager.pendingGift = null;
        ViewGroup root = (ViewGroup) FirstGuideInARManager.getRootView(manager);
        root.removeView(FirstGuideInARManager.getGuideLayout(manager));
        root.removeView(diamond);
        FirstGuideInARManager.setGuideLayout(manager, null);
        coinContainer.setVisibility(View.VISIBLE);
    }
}
