/*
 * Subclass of BaseTracer that only hands its tracer name to the superclass constructor.
 */
package com.app.kdatareport;

public class BaseTracerImpl extends BaseTracer {
    public BaseTracerImpl(String tracerName) {
        super(tracerName);
    }
}
