/*
 * Declares a class with no fields; its constructor does nothing.
 */
package com.app.live.activity.event;

public class OpenSkinEvent {

    public OpenSkinEvent(){
        
    }
}
