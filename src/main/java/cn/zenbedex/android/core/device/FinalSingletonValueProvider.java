/*
 * Holds one instance, created in a static initializer, whose get forwards to
 * DeviceInfoProvider.getFinalValue. getInstance exposes it typed only as ThrowingSupplier.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

public final class FinalSingletonValueProvider implements ThrowingSupplier {

    private static FinalSingletonValueProvider instance;

    static {
        instance = new FinalSingletonValueProvider();
    }

    public static ThrowingSupplier getInstance(){
        return instance;
    }

    @Override
    public final Object get() {
        return DeviceInfoProvider.getFinalValue();
    }
}
