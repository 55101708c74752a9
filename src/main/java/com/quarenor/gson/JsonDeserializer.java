/*
 * Builds a T from a JSON element, using the context for nested values.
 */
package com.quarenor.gson;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {

    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException;
}
