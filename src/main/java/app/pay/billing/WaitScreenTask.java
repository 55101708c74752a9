package app.pay.billing;

import com.torrovex.money.BasePayMgr;

/**
 * BasePayMgr.setWaitScreen called off the main thread: shows or hides the wait screen from the
 * UI handler.
 */
public class WaitScreenTask implements Runnable {
    public final BasePayMgr payMgr;
    public final boolean isWait;

    public WaitScreenTask(BasePayMgr payMgr, boolean isWait) {
        this.payMgr = payMgr;
        this.isWait = isWait;
    }

    @Override
    public void run() {
        payMgr.mUICallBack.setWaitScreen(isWait);
    }
}
