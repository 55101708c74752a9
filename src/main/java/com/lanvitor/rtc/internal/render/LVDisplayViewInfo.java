/*
 * Extends LVDisplayView with a public LVVideoRenderer field, exposed through getRenderer.
 */
package com.lanvitor.rtc.internal.render;

import com.lanvitor.rtc.render.LVDisplayView;

public class LVDisplayViewInfo extends LVDisplayView {
    public LVVideoRenderer renderer;

    public LVVideoRenderer getRenderer() {
        return renderer;
    }
}
