/*
 * Runtime-retained annotation on a class that carries a message-type string. IMCommon reads it
 * reflectively to key its constructor map.
 */
package com.live.immsgmodel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CMMessageTag {
    String value();
}
