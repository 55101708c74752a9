package live.chat.gift.v2.helper;

import android.view.View;
import android.view.ViewGroup;

import com.torrovex.lvvideo.chat.gift_v2.GarteViaManager;

/**
 * Takes the first-charge tip away once its time is up, unless a tap already removed it.
 */
public class TipDismissTask implements Runnable {
    public final GarteViaManager manager;
    public final View tipView;
    public final ViewGroup container;

    public TipDismissTask(GarteViaManager manager, View tipView, ViewGroup container) {
        this.manager = manager;
        this.tipView = tipView;
        this.container = container;
    }

    @Override
    public void run() {
        if (tipView == null || container == null || tipView.getParent() != container) {
            return;
        }
        tipView.setVisibility(View.GONE);
        container.removeView(tipView);
    }
}
