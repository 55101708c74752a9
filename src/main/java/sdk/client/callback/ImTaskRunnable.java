package sdk.client.callback;

import android.app.Application;

import com.app.livesdk.CalvaTraClient;
import com.app.util.configManager.LVConfigManager;
import com.live.imutil.IMManager;

import app.chat.common.MessageTypeRegistrar;

/**
 * CalvaTraClient.initSdk's IM start (thread "UiProcessTask_IM"): room message types registered,
 * the IM client initialised, and a guest connection when guest IM is on and nobody is logged in.
 */
public class ImTaskRunnable implements Runnable {

    private final CalvaTraClient client;
    private final Application context;

    public ImTaskRunnable(CalvaTraClient client, Application context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void run() {
        MessageTypeRegistrar.registerMessageTypes();
        IMManager.getClient().init(context);
        if (LVConfigManager.configEnable.imGuestEnable && !client.isUserLogin()) {
            IMManager.getClient().connect();
        }
    }
}
