package com.quarenor.di;

import java.lang.reflect.Method;

/**
 * Injects an object through the component's inject(...) method for the object's class (or the
 * nearest superclass the component has one for).
 */
public class ComponentReflectionInjector<T> implements Injector {
    private final Class<T> componentClass;
    private final T component;

    public ComponentReflectionInjector(Class<T> componentClass, T component) {
        this.componentClass = componentClass;
        this.component = component;
    }

    @Override
    public void inject(Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = componentClass.getMethod("inject", type);
                method.invoke(component, target);
                return;
            } catch (NoSuchMethodException e) {
                // try the superclass
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException("No inject method for " + target.getClass() + " in " + componentClass);
    }
}
