package com.quarenor.di;

/**
 * An application that injects the app's services and receivers from its component.
 */
public interface InjectingApplication {
    Injector getApplicationComponentInjector();
}
