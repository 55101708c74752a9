package com.cmcm.game.trivia.view;

import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Notifies the finish listener when a touch goes down inside the area
 * given by left, top, right and bottom.
 */

public class TriviaGuideView extends LinearLayout {

	public onFinishListener finishListener;
	public int left;
	public int right;
	public int top;
	public int bottom;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.getVisibility() == VISIBLE) {
			// The bounds are strict, so a touch exactly on an edge does not count.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom
					&& event.getAction() == MotionEvent.ACTION_DOWN) {
				// finishListener must be set before a matching touch arrives.
				finishListener.onFinish(true, true);
			}
		}

		// Every touch is consumed, even one outside the area or while the view is not visible.
		return true;
	}

	protected TriviaGuideView() {
		super(null);
	}

	public void setOnFinishListener(onFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public interface onFinishListener {
		void onFinish(boolean removeSelf, boolean isEnd);
	}

}
