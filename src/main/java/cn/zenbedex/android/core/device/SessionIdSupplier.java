/*
 * Shared single instance whose get() passes through DeviceInfoProvider.getSessionId on every call,
 * so callers can treat session lookup as a ThrowingSupplier.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class SessionIdSupplier implements ThrowingSupplier {

    private static SessionIdSupplier instance = new SessionIdSupplier();

    public static SessionIdSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getSessionId();
    }
}
