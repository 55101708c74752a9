/*
 * Converts an object into a JSON element, with an optional explicit type.
 */
package com.quarenor.gson;

import java.lang.reflect.Type;

public interface JsonSerializationContext {

    public JsonElement serialize(Object src);

    public JsonElement serialize(Object src, Type typeOfSrc);
}
