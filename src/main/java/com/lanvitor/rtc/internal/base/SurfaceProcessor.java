/*
 * Extends Processor without adding methods; both ImageReader-based readers implement it.
 */
package com.lanvitor.rtc.internal.base;

public interface SurfaceProcessor extends Processor {
}
