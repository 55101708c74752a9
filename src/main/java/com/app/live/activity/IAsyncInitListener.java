/*
 * Marker interface with no methods, so implementers have nothing to provide.
 */
package com.app.live.activity;

public interface IAsyncInitListener {
}
