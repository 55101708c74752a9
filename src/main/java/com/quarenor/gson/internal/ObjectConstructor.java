/*
 * Factory callback whose construct method takes no arguments and returns a T.
 */
package com.quarenor.gson.internal;

public interface ObjectConstructor<T> {

    public T construct();
}
