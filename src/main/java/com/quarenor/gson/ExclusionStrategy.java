/*
 * Callback that returns true to skip a given field or class.
 */
package com.quarenor.gson;

public interface ExclusionStrategy {

    public boolean shouldSkipField(FieldAttributes f);

    public boolean shouldSkipClass(Class<?> clazz);
}
