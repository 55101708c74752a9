/*
 * Abstract draggable square card for swipe games. Subclasses bind a data item and show it, while
 * Card sizes itself, follows the finger, tilts with horizontal distance from the screen centre and
 * on release either flies away or snaps back. onTouchEvent tracks one pointer across down, move
 * and up, sharing mPercentage, mIsDragging and mActivePointerId between events. The two animation
 * listeners set mIsAnimating, which blocks touch handling while an animation runs. Results reach
 * an ActionListener as press, move and left or right release callbacks; fromCode is true only when
 * the release is reported at the end of the fly-away animation.
 */
package com.quarenor.ui.custom.game;

import android.content.Context;
import android.graphics.Point;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;

import com.quarenor.util.UIUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public abstract class Card<E> extends RelativeLayout {

	/**
	 * Id of the tracked pointer. It is INVALID_POINTER_ID while no touch is tracked, and a new
	 * ACTION_DOWN is ignored while it holds a real id.
	 */
	private int mActivePointerId = INVALID_POINTER_ID;
	
	/**
	 * Side length in px of the square card, computed once by measureMaxDimension; 0 means it has
	 * not been computed yet.
	 */
	private int mMaxDimension;
	private int mMaxDimensionPercentage = 90;
	
	/**
	 * Pixel form of mCenterYDPOffset. The card is held this far above its laid-out position, and
	 * every animation targets a translationY of minus this value.
	 */
	private float mCenterYOffset;
	private int mCenterYDPOffset = 50;
	
	private static final int INVALID_POINTER_ID = -1;
	
	/**
	 * Signed horizontal distance of the last touch from the screen centre, as a percent of half
	 * the screen width, clamped to plus or minus PERCENTAGE_CAP. Positive means the finger is left
	 * of centre.
	 */
	private float mPercentage;
	private static int PERCENTAGE_CAP = 50;
	
	private float mOffsetY;
	private float mOffsetX;
	/**
	 * Half the screen width in px, fixed at construction.
	 */
	private float mCenterScreen;
	
	private long mStartTouchTime;
	/**
	 * Longest time in ms from ACTION_DOWN to release that still counts as a tap.
	 */
	private static final int MAX_TAP_DURATION = 200;
	
	private boolean mIsDraggable = false;
	/**
	 * mIsAnimating is set by the animation listeners and turns off all touch handling. mIsDragging
	 * becomes true on the first ACTION_MOVE and separates a tap from a drag on release.
	 */
	private boolean mIsAnimating = false;
	private boolean mIsDragging = false;
	
	private ActionListener mActionListener;
	
	private SnapBackAnimationListener mSnapBackAnimationListener = new SnapBackAnimationListener();
	private EndAnimationListener mEndAnimationListener = new EndAnimationListener();
	
	public interface ActionListener {
		/** Fired when the user taps the card. **/
		public void onCardPress(Card card);
		
		/**
		 * Receives mPercentage rescaled to the range -100 to 100, with positive values left of
		 * centre.
		 */
		public void onCardMove(Card card, float percentage);
		/** Fired when the card is released towards the left. **/
		public void onCardReleaseLeft(Card card, boolean fromCode);
		/** Fired when the card is released towards the right. **/
		public void onCardReleaseRight(Card card, boolean fromCode);
	}
	
	public Card(Context context) {
		super(context);
		mCenterScreen = (float) UIUtil.getDimensions(getContext()).x / 2;
	}

	public Card(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCenterScreen = (float) UIUtil.getDimensions(getContext()).x / 2;
	}
	
	/**
	 * Ignores the parent's specs and forces an exact mMaxDimension square on both axes, so layout
	 * params cannot change the card size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureMaxDimension();
		int measureSpec = View.MeasureSpec.makeMeasureSpec(mMaxDimension , View.MeasureSpec.EXACTLY);
		super.onMeasure(measureSpec, measureSpec);
	}
	
	/**
	 * The body runs only while mMaxDimension is 0, so changes to the percentage or the offset
	 * after the first measure have no effect. It also lifts the card by the offset, once.
	 */
	public void measureMaxDimension() {
		if (mMaxDimension == 0) {
			Point dimensions = UIUtil.getDimensions(getContext());
			// Multiplies before dividing: on 1080x1920, 1080 * 90 / 100 gives 972 px.
			mMaxDimension = (Math.min(dimensions.x, dimensions.y) * mMaxDimensionPercentage) / 100;
			mCenterYOffset = UIUtil.getDipToPixel(getContext(), mCenterYDPOffset);
			// Moving Y up by the offset sets the lifted position that snapBack and animateAway
			// keep through their translationY target.
			ViewHelper.setY(this, ViewHelper.getY(this) - mCenterYOffset);
		}
	}
	
	/**
	 * Returns rotation and X translation to zero and Y to the lifted position over 250 ms with a
	 * slight overshoot. The snap-back listener keeps touches blocked while this runs.
	 */
	private void snapBack() {
		ViewPropertyAnimator.animate(this).setDuration(250)
			.rotation(0f)
			.translationX(0f)
			.translationY(-mCenterYOffset)
			.setListener(mSnapBackAnimationListener)
			.setInterpolator(new AnticipateOvershootInterpolator())
			.start();
	}
	
	/**
	 * Moves the card 2000 px to one side while rotating it 50 degrees, keeping the lifted Y. Only
	 * with useListener is EndAnimationListener attached; it reports the release with fromCode true
	 * when the animation ends.
	 */
	public void animateAway(boolean toleft, boolean useListener, int duration) {
		mEndAnimationListener.completedLeft = toleft;
		
		int targetX;
		int rotation;
		if (toleft) {
			targetX = -2000;
			rotation = -50;
		} else {
			targetX = 2000;
			rotation = 50;
		}
		
		if (useListener) {
			ViewPropertyAnimator.animate(this).setDuration(duration)
				.rotation(rotation)
				.translationX(targetX)
				.translationY(-mCenterYOffset)
				.setListener(mEndAnimationListener)
				.setInterpolator(null)
				.start();
		} else {
			ViewPropertyAnimator.animate(this).setDuration(duration)
				.rotation(rotation)
				.translationX(targetX)
				.translationY(-mCenterYOffset)
				.setInterpolator(null)
				.start();
		}
	}
	
	public void setIsDraggable(boolean isDraggable) {
		mIsDraggable = isDraggable;
	}
	
	public void setActionListener(ActionListener actionListener) {
		mActionListener = actionListener;
	}
	
	public int getMaxDimension() {
		return mMaxDimension;
	}
	
	public ActionListener getActionListener() {
		return mActionListener;
	}
	
	public abstract void bind(E data);
	public abstract E getData();
	
	/**
	 * Takes effect only if called before the first measure, because measureMaxDimension computes
	 * the size only once.
	 */
	public void setMaxDimensionPercentage(int maxDimensionPercentage) {
		mMaxDimensionPercentage = maxDimensionPercentage;
	}
	
	/**
	 * Like the percentage, only read by the first measureMaxDimension.
	 */
	public void setCenterYOffset(int centerYOffsetinDp) {
		mCenterYDPOffset = centerYOffsetinDp;
	}
	
	/**
	 * Consumes every event while the card is draggable and not animating, and returns false
	 * otherwise so the event is left to other handlers.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = true;
		if (mIsDraggable && !mIsAnimating) {
			
			final int action = MotionEventCompat.getActionMasked(ev);
	
	        switch (action) {
		        case MotionEvent.ACTION_DOWN: {
		        	if (mActivePointerId == INVALID_POINTER_ID) {
		                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		                final float x = ev.getRawX();
		                final float y = ev.getRawY();
		                
		                mStartTouchTime = System.currentTimeMillis();
		
		                // Offsets from the raw touch point to the card edges keep the same spot of
		                // the card under the finger. Adding the lift to the Y offset makes the
		                // first move place the card at top minus the offset, which is its lifted
		                // position.
		                mOffsetX = x - getLeft();
		                mOffsetY = y - getTop() + mCenterYOffset;
		                // Save the ID of this pointer (for dragging)
		                mActivePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		            }
		            break;
		        }
		            
		        case MotionEvent.ACTION_MOVE: {
		        	// Set on any move, even when the pointer check below fails, so any movement
		        	// rules out a tap.
		        	mIsDragging = true;
		            // Find the index of the active pointer and fetch its position
		            final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		            final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		            if (pointerId == mActivePointerId) {
			            final float x = ev.getRawX();
			            final float y = ev.getRawY();
			            
			            ViewHelper.setX(this, x - mOffsetX);
			            ViewHelper.setY(this, y - mOffsetY);
			            // Example: on a 1080 px wide screen mCenterScreen is 540. A finger at
			            // x=405 gives 25, a rotation of -5 degrees and onCardMove(50). At x=270 or
			            // further left the value is capped at 50, and at x=1080 it is capped at
			            // -50.
			            mPercentage = Math.min(Math.max(((mCenterScreen - x) / mCenterScreen) * 100, -PERCENTAGE_CAP), PERCENTAGE_CAP);
			            ViewHelper.setRotation(this, -mPercentage / 5f);
			            if (mActionListener != null) {
			            	mActionListener.onCardMove(Card.this, (mPercentage * 100) / PERCENTAGE_CAP);
			            }
		            }
		            break;
		        }
		
		        case MotionEvent.ACTION_UP: {
		            final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		            final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		
		            if (pointerId == mActivePointerId) {
		                // This was our active pointer going up.
		                mActivePointerId = INVALID_POINTER_ID;
		                
		                // A positive percentage means the finger ended left of centre, which is
		                // reported as a left release.
		                boolean actionToLeft = (mPercentage > 0 ? true : false);
		                
		                // If percentage reached the cap release the card away
		                if (mPercentage == PERCENTAGE_CAP || mPercentage == -PERCENTAGE_CAP) {
		                	mEndAnimationListener.completedLeft = actionToLeft;
		                	animateAway(mPercentage == PERCENTAGE_CAP, true, 200);
		                } else {
		                	// Otherwise snapback to the original position
		                	snapBack();
		                	
		                	// Fire onCardPress event when succesfully pressed
		                	if ((System.currentTimeMillis() - mStartTouchTime) < MAX_TAP_DURATION && !mIsDragging && mActionListener != null) {
			                	mActionListener.onCardPress(Card.this);
			                }
		                	
		                	// Fire onCardReleaseLeft or Right to indicate the card is let on a side according to percentage value
		                	if (mActionListener != null && mIsDragging) {
			                	if (actionToLeft) {
			                		mActionListener.onCardReleaseLeft(Card.this, false);
			                	} else {
			                		mActionListener.onCardReleaseRight(Card.this, false);
			                	}
			                }		                	
		                }

		                // Reset so that the next gesture starts as a possible tap.
		                mIsDragging = false;
		            }
		            break;
		        }
			
		        // Same release handling as ACTION_UP, for when the tracked pointer lifts while
		        // other fingers stay down.
		        case MotionEvent.ACTION_POINTER_UP: {
		        	final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		        	final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

		            if (pointerId == mActivePointerId) {
		                // This was our active pointer going up.
		                mActivePointerId = INVALID_POINTER_ID;
		                
		                boolean actionToLeft = (mPercentage > 0 ? true : false);
		                
		                // If percentage reached the cap release the card away
		                if (mPercentage == PERCENTAGE_CAP || mPercentage == -PERCENTAGE_CAP) {
		                	mEndAnimationListener.completedLeft = actionToLeft;
		                	animateAway(mPercentage == PERCENTAGE_CAP, true, 200);
		                } else {
		                	// Otherwise snapback to the original position
		                	snapBack();

		                	// Fire onCardPress event when succesfully pressed
		                	if ((System.currentTimeMillis() - mStartTouchTime) < MAX_TAP_DURATION && !mIsDragging && mActionListener != null) {
			                	mActionListener.onCardPress(Card.this);
			                }
		                	
		                	// Fire onCardReleaseLeft or Right to indicate the card is let on a side according to percentage value
		                	if (mActionListener != null && mIsDragging) {
			                	if (actionToLeft) {
			                		mActionListener.onCardReleaseLeft(Card.this, false);
			                	} else {
			                		mActionListener.onCardReleaseRight(Card.this, false);
			                	}
			                }		                	
		                }
		                
		                mIsDragging = false;
		            }
		            break;
		        }
			
		        // Cancel drops the tracked pointer and the drag state and snaps the card back. A
		        // release callback fires as for a snap-back release when a drag was in progress.
		        case MotionEvent.ACTION_CANCEL: {
		            mActivePointerId = INVALID_POINTER_ID;
		            snapBack();
		            if (mActionListener != null && mIsDragging) {
		            	if (mPercentage > 0) {
		            		mActionListener.onCardReleaseLeft(Card.this, false);
		            	} else {
		            		mActionListener.onCardReleaseRight(Card.this, false);
		            	}
		            }
		            mIsDragging = false;
		            break;
		        }
	        }
	        
		} else {
			handled = false;
		}
		
        return handled;
	}
	
	/**
	 * Simple listener which updates the card state when an animation has just been completed. 
	 */
	private class SnapBackAnimationListener implements Animator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animation) {
			mIsAnimating = true;
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			mIsAnimating = false;
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {
			mIsAnimating = false;
		}
		
		@Override
		public void onAnimationRepeat(Animator animation) {}
	}
	
	/**
	 * Fires the ActionListener events onCardReleaseLeft or onCardReleaseRight
	 * with the boolean set to true once the card has animated away.
	 */
	private class EndAnimationListener implements Animator.AnimatorListener {
		
		/**
		 * Direction reported when the fly-away animation ends; animateAway sets it before
		 * starting.
		 */
		protected boolean completedLeft;
		@Override
		public void onAnimationStart(Animator animation) {
			mIsAnimating = true;
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			// Reports only if the start callback set mIsAnimating and no cancel has cleared it
			// since, so a cancelled fly-away reports no release.
			if (mIsAnimating) {
				mIsAnimating = false;
				if (mActionListener != null) {
	            	if (completedLeft) {
	            		mActionListener.onCardReleaseLeft(Card.this, true);
	            	} else {
	            		mActionListener.onCardReleaseRight(Card.this, true);
	            	}
	            }
			}
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {
			mIsAnimating = false;
		}
		
		@Override
		public void onAnimationRepeat(Animator animation){}
	}
	
}
