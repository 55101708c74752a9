package com.cm.kinfoc;

/**
 * Both fields start null and are public, so any holder may set them.
 */
public class ServiceActiveData {
	public Object payload = null;
	public INRDCallback callback = null;
}
