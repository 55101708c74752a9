package app.game.fentetra.callback;

import android.view.View;

import com.app.game.fentetra.FentetraFragment;
import com.app.game.fentetra.data.BitWheelInfo;
import com.app.game.turnplate.view.WheelView;
import com.app.livesdk.R;

/**
 * The wheel stops on prizes: each caught prize fills the next slot of the won row; when the wheel
 * is done the play is over, the panel shows the plate again and the result follows (the no-prize
 * dialog, or the prize page with the host's gift sent to the room).
 */
public class GiftCatchListener implements WheelView.OnGiftCatchListener {
    private final FentetraFragment fragment;

    public GiftCatchListener(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCatch(BitWheelInfo prizeInfo) {
        if (!fragment.isActivityAlive() || fragment.animIndex >= fragment.itemImages.length) {
            return;
        }
        fragment.playLayout.setVisibility(View.GONE);
        fragment.giftLayout.setVisibility(View.VISIBLE);
        if (fragment.itemImages[fragment.animIndex] != null) {
            fragment.itemImages[fragment.animIndex].setVisibility(View.VISIBLE);
            fragment.itemImages[fragment.animIndex].displayImage(prizeInfo.imgUrl, R.drawable.icon_gift_free_plate);
            fragment.startScaleIn(fragment.itemImages[fragment.animIndex]);
        }
        fragment.animIndex++;
    }

    @Override
    public void onEnd() {
        fragment.mPlayMode = 0;
        fragment.animIndex = 0;
        if (!fragment.isActivityAlive()) {
            return;
        }
        fragment.skipLayout.setVisibility(View.GONE);
        fragment.refreshPlate();
        if (fragment.fentetraResult == null) {
            return;
        }
        if (fragment.fentetraResult.isEmpty) {
            fragment.showFailedDialog();
        } else {
            fragment.showResult();
            fragment.sendGift();
        }
    }
}
