/*
 * Generic marker interface that declares no methods.
 */
package com.app.market;

public interface CommonRequestListener<T> {
}
