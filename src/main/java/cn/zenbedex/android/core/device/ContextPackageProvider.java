package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

/**
 * Wraps a Context so that each get call forwards it to DeviceInfoProvider.getPackageValue.
 * Instances come only from the of factory, because the constructor is private.
 */
public final class ContextPackageProvider implements ThrowingSupplier {

    private final Context context;

    private ContextPackageProvider(Context context){
        this.context = context;
    }

    public static ContextPackageProvider of(Context context){
        return new ContextPackageProvider(context);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getPackageValue(context);
    }

}
