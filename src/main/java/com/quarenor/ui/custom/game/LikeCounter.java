/*
 * Shows progress towards unlocking likes. Built from XML, it seeds a locked trigger state from two
 * styled attributes, and bind swaps in real triggers and redraws. updateLikesCounter sets the
 * label and continue text from the trigger flags and lays out one circle per slot, filling those
 * for done votes. It shows the vote frame while locked and the continue button once unlocked; that
 * button opens the likes or the visitors screen.
 */
package com.quarenor.ui.custom.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.ui.helper.IntentHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_like_counter)
public class LikeCounter extends RelativeLayout {

	@ViewById(R.id.custom_lc_label)
	protected TextView mLabel;

	@ViewById(R.id.custom_lc_icon_frame)
	protected LinearLayout mLikeFrame;

	@ViewById(R.id.custom_lc_voteframe)
	protected ViewGroup mVoteFrame;

	@ViewById(R.id.custom_lc_continue)
	protected Button mContinue;

	/**
	 * Null with the one-argument constructor until bind is called; updateLikesCounter does nothing
	 * meanwhile.
	 */
	private GameUnlockTriggers mTriggers;

	public LikeCounter(Context context) {
		super(context);
	}

	public LikeCounter(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LikeCounter, 0, 0);

		mTriggers = new GameUnlockTriggers();
		mTriggers.setLocked(true);
		// Attribute index 0 is the votes needed, default 10; index 1 is the votes done, default 0.
		// The array is recycled once both are read.
		mTriggers.setVotesNeeded(a.getInteger(0, 10));
		mTriggers.setVotesDone(a.getInteger(1, 0));

		a.recycle();
	}

	@Click(R.id.custom_lc_continue)
	protected void onClickContinue() {

		// Any state other than likes unlocked, including still locked, leads to the visitors
		// screen.
		if (mTriggers.isLikesUnLocked())
			getContext().startActivity(
					IntentHelper.getIntentPeopleWhoLikeMe(getContext()));
		else
			getContext()
					.startActivity(IntentHelper.getIntentVisitors(getContext()));

	}

	@AfterViews
	protected void updateLikesCounter() {
		if (mTriggers == null)
			return;
		// Circle count is needed plus done, e.g. needed 10 and done 3 draws 13 circles.
		int like = mTriggers.getVotesNeeded() + mTriggers.getVotesDone();

		if (mTriggers.isLikesLocked()) {
			mLabel.setText(Sentence
					.from(R.string.game_like_people_to_unlocklikes)
					.put("total", mTriggers.getVotesNeeded()).format());
		} else {
			mLabel.setText(Sentence
					.from(R.string.game_like_people_to_unlockvisitors)
					.put("total", mTriggers.getVotesNeeded()).format());
		}

		// If none of the three unlock flags is set, the button keeps its previous text.
		if (mTriggers.isLikesUnLocked())
			mContinue.setText(Sentence.get(R.string.game_like_people_seelikes));
		else if (mTriggers.isVisitorsUnLocked())
			mContinue.setText(Sentence
					.get(R.string.game_like_people_seevisitors));
		else if (mTriggers.isLimitedVisitorsUnLocked())
			mContinue.setText(Sentence
					.get(R.string.game_like_people_seelimitedvisitors));

		// Cleared first because this runs after binding and again on every bind, and new circles
		// would otherwise be added to the old ones.
		mLikeFrame.removeAllViews();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not density-scaled.
		params.setMargins(10, 10, 10, 10);

		for (int i = 0; i < like; i++) {
			final ImageView iv = new ImageView(getContext());

			// Slots below votesDone are filled, e.g. with 3 done, slots 0 to 2 are filled and the
			// rest empty.
			if (i < mTriggers.getVotesDone()) {
				iv.setImageResource(R.drawable.like_circle_filled);
			} else
				iv.setImageResource(R.drawable.like_circle);

			mLikeFrame.addView(iv, params);
		}

		mVoteFrame.setVisibility(mTriggers.isLocked() ? View.VISIBLE
				: View.GONE);
		mContinue.setVisibility(!mTriggers.isLocked() ? View.VISIBLE
				: View.GONE);
	}

	public void bind(GameUnlockTriggers triggers) {
		mTriggers = triggers;

		updateLikesCounter();
	}
}
