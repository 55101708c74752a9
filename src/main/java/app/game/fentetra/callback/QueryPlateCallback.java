package app.game.fentetra.callback;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.game.fentetra.FentetraFragment;
import com.app.game.fentetra.data.FenteTraData;
import com.app.livesdk.R;

import app.context.AppState;
import app.live.config.ToastUtils;

/** The room's plates (PlateQueryRequest): the panel takes them and draws the current plate. */
public class QueryPlateCallback implements AsyncActionCallback {
    private final FentetraFragment fragment;

    public QueryPlateCallback(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                fragment.showLoading(false);
                if (result == RESULT_OK && userData instanceof FenteTraData
                        && !((FenteTraData) userData).mPlateList.isEmpty()) {
                    fragment.plateData = (FenteTraData) userData;
                    fragment.initData();
                    fragment.refreshPlate();
                } else {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.message_for_network_error, 0);
                }
            }
        });
    }
}
