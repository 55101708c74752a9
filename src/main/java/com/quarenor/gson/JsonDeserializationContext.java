/*
 * Lets a deserializer convert a nested JSON element into another given type.
 */
package com.quarenor.gson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {

    public <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
