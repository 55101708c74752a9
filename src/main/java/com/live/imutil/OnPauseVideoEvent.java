/*
 * Empty event type: no fields, only a no-argument constructor.
 */
package com.live.imutil;

public class OnPauseVideoEvent {
        public OnPauseVideoEvent(){
        }


}
