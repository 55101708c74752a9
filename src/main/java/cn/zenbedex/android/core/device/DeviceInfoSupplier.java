/*
 * Shared single instance that turns DeviceInfoProvider.getDeviceInfo into a ThrowingSupplier and
 * calls the provider again on every get() call.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class DeviceInfoSupplier implements ThrowingSupplier {

    private static DeviceInfoSupplier instance = new DeviceInfoSupplier();

    public static DeviceInfoSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getDeviceInfo();
    }
}
