/*
 * Drives one view through a three-phase floating "praise" animation, fed by a float that runs from
 * 0 to 3000. Below 1000, firstStep grows the view and lifts it. Between 1000 and 2600, secondStep
 * drifts it up and sideways by a random amount while it shrinks back to normal size. Above 2600,
 * thirdStep pushes it further and fades it out. Each phase records its start and target on its
 * first frame in the public fields, and the next phase starts from those targets. Each instance
 * should therefore drive a single view.
 */
package com.cmcm.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cm.crash.Commons;

public class PraiseAnimation {

	/**
	 * Zero means not yet captured: each step fills its group on its first frame, which is why the
	 * fields start at 0.
	 */
	public int firstStepOriginY = 0;
	public int firstStepTargetY = 0;
	public int firstStepLength;
	public int firstStepOriginX = 0;
	public int firstStepTargetX = 0;
	public int firstStepYLength = 0;
	public int secondStepOriginX = 0;
	public int secondStepOriginY = 0;
	public int secondStepTargetX = 0;
	public int secondStepTargetY = 0;
	public int secondStepXLength;
	public int secondStepYLength;
	public boolean secondOrientation;
	public int thirdXLength = 0;
	public boolean thirdOrientation;
	public int thirdYLength;

	private void firstStep(View v, float ratio, int color) {
		// Maps 0..1000 onto 0..2. For example, ratio 300 gives rt 0.6, so the scale is 0.6; from
		// ratio 600 on, the scale stays at 1.2.
		float rt = ratio / 500; 
		if ((double) rt < 0.1) {
			v.setScaleX(0.1f);
			v.setScaleY(0.1f);
		} else if ((double) rt > 0.1 && (double) rt < 1.2) {
			v.setScaleX(rt);
			v.setScaleY(rt);
		} else {
			// 2 . 将大小尺寸缩放1.2倍，相对层中心缩放;
			v.setScaleX(1.2f);
			v.setScaleY(1.2f);
		}

		// b层透明度为0.8，其它层为0.4;
		if ((boolean) v.getTag()) {
			v.setAlpha(0.8f);
		} else {
			v.setAlpha(0.4f);
		}

		// color为id，如果是b层，向左偏移
		if (color == 9) {
			if (firstStepOriginX == 0) {
				// id为9(b)的偏移80，其它的平移0
				firstStepOriginX = (int) v.getX();
				// The sideways shift is stored as -80, so at rt 2, the end of this phase, the view
				// sits 80 pixels left of where it started.
				firstStepTargetX = (int) (firstStepOriginX + (-80.0f));
				firstStepYLength = firstStepTargetX - firstStepOriginX;
			}
			// 在前一秒从中部变化到左右共80的宽度
			v.setX(firstStepOriginX + (float) firstStepYLength * rt / 2);
		}

		if (firstStepOriginY == 0) {
			firstStepOriginY = (int) v.getY();
			// Example: originY 700 gives a target of 600 and a length of 50, so at rt 2 the view
			// is at 700 - 100 = 600, the target that secondStep starts from.
			firstStepTargetY = (firstStepOriginY * 6) / 7;
			firstStepLength = (firstStepOriginY / 7) / 2;
		}

		v.setY(firstStepOriginY - firstStepLength * rt);
	}

	private void secondStep(View v, float ratio) {
		if (secondStepOriginX == 0) {
			secondStepOriginX = (int) v.getX();
			// Starts Y from firstStepTargetY rather than the live Y, so the path joins up with the
			// end of the first phase.
			secondStepOriginY = firstStepTargetY;
			float length = (Commons.nextRandomInt(65) + 45);
			// 存在正或者负偏移
			secondOrientation = (length % 2) == 0 ? true : false;
			secondStepTargetX = (int) (secondOrientation ? (secondStepOriginX + length) : (secondStepOriginX - length));
			secondStepTargetY = (secondStepOriginY * 4) / 7 - Commons.nextRandomInt(41);
			secondStepXLength = secondStepTargetX - secondStepOriginX;
			secondStepYLength = secondStepTargetY - secondStepOriginY;
		}

		if (ratio < 1600) {
			// Shrinks linearly from 1.2 at ratio 1000 (600 * 0.5 / 1500 + 1) down to 1.0 at ratio
			// 1600.
			float scrale = (float) ((double) ((1600 - ratio)) * (0.5 / 1500) + 1);
			v.setScaleX(scrale);
			v.setScaleY(scrale);
		} else {
			v.setScaleX(1f);
			v.setScaleY(1f);
		}

		// b层透明度为0.8，其它层为0.4;
		if ((boolean) v.getTag()) {
			v.setAlpha(0.8f);
		} else {
			v.setAlpha(0.4f);
		}

		// Runs from 0 at ratio 1000 to 1 at ratio 2600, so the view ends exactly on
		// secondStepTarget, where thirdStep takes over.
		float movedRatio = (ratio - 1000) / 1600;
		v.setY(secondStepOriginY + secondStepYLength * movedRatio);
		v.setX(secondStepOriginX + secondStepXLength * movedRatio);

	}

	private void thirdStep(View v, float ratio) {

		// A nonzero length marks this step as set up. The sign is taken from parity after the
		// magnitude is drawn.
		if (thirdXLength == 0) {
			thirdXLength = (Commons.nextRandomInt(61) + 60);
			thirdOrientation = (thirdXLength % 2) == 0 ? true : false;
			thirdXLength = thirdOrientation ? (thirdXLength * 1) : (thirdXLength * -1);
			thirdYLength = secondStepTargetY / 7 + Commons.nextRandomInt(61);
		}

		// Reaches 1 at ratio 3000, the animator's last value, so the alpha falls to 0 on the final
		// frame.
		float movedRatio = (ratio - 2600) / 400;

		v.setX(secondStepTargetX + thirdXLength * movedRatio);
		v.setY(secondStepTargetY - thirdYLength * movedRatio);

		// 仅仅有b层开始透明度为0.8，之后逐渐变淡;
		if ((boolean) v.getTag()) {
			v.setAlpha(0.8f - 0.8f * movedRatio);
		} else {
			v.setAlpha(0.4f - 0.4f * movedRatio);
		}
	}

	public ValueAnimator getHeartViewAnimator(final View target, final int color) {
		// The values 0..3000 are a timeline of their own. The real run time is the 2200 ms
		// duration set below, played linearly.
		final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 3000);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float currentPlayTime = (Float) animation.getAnimatedValue();
				IntEvaluator evaluator = new IntEvaluator();
				// The main layer is raised above its siblings on every frame.
				if ((boolean) target.getTag()) {
					target.bringToFront();
				}

				if (0 <= currentPlayTime && currentPlayTime < 1000) {
					PraiseAnimation.this.firstStep(target, currentPlayTime, color);
				}

				// A value of exactly 1000 or 2600 matches none of the branches, so that frame
				// leaves the view unchanged.
				if (1000 < currentPlayTime && currentPlayTime < 2600) {
					PraiseAnimation.this.secondStep(target, currentPlayTime);
				}
				if (currentPlayTime > 2600) {
					PraiseAnimation.this.thirdStep(target, currentPlayTime);
				}
			}
		});
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.setDuration(2200);
		valueAnimator.setTarget(target);
		return valueAnimator;
	}
}
