/*
 * Lazily created singleton with two jobs: it reads the balance from the gift list manager's
 * exchange value, and it sends a red-packet user list request, built from a key and a count,
 * through the shared HTTP manager, with the caller's callback attached.
 */
package app.bonus2;

import com.app.common.http.HttpManager;

import app.gift2.GiftListManager;
import app.net.callback.ResultCallback;
import app.video.topic.RedPacketUserListRequest;

public class BonusManager {

    public static String TAG = "BonusManager";

    public static BonusManager instance;

    public static BonusManager getInstance() {
        // Creation is guarded by locking on the TAG string, so concurrent first calls share one
        // instance.
        synchronized (TAG) {
            if (instance == null) {
                instance = new BonusManager();
            }
        }
        return instance;
    }

    public Double getBalance(){
        return GiftListManager.getInstance().getExchangeValue();
    }

    public void sendBonus(String key, int count, ResultCallback redPacketListener){
        RedPacketUserListRequest request = new RedPacketUserListRequest(key, count, redPacketListener);
        HttpManager.getInstance().send(request);
    }
}
