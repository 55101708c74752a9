package app.live.callback.pay;

import com.app.common.common.AsyncActionCallback;
import com.app.live.pay.PaidLiveRequestManager;

/**
 * The answer of the request for the paid room's stream key: handed to the caller's callback on the
 * manager's UI handler (success when the request's result is 1, with its result object).
 */
public class PaidLiveKeyResultListener implements AsyncActionCallback {
    public final PaidLiveRequestManager manager;
    public final PaidLiveRequestManager.PaidCallback paidCallback;

    public PaidLiveKeyResultListener(PaidLiveRequestManager manager, PaidLiveRequestManager.PaidCallback paidCallback) {
        this.manager = manager;
        this.paidCallback = paidCallback;
    }

    @Override
    public void onResult(final int result, final Object data) {
        if (paidCallback == null) {
            return;
        }
        manager.mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                paidCallback.onResult(result == 1, data);
            }
        });
    }
}
