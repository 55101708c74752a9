/*
 * Keeps one instance, created at class load, whose get forwards to
 * DeviceInfoProvider.getSingletonValue. Unlike FinalSingletonValueProvider, getInstance returns
 * the concrete type.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class SingletonValueProvider implements ThrowingSupplier {

    private static SingletonValueProvider instance;

    static {
        instance = new SingletonValueProvider();
    }

    public static SingletonValueProvider getInstance(){
        return instance;
    }

    @Override
    public Object get() {
        return DeviceInfoProvider.getSingletonValue();
    }
}
