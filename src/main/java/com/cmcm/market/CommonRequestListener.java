/*
 * A generic interface that declares no methods; T is only a type parameter.
 */
package com.cmcm.market;

public interface CommonRequestListener<T> {
}
