package com.quarenor.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {

    /**
     * @return {@code true} if the field marked with this annotation should be serialized, {@code false}
     *         otherwise.
     */
    boolean serialize() default true;

    /**
     * @return {@code true} if the field marked with this annotation should be deserialized, {@code
     *         false} otherwise.
     */
    boolean deserialize() default true;
}
