package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

/**
 * Wraps a Context so that each get call forwards it to DeviceInfoProvider.getSettingsValue.
 * Instances come only from the of factory, because the constructor is private.
 */
public final class ContextSettingsProvider implements ThrowingSupplier {

    private final Context context;

    private ContextSettingsProvider(Context context){
        this.context = context;
    }

    public static ContextSettingsProvider of(Context context){
        return new ContextSettingsProvider(context);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getSettingsValue(context);
    }
}
