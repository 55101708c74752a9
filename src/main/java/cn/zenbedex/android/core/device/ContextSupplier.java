package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class ContextSupplier implements ThrowingSupplier {

    private Context context;

    private ContextSupplier(Context context) {
        this.context = context;
    }

    public static ContextSupplier of(Context context) {
        return new ContextSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.collectWithContext(context);
    }
}
