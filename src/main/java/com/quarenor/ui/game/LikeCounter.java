package com.quarenor.ui.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;

/**
 * A counter showing how many likes or votes were given and what is needed to unlock something
 */
public class LikeCounter extends RelativeLayout {

    /**
     * Views are bound from the inflated layout, so they are null until ButterKnife.bind runs in
     * the constructor.
     */
    @Bind(R.id.counter_vote_frame) protected ViewGroup mVoteFrame;
    @Bind(R.id.counter_continue_button) protected Button mContinue;
    @Bind(R.id.counter_label) protected TextView mLabel;
    @Bind(R.id.counter_like_frame) protected LinearLayout mLikeFrame;
    private GameUnlockTriggers mTriggers;

    public LikeCounter(Context context) {
        super(context);
        inflate(context, R.layout.widget_game_like_counter, this);
        ButterKnife.bind(this);
        updateLikesCounter();
    }

    public LikeCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_game_like_counter, this);
        ButterKnife.bind(this);

        // Index 0 holds the votes still needed (default 10) and index 1 the votes done (default
        // 0). The TypedArray must be recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LikeCounter, 0, 0);
        mTriggers = new GameUnlockTriggers();
        // XML-built counters always start locked, so they show the vote frame rather than the
        // button.
        mTriggers.setLocked(true);
        mTriggers.setVotesNeeded(a.getInteger(0, 10));
        mTriggers.setVotesDone(a.getInteger(1, 0));
        a.recycle();
        updateLikesCounter();
    }

    @OnClick(R.id.counter_continue_button)
    protected void onClickContinue() {
        // Only an unlocked likes page leads to people who like me. Every other state, including
        // the limited visitors state, opens the visitors page.
        if (mTriggers.isLikesUnLocked()) {
            /* navigate to people who like me page now */
            getContext().startActivity(IntentHelper.getIntentPeopleWhoLikeMe(getContext()));
        } else {
            /* navigate to visitors page now */
            getContext().startActivity(IntentHelper.getIntentVisitors(getContext()));
        }
    }

    /**
     * Rebuilds the label, images and button from mTriggers. It does nothing in the layout editor.
     */
    protected void updateLikesCounter() {
        /* attributes are loaded then create the counter dynamically based on the following rules:
         * - if final state is locked, show the vote frame with no button
         * - if final state is unlocked, hide the vote frame and show button
         */
        if (!isInEditMode() && mTriggers != null) {
            if (mTriggers.isLocked()) {
                /* we have not yet reached our goal, so show the like counter widget with original message and no button */
                int votesNeeded = mTriggers.getVotesNeeded();
                // One image per vote, done plus still needed. Example: 3 done and 10 needed gives
                // 13 images, the first 3 filled.
                int mVotesNeeded = mTriggers.getVotesDone() + votesNeeded;

                /* reset the label before */
                mLabel.setVisibility(GONE);

                /* set label to the most advanced unlock message */
                if (mTriggers.isLikesLocked()) {
                    mLabel.setText(Sentence.from(R.string.game_like_people_to_unlocklikes).put("total", mTriggers.getVotesNeeded()).format());
                    mLabel.setVisibility(VISIBLE);
                }

                // When both are locked, this text replaces the likes text because it is set
                // second. When neither is locked, the label stays hidden.
                if (mTriggers.isVisitorsLocked()) {
                    mLabel.setText(Sentence.from(R.string.game_like_people_to_unlockvisitors).put("total", mTriggers.getVotesNeeded()).format());
                    mLabel.setVisibility(VISIBLE);
                }

                /* create one image per vote, done votes get the filled image */
                mLikeFrame.removeAllViews();
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels. One params object is shared by every image.
                imgParams.setMargins(10, 10, 10, 10);
                imgParams.gravity = Gravity.CENTER;

                // A total of zero or less adds no images, leaving the frame empty.
                for (int i = 0; i < mVotesNeeded; i++) {
                    ImageView star = new ImageView(getContext());

                    if (i < mTriggers.getVotesDone()) {
                        star.setImageResource(R.drawable.login_button_heart);
                    } else {
                        star.setImageResource(R.drawable.login_button);
                    }
                    mLikeFrame.addView(star, imgParams);
                }
            } else {
                // Checked in order likes, visitors, limited visitors, so the first unlocked one
                // picks the button text.
                if(mTriggers.isLikesUnLocked()) {
                    mContinue.setText(Sentence.get(R.string.game_like_people_seelikes));
                } else if (mTriggers.isVisitorsUnLocked()) {
                    mContinue.setText(Sentence.get(R.string.game_like_people_seevisitors));
                } else if (mTriggers.isLimitedVisitorsUnLocked()) {
                    mContinue.setText(Sentence.get(R.string.game_like_people_seelimitedvisitors));
                } else {
                    /* there is nothing unlocked so hide us */
                    setVisibility(GONE);

                    /* nobody unlocked anything so we have a toast message about this */
                    Toaster.show(getContext(), Sentence.from(R.string.discover_unlock_none).put("amount", mTriggers.getVotesNecessaryToUnlock()).format());
                }
            }

            // Applied after both branches so the frame and the button always follow the lock
            // state. In the nothing-unlocked case the whole counter is already gone.
            mVoteFrame.setVisibility(mTriggers.isLocked() ? VISIBLE : GONE);
            mContinue.setVisibility(!mTriggers.isLocked() ? VISIBLE : GONE);
        }
    }

    /**
     * Keeps the given object itself. Later changes to it show only after bind or
     * updateLikesCounter runs again.
     */
    public void bind(GameUnlockTriggers triggers) {
        mTriggers = triggers;
        updateLikesCounter();
    }
}
