/*
 * Wraps the BeautyFilterManager given to the constructor and exposes it as a public field, with no
 * other behaviour.
 */
package com.lanvitor.rtc.beauty;

import com.lanvitor.rtc.internal.filter.BeautyFilterManager;

public class LVBeautyManager {
    public BeautyFilterManager filterManager;
    public LVBeautyManager(BeautyFilterManager filterManager) {
        this.filterManager = filterManager;
    }

}
