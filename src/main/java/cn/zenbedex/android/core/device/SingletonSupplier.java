package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class SingletonSupplier implements ThrowingSupplier {

    private static SingletonSupplier INSTANCE = new SingletonSupplier();

    public static SingletonSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.collect();
    }
}
