package app.config;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;

import app.context.AppState;
import app.stats2.AppChannel;

/**
 * The Flavor LinkliveSDK installs (CalvaTraCommonFlavor.flavor) when the host sets none: the
 * product of the SDK's flavour delegate, the app's channel and device id, test mode as the
 * server urls have it; nothing to load, refresh or reset.
 */
public class SdkFlavor extends CommonFlavorBase {

    @Override
    public void init() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isTestMode() {
        return ServerUrls.testMode;
    }

    @Override
    public String getDeviceId() {
        return CommonsSDK.getAndroidId(AppState.getApplication());
    }

    @Override
    public CalvaTraCommonFlavor.Product getProduct() {
        return CalvaTraCommonFlavor.getProductType();
    }

    @Override
    public String getChannel() {
        return AppChannel.getChannel();
    }

    @Override
    public boolean isDarkMode() {
        return false;
    }
}
