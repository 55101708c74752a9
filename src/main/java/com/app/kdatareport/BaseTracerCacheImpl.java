/*
 * Subclass of BaseTracer that only hands its tracer name to the superclass constructor.
 */
package com.app.kdatareport;

public class BaseTracerCacheImpl extends BaseTracer {
    public BaseTracerCacheImpl(String tracerName) {
        super(tracerName);
    }
}
