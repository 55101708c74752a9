/*
 * Pairs an arbitrary payload object with an INRDCallback; both fields start null and are set
 * directly.
 */
package com.app.kinfoc;


import com.cm.kinfoc.INRDCallback;
public class ServiceActiveData {
	public Object payload = null;
	public INRDCallback callback = null;
}
