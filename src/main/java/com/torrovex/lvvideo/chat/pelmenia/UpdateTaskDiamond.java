/*
 * Event payload holding one count; the reward dialog posts it on EventBus.
 */
package com.torrovex.lvvideo.chat.pelmenia;

public class UpdateTaskDiamond {
    public double diamondCount;

    public UpdateTaskDiamond(double count) {
        this.diamondCount = count;
    }
}
