/*
 * Wraps one Context so that DeviceInfoProvider.getContextData can be called later through the
 * ThrowingSupplier interface, and each get() call passes that same stored Context.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class ContextDataSupplier implements ThrowingSupplier {
    private final Context context;

    private ContextDataSupplier(Context context) {
        this.context = context;
    }

    public static ContextDataSupplier of(Context context) {
        return new ContextDataSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getContextData(context);
    }
}
