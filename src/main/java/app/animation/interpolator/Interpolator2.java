/*
 * Applies one animated property to a sprite at a millisecond timestamp.
 */
package app.animation.interpolator;

import app.render.sprite.Sprite;

public interface Interpolator2 {

    void apply(Sprite sprite, long currentTimeStampInMs);
}
