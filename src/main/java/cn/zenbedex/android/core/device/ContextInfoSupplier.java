/*
 * Adapts DeviceInfoProvider.getContextInfo to the ThrowingSupplier interface by capturing a
 * Context in of() and passing it back on every get() call, without caching the result.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class ContextInfoSupplier implements ThrowingSupplier {
    private final Context context;

    private ContextInfoSupplier(Context context) {
        this.context = context;
    }

    public static ContextInfoSupplier of(Context context) {
        return new ContextInfoSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getContextInfo(context);
    }
}
