package com.app.game.turnplate.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.game.turnplate.view.WheelView;

/**
 * A turn of the wheel by status sectors has ended. The sector now under the pointer (12 o'clock:
 * sector i shows at i * sectorAngle plus the wheel's rotation) is the prize, kept as the wheel's
 * pos and handed to the catch listener. A stepped spin (steps) goes on with its next step; after
 * the last step, or a single spin, the listener hears onEnd.
 */
public class RotateEndListener extends AnimatorListenerAdapter {
    public final WheelView wheel;
    public final int status;
    public final int[] steps;
    public final int posInSteps;

    public RotateEndListener(WheelView wheel, int status, int[] steps, int posInSteps) {
        this.wheel = wheel;
        this.status = status;
        this.steps = steps;
        this.posInSteps = posInSteps;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        wheel.isAnimating = false;
        wheel.rotationAngle = (wheel.rotationAngle + status * wheel.sectorAngle) % 360;
        int turned = Math.round(wheel.rotationAngle / wheel.sectorAngle);
        wheel.pos = ((-turned % wheel.mItemCount) + wheel.mItemCount) % wheel.mItemCount;
        WheelView.OnGiftCatchListener listener = wheel.giftCatchListener;
        if (listener != null && wheel.pos < wheel.items.size()) {
            listener.onCatch(wheel.items.get(wheel.pos));
        }
        if (steps != null && posInSteps + 1 < steps.length) {
            wheel.rotateTo(steps[posInSteps + 1], steps, posInSteps + 1);
        } else if (listener != null) {
            listener.onEnd();
        }
    }
}
