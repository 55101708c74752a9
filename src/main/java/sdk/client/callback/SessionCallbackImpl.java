package sdk.client.callback;

import android.os.Handler;
import android.os.Looper;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.TokenCallback;
import com.app.user.account.AccountManager;
import com.app.user.account.ISessionCallback;
import com.app.user.account.SessionManager;
import com.app.util.configManager.LVConfigManager;

import java.net.URLEncoder;

import app.global.CountryCodes;

/**
 * The session checks CalvaTraClient.initSdk installs: a blocked phone (444) and an expired token
 * (410, 402) go to the host's token callback; other failed statuses only for the video routes
 * (or every route in a ToB build, which then logs out). The post data carries the session.
 */
public class SessionCallbackImpl implements ISessionCallback {

    private final CalvaTraClient client;
    private final TokenCallback callback;

    public SessionCallbackImpl(CalvaTraClient client, TokenCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public boolean doSessionCheck(final String url, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (code == 444) {
                    callback.onUserBlocked();
                    return;
                }
                if (code == 410 || code == 402) {
                    callback.onTokenExpire(url, code, msg);
                    return;
                }
                if (client.needCallback(url) || LVConfigManager.configEnable.isToB) {
                    callback.onTokenExpire(url, code, msg);
                    if (client.isAccountLogIn() && LVConfigManager.configEnable.isToB) {
                        client.onLogout();
                    }
                }
            }
        });
        return true;
    }

    @Override
    public String getPostSessionData() {
        StringBuilder sb = new StringBuilder();
        sb.append("tuid=").append(AccountManager.getInst().getCurrentUserId());
        sb.append("&token=").append(URLEncoder.encode(SessionManager.getInst().getToken()));
        sb.append("&netst=").append(CommonsSDK.getNetworkType());
        if (LVConfigManager.configEnable.is_shop) {
            sb.append("&countryCode=US");
        } else {
            sb.append("&countryCode=").append(URLEncoder.encode(CountryCodes.getIsoCode()));
        }
        return sb.toString();
    }

    @Override
    public String getSmid() {
        return "";
    }

    @Override
    public void markHttpResult(String event, boolean isSucceed) {
    }
}
