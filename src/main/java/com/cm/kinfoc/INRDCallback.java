/*
 * Callback that receives a server time as a long value.
 */
package com.cm.kinfoc;

public interface INRDCallback {
	public void onResult(long serverTime);
}
