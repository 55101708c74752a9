package app.game.fentetra.callback;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.game.fentetra.FentetraFragment;
import com.app.game.turnplate.view.FentetraInformAdapter;
import com.app.market.fragment.AnnounceInfo;

import java.util.ArrayList;

/** The wheel's latest winners (GetLastGiftMessage) scroll through the panel's news line. */
public class GiftCallback implements AsyncActionCallback {
    private final FentetraFragment fragment;

    public GiftCallback(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != RESULT_OK || !(userData instanceof ArrayList) || !fragment.isActivityAlive()
                        || fragment.msgFlipper == null) {
                    return;
                }
                if (fragment.informAdapter == null) {
                    fragment.informAdapter = new FentetraInformAdapter();
                    fragment.msgFlipper.setAdapter(fragment.informAdapter);
                }
                fragment.informAdapter.setData((ArrayList<AnnounceInfo>) userData);
                if (fragment.informAdapter.getCount() > 1) {
                    fragment.msgFlipper.startFlipping();
                }
            }
        });
    }
}
