package app.recharge;

import android.app.Activity;

import de.greenrobot.event.EventBus;

/**
 * The recharge flow of the H5 "buy coins" pages and the gift panel: runs the payment through
 * com.app.payment.GarteViaPayManager and posts its outcome as a PayResultEvent.
 */
public class GarteViaPayManager extends BaseRechargePayManager {

    private com.app.payment.GarteViaPayManager flow;

    public GarteViaPayManager(Activity activity, int rechargeScene, String tag) {
        flow = new com.app.payment.GarteViaPayManager(activity, rechargeScene, tag);
        flow.resultListener = success -> EventBus.getDefault().post(new PayResultEvent(success, source));
    }

    @Override
    public void startPay() {
        if (flow == null) {
            return;
        }
        flow.setSource(source);
        flow.startRecharge();
    }

    @Override
    public void release() {
        if (flow != null) {
            flow.resultListener = null;
            if (flow.payManager != null) {
                flow.payManager.onDestroy();
            }
            flow = null;
        }
    }
}
