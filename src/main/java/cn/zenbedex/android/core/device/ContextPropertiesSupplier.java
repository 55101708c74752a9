/*
 * Captures a Context through the of() factory and, on each get() call, returns whatever
 * DeviceInfoProvider.getContextProperties yields for it, so the lookup runs only when the supplier
 * is invoked.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class ContextPropertiesSupplier implements ThrowingSupplier {
    private final Context context;

    private ContextPropertiesSupplier(Context context) {
        this.context = context;
    }

    public static ContextPropertiesSupplier of(Context context) {
        return new ContextPropertiesSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getContextProperties(context);
    }
}
