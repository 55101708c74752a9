/*
 * Declares a class holding no data, with only an empty public constructor.
 */
package com.app.live.activity.event;

public class OpenGiftInLevelEvent {
    public OpenGiftInLevelEvent() {
    }
}
