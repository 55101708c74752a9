/*
 * Declares only an empty ComboTimerListener interface and holds no behaviour of its own.
 */
package com.torrovex.lvvideo.chat;

public class ComboViewManager {


    public interface ComboTimerListener {

    }

}
