package io.linkv.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the IM client's message type tag: names a content class's object name and whether
 * it is stored (ISPERSISTED) and counted as unread (ISCOUNTED). The IM stand-in reads it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;
    int STATUS = 16;

    String value();

    int flag() default NONE;
}
