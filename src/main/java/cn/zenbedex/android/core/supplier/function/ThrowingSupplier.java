package cn.zenbedex.android.core.supplier.function;

/**
 * Supplier 接口替代类，允许抛出异常
 */
public interface ThrowingSupplier {
    Object get() throws Throwable;
}
