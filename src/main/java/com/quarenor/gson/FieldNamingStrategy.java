/*
 * Callback that returns the name string to use for a reflected field.
 */
package com.quarenor.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {

    public String translateName(Field f);
}
