package com.lanvitor.rtc.internal.network;

import java.util.Comparator;

/** Orders the http queue: higher priority first, then the earlier request (lower id). */
public class HttpMsgComparator implements Comparator<LVHttpMsg> {
    private final LVHttpManager manager;

    public HttpMsgComparator(LVHttpManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(LVHttpMsg a, LVHttpMsg b) {
        if (a.getPriority() != b.getPriority()) {
            return b.getPriority() - a.getPriority();
        }
        return a.getId() - b.getId();
    }
}
