package sdk.client.callback;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.common.util.UIUtils;
import com.app.game.drawinggame.util.EvnoVikUtil;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nickname check of CalvaTraClient.setUserInfo: status 200 goes on to editProfile; -1 (no
 * or unreadable answer), 400 (empty), 602 (sensitive) and 603 (taken) show a toast.
 */
public class NickNameCheckCallback implements AsyncActionCallback {

    private final CalvaTraClient client;
    private final AccountInfo targetInfo;
    private final CalvaTraClient.AsyncUserMsgCallback callback;

    public NickNameCheckCallback(CalvaTraClient client, AccountInfo targetInfo, CalvaTraClient.AsyncUserMsgCallback callback) {
        this.client = client;
        this.targetInfo = targetInfo;
        this.callback = callback;
    }

    @Override
    public void onResult(int result, Object userData) {
        int status = -1;
        if (userData != null) {
            try {
                status = Integer.parseInt(new JSONObject(String.valueOf(userData)).getString("status"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        switch (status) {
            case 200:
                client.editProfile(targetInfo, callback);
                break;
            case -1:
                toast(R.string.message_for_network_error);
                break;
            case 400:
                toast(R.string.nickname_empty);
                break;
            case 602:
                toast(R.string.nickname_sensitive);
                break;
            case 603:
                toast(R.string.nickname_exist);
                break;
        }
    }

    private static void toast(final int resId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EvnoVikUtil.showToastText(UIUtils.getString(resId));
            }
        });
    }
}
