/*
 * Builds a ValueAnimator that flies a heart view through three phases as its value runs from 0 to
 * 3000: grow and rise, drift to a random point, then drift on while fading out. Each phase stores
 * its start and target coordinates in fields the first time it runs, with 0 marking "not yet set".
 * One instance therefore serves one view, and each later phase starts from the targets an earlier
 * one computed. The view's tag must be a Boolean. A true tag gives higher opacity and brings the
 * view to the front.
 */
package com.app.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.prefs.FileUtils;

public class PraiseAnimation {
    private int firstStepOriginY = 0;
    private int firstStepTargetY = 0;
    private int firstStepLength;

    private int firstStepOriginX = 0;
    private int firstStepTargetX = 0;
    private int firstStepYLength = 0;

    private int secondStepOriginX = 0;
    private int secondStepOriginY = 0;
    private int secondStepTargetX = 0;
    private int secondStepTargetY = 0;

    private int secondStepXLength;
    private int secondStepYLength;
    private boolean secondOrientation;

    private int thirdXLength = 0;
    private boolean thirdOrientation;
    private int thirdYLength;

    private void firstStep(View target, float animatedValue, int heartColor) {
        // Phase one gets values 0 to 1000, so the fraction runs from 0 to 2. Scale is held between
        // 0.1 and 1.2, e.g. value 300 gives fraction 0.6 and scale 0.6.
        float fraction = (animatedValue) / 500f;
        if (Double.compare(fraction, 0.1) < 0) {
            target.setScaleX(0.1f);
            target.setScaleY(0.1f);
        } else if (Double.compare(fraction, 0.1) > 0 && Double.compare(fraction, 1.2) < 0) {
            target.setScaleX(fraction);
            target.setScaleY(fraction);
        } else {
            target.setScaleX(1.2f);
            target.setScaleY(1.2f);
        }

        if ((boolean) target.getTag()) {
            target.setAlpha(0.8f);
        } else {
            target.setAlpha(0.4f);
        }

        // Only heartColor 9 moves X. The offset is -80, applied as -80·fraction/2, so X ends 80 px
        // left at fraction 2.
        if (heartColor == 9) {
            if (firstStepOriginX == 0) {
                firstStepOriginX = (int) target.getX();
                firstStepTargetX = firstStepOriginX + (-80);
                firstStepYLength = firstStepTargetX - firstStepOriginX;
            }
            target.setX(firstStepOriginX + firstStepYLength * fraction / 2);
        }

        if (firstStepOriginY == 0) {
            // 属性值初始化,只需要初始化一次
            firstStepOriginY = (int) target.getY();
            // E.g. origin Y 700 gives target 600 and step 50. Y = 700 − 50·fraction reaches 600 at
            // fraction 2, which is where phase two begins.
            firstStepTargetY = firstStepOriginY * 6 / 7;
            firstStepLength = firstStepOriginY / 7 / 2;
        }

        target.setY(firstStepOriginY - firstStepLength * fraction);
    }

    private void secondStep(View target, float animatedValue) {

        if (secondStepOriginX == 0) {
            secondStepOriginX = (int) target.getX();
            secondStepOriginY = firstStepTargetY;
            float secondXLength = (float) ((45 + FileUtils.nextRandomInt(65)));
            // The parity of the random offset sets the direction, even to the right and odd to the
            // left.
            secondOrientation = secondXLength % 2 == 0;// 奇数、偶数方向不同,偶数向右飞
            secondStepTargetX = (int) (secondOrientation ? (secondStepOriginX + secondXLength) : (secondStepOriginX - secondXLength));
            // Target Y is 4/7 of phase one's target, less a random amount, e.g. 600 gives 342
            // before the subtraction.
            secondStepTargetY = secondStepOriginY * 4 / 7 - FileUtils.nextRandomInt(41);
            secondStepXLength = secondStepTargetX - secondStepOriginX;
            secondStepYLength = secondStepTargetY - secondStepOriginY;
        }

        // Scale falls linearly from 1.2 at value 1000 to 1 at 1600, then holds at 1.
        if (animatedValue < 1600f) {
            float valueScale = (float) (1 + (1600f - animatedValue) * (1.0 / 3000));
            target.setScaleX(valueScale);
            target.setScaleY(valueScale);
        } else {
            target.setScaleX(1f);
            target.setScaleY(1f);
        }

        if ((boolean) target.getTag()) {
            target.setAlpha(0.8f);
        } else {
            target.setAlpha(0.4f);
        }

        // Maps values 1000–2600 onto 0–1, e.g. 1800 puts the view halfway along a straight line to
        // the target.
        float valueRatio = (animatedValue - 1000f) / (2600f - 1000f);
        target.setY(secondStepOriginY + secondStepYLength * valueRatio);
        target.setX(secondStepOriginX + secondStepXLength * valueRatio);
    }


    private void thirdStep(View target, float animatedValue) {

        if (thirdXLength == 0) {
            thirdXLength = 60 + FileUtils.nextRandomInt(61);
            thirdOrientation = thirdXLength % 2 == 0;// 奇数、偶数方向不同,偶数向右飞
            thirdXLength = thirdOrientation ? (thirdXLength * 1) : (thirdXLength * -1);
            // The rise is one seventh of phase two's target Y plus a random amount, e.g. 342 gives
            // 48 before the random part.
            thirdYLength = 0 + secondStepTargetY / 7 + FileUtils.nextRandomInt(61);
        }

        // The ratio runs 0–1 over values 2600–3000. Movement starts at phase two's target, and
        // alpha falls from 0.8 or 0.4 to 0 at 3000.
        float valueRatio = (animatedValue - 2600f) / (3000f - 2600f);
        target.setX(secondStepTargetX + thirdXLength * valueRatio);
        target.setY(secondStepTargetY - thirdYLength * valueRatio);

        if ((boolean) target.getTag()) {
            target.setAlpha(0.8f - 0.8f * valueRatio);
        } else {
            target.setAlpha(0.4f - 0.4f * valueRatio);
        }
    }

    public ValueAnimator getHeartViewAnimator(final View target, final int heartColor) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 3000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                IntEvaluator intEvaluator = new IntEvaluator();

                boolean isUids = (boolean) target.getTag();

                if (isUids) {
                    target.bringToFront();
                }

                // The exact values 1000 and 2600 match no phase, so those frames leave the view as
                // the previous frame set it.
                if (animatedValue >= 0 && animatedValue < 1000) {
                    firstStep(target, animatedValue, heartColor);
                }
                if (animatedValue > 1000 && animatedValue < 2600) {
                    secondStep(target, animatedValue);
                }

                if (animatedValue > 2600) {
                    thirdStep(target, animatedValue);
                }
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        // Values 0–3000 play over 2200 ms, so phase one lasts about 733 ms.
        valueAnimator.setDuration(2200);
        valueAnimator.setTarget(target);
        return valueAnimator;
    }
}
