/*
 * Base for processors; it holds the InfoListener that the image readers notify through
 * onProcessorError.
 */
package com.lanvitor.rtc.internal.base;

public class BaseProcessor implements Processor, Processor.QosManager.StatsInfoListener {
    public InfoListener mInfoListener;
}
