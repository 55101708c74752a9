package com.quarenor.di.user;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per component of this scope.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface UserScope {
}
