/*
 * Declares a generic interface with no methods to implement.
 */
package com.cmcm.skinengine;

public interface CallBack<T> {
}
