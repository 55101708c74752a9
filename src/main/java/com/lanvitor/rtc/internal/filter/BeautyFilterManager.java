package com.lanvitor.rtc.internal.filter;

import com.lanvitor.rtc.callback.LVRenderCallback;

/** The engine's beauty/filter layer: the capture proxy's render callback (LVRenderCallback declares no step). */
public class BeautyFilterManager implements LVRenderCallback {
}
