package sdk.client.callback;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.livesdk.CalvaTraClient;
import com.app.user.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CalvaTraClient.queryGoldBalance's answer, on the main thread: the account's gold on success,
 * the server's "msg" with -1 for a text answer; the single-flight flag is cleared either way.
 */
public class GoldBalanceQueryCallback implements AsyncActionCallback {

    private final CalvaTraClient client;
    private final CalvaTraClient.GoldBalanceCallback callback;

    public GoldBalanceQueryCallback(CalvaTraClient client, CalvaTraClient.GoldBalanceCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_OK && userData instanceof AccountInfo) {
                    int gold;
                    try {
                        gold = Integer.parseInt(((AccountInfo) userData).gold);
                    } catch (NumberFormatException e) {
                        gold = 0;
                    }
                    callback.onBalanceResult(result, null, gold);
                } else if (userData instanceof String) {
                    try {
                        String desp = new JSONObject((String) userData).optString("msg");
                        callback.onBalanceResult(result, desp, -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                client.isQueryBalanceIng = false;
            }
        });
    }
}
