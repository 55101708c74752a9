/*
 * Shared single instance that passes DeviceInfoProvider.getToken through get(); because get
 * declares Throwable, anything that lookup throws reaches the caller.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class TokenSupplier implements ThrowingSupplier {

    private static TokenSupplier instance = new TokenSupplier();

    public static TokenSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoProvider.getToken();
    }
}
