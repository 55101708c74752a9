package cn.zenbedex.android.core.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class WifiContextSupplier implements ThrowingSupplier {

    private final WifiManager wifiManager;
    private final Context context;

    private WifiContextSupplier(Context context, WifiManager wifiManager) {
        this.wifiManager = wifiManager;
        this.context = context;
    }

    public static WifiContextSupplier of(Context context, WifiManager wifiManager) {
        return new WifiContextSupplier(context, wifiManager);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.collectWithWifi(context, wifiManager);
    }
}
