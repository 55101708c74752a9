/*
 * Turns a time fraction into eased progress using one of two curves. The first is a steep pair
 * built from the platform accelerate and decelerate interpolators, and the second is a linear
 * identity pair. Both live in shared singletons that forId picks by numeric id. Callers ask a
 * curve for its accelerate and decelerate values and for a speedFactor, which is 1 unless a
 * subclass overrides it.
 */
package app.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class EasingCurve {

    public static class AccelDecelEasing extends EasingCurve {
        public final Interpolator accelerator;
        public final Interpolator decelerator;
        public AccelDecelEasing() {
            // The int 3 widens to the float constructor, so both interpolators use factor 3.
            this(3);
        }
        public AccelDecelEasing(float paramFloat) {
            accelerator = new AccelerateInterpolator(paramFloat);
            decelerator = new DecelerateInterpolator(paramFloat);
        }
        public float accelerate(float paramFloat) {
            return accelerator.getInterpolation(paramFloat);
        }
        public float decelerate(float paramFloat) {
            return decelerator.getInterpolation(paramFloat);
        }
        public float speedFactor(float paramFloat) {
            // With factor 3 the denominator is 2 - t^6 - (1-t)^6, which stays at least 1 on [0,1],
            // so the result never exceeds 1. For example, t=0.5 gives 1/(1 - 0.015625 + 0.984375),
            // about 0.508, while t=0 and t=1 both give 1.
            return 1.0F / (1.0F - accelerate(paramFloat) + decelerate(paramFloat));
        }
    }

    public static class LinearEasing extends EasingCurve {
        public float accelerate(float paramFloat) {
            return paramFloat;
        }
        public float decelerate(float paramFloat) {
            return paramFloat;
        }
    }

    /**
     * Only ids 0 and 1 map to a curve, and both return the shared instances; any other id throws.
     */
    public static EasingCurve forId(int id) {
        switch (id) {
            case 0:
                return accelDecel;
            case 1:
                return linear;
        }
        throw new IllegalArgumentException("Unknown id: " + id);
    }

    public static final EasingCurve accelDecel = new AccelDecelEasing();
    public static final EasingCurve linear = new LinearEasing();

    public abstract float accelerate(float paramFloat);
    public abstract float decelerate(float paramFloat);

    public float speedFactor(float oneMinusT) {
        return 1.0F;
    }
}
