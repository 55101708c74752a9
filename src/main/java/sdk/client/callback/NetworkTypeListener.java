package sdk.client.callback;

import com.app.check.NetworkTypeBridge;
import com.app.common.util.NetworkUtil;
import com.app.livesdk.CalvaTraClient;
import com.app.util.configManager.LVConfigManager;

/**
 * CalvaTraClient's answer to NetworkTypeBridge: wifi is NetworkUtil's type 1.
 */
public class NetworkTypeListener implements NetworkTypeBridge.NetworkTypeInterface {

    private final CalvaTraClient client;

    public NetworkTypeListener(CalvaTraClient client) {
        this.client = client;
    }

    @Override
    public boolean isWifi() {
        return NetworkUtil.getNetworkType(LVConfigManager.mContext) == 1;
    }
}
