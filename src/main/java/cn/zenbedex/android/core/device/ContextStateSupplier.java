/*
 * Delays DeviceInfoProvider.getContextState behind the ThrowingSupplier interface: of() stores the
 * Context, and each get() call queries the provider again with it, with no result cached.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class ContextStateSupplier implements ThrowingSupplier {
    private Context context;

    private ContextStateSupplier(Context context) {
        this.context = context;
    }

    public static ContextStateSupplier of(Context context) {
        return new ContextStateSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getContextState(context);
    }
}
