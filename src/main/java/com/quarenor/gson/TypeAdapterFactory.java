/*
 * Returns a type adapter for the requested type token, given the Gson instance.
 */
package com.quarenor.gson;

import com.quarenor.gson.reflect.TypeToken;

public interface TypeAdapterFactory {

    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
