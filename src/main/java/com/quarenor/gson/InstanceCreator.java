/*
 * Callback that builds an instance of the given type on request.
 */
package com.quarenor.gson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {

    public T createInstance(Type type);
}
