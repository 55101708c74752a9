/*
 * Event that carries either a rating or a rated flag; whichever is not set keeps its default of -1
 * or false.
 */
package com.cmcm.cmlive.activity.event;

public class RatingMsgEvent {
    public int rating = -1;
    public boolean rated = false;

    public RatingMsgEvent(boolean rated) {
        this.rated = rated;
    }

    public RatingMsgEvent(int rating) {
        this.rating = rating;
    }
}
