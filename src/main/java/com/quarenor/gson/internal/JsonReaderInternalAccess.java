/*
 * The static INSTANCE holds one implementation, and callers reach promoteNameToValue on a
 * JsonReader through it.
 */
package com.quarenor.gson.internal;

import com.quarenor.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonReaderInternalAccess {

    public static JsonReaderInternalAccess INSTANCE;

    public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
