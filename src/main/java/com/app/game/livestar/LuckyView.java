/*
 * Moves a highlight around eight prize slots and stops it on a chosen slot. Each handler message
 * with what 1 advances position, redraws the highlights and counts a lap whenever targetPosition
 * is reached. It reschedules itself every 100 ms until at least five laps are counted and position
 * equals awardPosition. updateButtonsDelayed then waits 800 ms, enables the draw buttons the
 * listener's balance can pay for, hands the prizes to the listener and resets position to -1.
 * setAwardPosition and resetPosition post their writes to the same handler, so spin state changes
 * in one queue.
 */
package com.app.game.livestar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class LuckyView extends LinearLayout {

	public ArrayList<Prize> prizes = null;
	public Context context;
	public SlotViews[] slots;
	public int spinCount = 0, position = 0, targetPosition = 0, awardPosition = 0;
	public int drawOneCost, drawTenCost;
	public TextView drawOneButton, drawOneAltButton, drawTenButton, drawTenAltButton;
	public AwardListener awardListener;

	public interface AwardListener {
		void onPrizesLoaded(ArrayList<Prize> prizes);

		int getBalance();
	}

	public interface DrawClickListener {
	}

	/**
	 * Indices outside 0 to 7 are ignored. The write is posted rather than done here, so it is
	 * ordered with the spin messages already queued.
	 */
	private void setAwardPosition(int position) {
		if (position < 0 || position >= 8)
			return;
		handler.post(new Runnable() {

			@Override
			public void run() {
				awardPosition = position;

			}
		});
	}

	private void setDrawOneEnable(boolean b) {
		if (drawOneButton != null)
			drawOneButton.setEnabled(b);
		if (drawOneAltButton != null)
			drawOneAltButton.setEnabled(b);
	}

	private void setDrawTenEnable(boolean b) {
		if (drawTenButton != null)
			drawTenButton.setEnabled(b);
		if (drawTenAltButton != null)
			drawTenAltButton.setEnabled(b);
	}

	public final void resetPosition() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// -1 matches no slot index, so refreshSlotVisibility hides every highlight.
				position = -1;
				refreshSlotVisibility();
			}
		});
	}

	// Moves the highlight one slot per tick; stops on the award slot once at least five laps are done
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Example with targetPosition 0 and awardPosition 3, starting from -1: position
			// reaches 0 on ticks 1, 9, 17, 25 and 33, so spinCount hits 5 on tick 33, and the loop
			// stops on tick 36 at slot 3, about 3.6 s later.
			if (msg.what == 1) {
				position++;

				if (position >= 8) {
					position = position % 8;
				}
				refreshSlotVisibility();

				if (position == targetPosition) {
					spinCount++;
				}

				if (spinCount < 5 || position != awardPosition) {
					handler.sendEmptyMessageDelayed(1, 100);
				} else {
					updateButtonsDelayed();
				}
			}
		};
	};

	public final void updateButtonsDelayed() {
		handler.postDelayed(new Runnable() {
			public void run() {
				if (awardListener != null) {
					setDrawOneEnable(awardListener.getBalance() >= drawOneCost);
					setDrawTenEnable(awardListener.getBalance() >= drawTenCost);
					awardListener.onPrizesLoaded(prizes);
				}
				resetPosition();
			}
		}, 800l);
	}

	public void setAwardInteface(AwardListener l) {
		this.awardListener = l;
	}

	public void setDrawClickListener(DrawClickListener listener) {

	}

	public void setMyCoupon(int coupon) {
	}

	public void setPrizeList(ArrayList<Prize> prizes) {
		this.prizes = prizes;

		// A null or empty list is stored but leaves the slots untouched; entries past the eighth
		// are dropped by setSlot's range check.
		if (prizes != null && prizes.size() > 0) {
			for (int i = 0; i < prizes.size(); i++) {
				setSlot(i, prizes.get(i).imageUrl, prizes.get(i).prizeId, prizes.get(i).label);
			}
		}
	}

	public final void setSlot(int index, String url, int prizeId, String label) {
		if (index < 0 || index >= 8) {
			return;
		}

		// Only slots[0] is checked, so the array must hold eight non-null entries once the first
		// is set.
		if (slots == null || slots[0] == null) {
			return;
		}

		slots[index].icon.displayImage(url, 0);
		slots[index].label.setText(label);
	}

	public final void refreshSlotVisibility() {
		if (slots == null || slots[0] == null) {
			return;
		}

		for (int i = 0; i < 8; i++) {
			if (position == i) {
				slots[i].highlight.setVisibility(View.VISIBLE);
			} else {
				slots[i].highlight.setVisibility(View.GONE);
			}
		}
	}

	public LuckyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public LuckyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public static class Prize {
		public String imageUrl;
		public int prizeId;
		public String label;
	}

	/** One prize a draw won (the draw answer's drawList). */
	public static class AwardInfo extends com.app.game.AwardInfo {
	}

	public static class SlotViews {
		public LowMemImageView icon;
		public TextView label;
		public LowMemImageView highlight;
	}
}
