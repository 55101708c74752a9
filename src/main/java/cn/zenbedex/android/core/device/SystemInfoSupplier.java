/*
 * Exposes DeviceInfoProvider.getSystemInfo through one shared ThrowingSupplier instance, querying
 * the provider again on every get() call with no result cached.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class SystemInfoSupplier implements ThrowingSupplier {

    private static SystemInfoSupplier instance = new SystemInfoSupplier();

    public static SystemInfoSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getSystemInfo();
    }
}
