package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

/**
 * Wraps a Context so that each get call forwards it to DeviceInfoProvider.getProcessValue.
 * Instances are built only through of, and the stored context field is not final.
 */
public final class ContextProcessProvider implements ThrowingSupplier {

    private Context context;

    private ContextProcessProvider(Context context){
        this.context = context;
    }

    public static ContextProcessProvider of(Context context){
        return new ContextProcessProvider(context);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getProcessValue(context);
    }
}
