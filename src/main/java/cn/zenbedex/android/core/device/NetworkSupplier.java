/*
 * Captures a Context and a ConnectivityManager supplied by the caller and defers
 * DeviceInfoProvider.getNetworkInfo until get() is called; the provider runs again on every call
 * with no result cached, which lets callers build a network lookup once and run it later as a
 * ThrowingSupplier.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class NetworkSupplier implements ThrowingSupplier {
    private final Context context;
    private final ConnectivityManager connectivity;

    private NetworkSupplier(Context context, ConnectivityManager connectivity) {
        this.context = context;
        this.connectivity = connectivity;
    }

    public static NetworkSupplier of(Context context, ConnectivityManager connectivity) {
        return new NetworkSupplier(context, connectivity);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getNetworkInfo(context, connectivity);
    }
}
