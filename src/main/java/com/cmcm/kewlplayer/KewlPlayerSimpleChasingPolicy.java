/*
 * Picks between speedFactor and normal speed 1.0 using two thresholds: a forward time above
 * upperBound turns chasing on, one at or below lowerBound turns it off, and between them the
 * caller's prior state stands. A negative bound disables that side.
 */
package com.cmcm.kewlplayer;

public class KewlPlayerSimpleChasingPolicy implements IKewlPlayerChasingPolicy {

    public float speedFactor = 1.f;
    public int upperBound = -1;
    public int lowerBound = -1;

    public KewlPlayerSimpleChasingPolicy() {
        this(1.f, -1, -1);
    }

    public KewlPlayerSimpleChasingPolicy(
            float speedFactor,
            int upperBound,
            int lowerBound) {
        this.speedFactor = speedFactor;
        this.upperBound = upperBound;
        this.lowerBound = lowerBound;
    }

    public void setUpperBound(int value) {
        upperBound = value;
    }

    @Override
    public float getChasingRatio(int forwardTimeMs, boolean priorState) {

        // With bounds 3000 and 1000, 3500 gives speedFactor, 800 gives 1.0 and 2000 keeps
        // priorState; the new state is not stored, so callers must track it themselves.
        if (forwardTimeMs > upperBound && upperBound >= 0) {
            priorState = true;
        } else if (forwardTimeMs <= lowerBound && lowerBound >= 0) {
            priorState = false;
        }

        return priorState ? speedFactor : 1.f;
    }
}
