/*
 * Event with no data; receiving an instance is the whole signal.
 */
package com.torrovex.lvvideo.chat.event;

public class EatGameStartEvent {
    public EatGameStartEvent(){

    }
}
