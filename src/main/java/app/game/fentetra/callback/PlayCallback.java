package app.game.fentetra.callback;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.game.fentetra.FentetraFragment;
import com.app.game.fentetra.data.BitWheelInfo;
import com.app.game.fentetra.data.FentetraResultBo;
import com.app.livesdk.R;

import android.text.TextUtils;
import android.view.View;

import app.context.AppState;
import app.live.config.ToastUtils;

import java.util.List;

/**
 * A play's answer (PlayRequest). Won: the result is kept (empty when every prize is the pity
 * sector), the plate's score, free tickets and prices follow it, and the wheel turns to each prize
 * in turn (two full turns first for a single play); the catch listener takes it from there.
 * Refused: the play is over and a toast says so.
 */
public class PlayCallback implements AsyncActionCallback {
    private final FentetraFragment fragment;

    public PlayCallback(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive() || fragment.wheelView == null) {
                    fragment.mPlayMode = 0;
                    return;
                }
                if (result != RESULT_OK || !(userData instanceof FentetraResultBo)) {
                    fragment.mPlayMode = 0;
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.operate_failed, 0);
                    return;
                }
                FentetraResultBo bo = (FentetraResultBo) userData;
                bo.isEmpty = true;
                for (BitWheelInfo prize : bo.mInfoList) {
                    if (!BitWheelInfo.ID_NULL.equals(prize.giftId)) {
                        bo.isEmpty = false;
                    }
                }
                fragment.fentetraResult = bo;
                fragment.plateBo.freeCount = bo.freeCount;
                if (bo.mOnePrice > 0) {
                    fragment.plateBo.onePrice = bo.mOnePrice;
                }
                if (bo.mTenPrice > 0) {
                    fragment.plateBo.tenPrice = bo.mTenPrice;
                }
                fragment.refreshPrices();
                fragment.refreshGold();
                fragment.updatePlateScore(bo.score, fragment.plateType);
                if (fragment.mPlayMode == 10) {
                    fragment.playTenFlash();
                }

                int[] steps = stepsTo(fragment.plateBo.mInfoList, bo.mInfoList, fragment.wheelView.getPos());
                fragment.animIndex = 0;
                if (steps.length == 0) {
                    fragment.mPlayMode = 0;
                    fragment.showResult();
                } else {
                    fragment.skipLayout.setVisibility(View.VISIBLE);
                    if (steps.length == 1) {
                        fragment.wheelView.spinTo(steps[0] + 2 * fragment.plateBo.mInfoList.size());
                    } else {
                        fragment.wheelView.spinWithItems(steps);
                    }
                }
            }
        });
    }

    /**
     * The sectors to turn for each prize in turn: turning s sectors moves the pointer from sector
     * pos to pos - s, so each prize p needs (pos - p) mod n. Prizes not on the wheel are skipped.
     */
    static int[] stepsTo(List<BitWheelInfo> wheel, List<BitWheelInfo> prizes, int pos) {
        int n = wheel.size();
        int[] steps = new int[prizes.size()];
        int count = 0;
        for (BitWheelInfo prize : prizes) {
            int target = -1;
            for (int i = 0; i < n && target < 0; i++) {
                if (TextUtils.equals(wheel.get(i).id, prize.id)) {
                    target = i;
                }
            }
            if (target < 0) {
                continue;
            }
            steps[count++] = ((pos - target) % n + n) % n;
            pos = target;
        }
        int[] found = new int[count];
        System.arraycopy(steps, 0, found, 0, count);
        return found;
    }
}
