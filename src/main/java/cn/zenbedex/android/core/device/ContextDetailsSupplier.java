/*
 * Holds a Context and defers DeviceInfoProvider.getContextDetails until get() is called, so
 * callers can pass it around as a ThrowingSupplier; the Context is fixed once through of().
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class ContextDetailsSupplier implements ThrowingSupplier {
    private final Context context;

    private ContextDetailsSupplier(Context context) {
        this.context = context;
    }

    public static ContextDetailsSupplier of(Context context) {
        return new ContextDetailsSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getContextDetails(context);
    }
}
