/*
 * Carries either a live level with levelUp false, or a levelUp flag with liveLevel set to -1.
 */
package com.app.live.activity.event;

public class RatingMsgEvent {
    public int liveLevel;

    public boolean levelUp ;

    public RatingMsgEvent(int level){
        liveLevel = level;
        levelUp = false;
    }

    public RatingMsgEvent(boolean levelUp){
        liveLevel = -1;
        this.levelUp = levelUp;
    }
}
