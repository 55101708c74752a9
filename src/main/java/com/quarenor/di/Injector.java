package com.quarenor.di;

/**
 * Fills the @Inject fields of the object handed in.
 */
public interface Injector {
    void inject(Object target);
}
