package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

/**
 * Wraps a Context so that each get call forwards it to DeviceInfoProvider.getContextValue.
 * Instances are built only through of, and the context field is not final.
 */
public final class ContextValueProvider implements ThrowingSupplier {

    private Context context;

    private ContextValueProvider(Context context){
        this.context = context;
    }

    public static ContextValueProvider of(Context context){
        return new ContextValueProvider(context);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getContextValue(context);
    }
}
