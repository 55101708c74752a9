package live.pay.vip.callback;

import com.app.user.vip.ChatRoomPayManager;
import com.torrovex.money.BasePayMgr;
import com.torrovex.money.util.IabResult;

/**
 * The room pay manager's own callback to its pay manager: every event goes on to the room's
 * callback; the end of the manager's init starts the stored payment on the main thread (which
 * shows the init-failed dialog when the init did not succeed), as startPay leaves it to.
 */
public class ChatRoomPayCallback implements BasePayMgr.UICallback {
    public final ChatRoomPayManager manager;

    public ChatRoomPayCallback(ChatRoomPayManager manager) {
        this.manager = manager;
    }

    @Override
    public void initFinished(boolean isSuccess, int price, int gold, String message) {
        BasePayMgr.UICallback callback = ChatRoomPayManager.getPayCallback(manager);
        if (callback != null) {
            callback.initFinished(isSuccess, price, gold, message);
        }
        if (!ChatRoomPayManager.checkActivityAlive(manager)) {
            return;
        }
        ChatRoomPayManager.getHandler(manager).post(new Runnable() {
            @Override
            public void run() {
                ChatRoomPayManager.runStartPayment(manager);
            }
        });
    }

    @Override
    public void onNotifyResult(boolean isSuccess, IabResult result, int iabResultCode, String message) {
        BasePayMgr.UICallback callback = ChatRoomPayManager.getPayCallback(manager);
        if (callback != null) {
            callback.onNotifyResult(isSuccess, result, iabResultCode, message);
        }
    }

    @Override
    public void onRefreshCurrentGold(String accountId, int gold) {
        BasePayMgr.UICallback callback = ChatRoomPayManager.getPayCallback(manager);
        if (callback != null) {
            callback.onRefreshCurrentGold(accountId, gold);
        }
    }

    @Override
    public void onServerOrderCompleted(boolean isSuccess, boolean isRetry, String purchaseData) {
        BasePayMgr.UICallback callback = ChatRoomPayManager.getPayCallback(manager);
        if (callback != null) {
            callback.onServerOrderCompleted(isSuccess, isRetry, purchaseData);
        }
    }

    @Override
    public void setWaitScreen(boolean isWait) {
        BasePayMgr.UICallback callback = ChatRoomPayManager.getPayCallback(manager);
        if (callback != null) {
            callback.setWaitScreen(isWait);
        }
    }
}
