/*
 * Converts a T into a JSON element, using the context for nested values.
 */
package com.quarenor.gson;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {

    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
