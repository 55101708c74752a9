/*
 * Empty state for the matches list that offers the PickMe action: all four texts are filled, the
 * title is recoloured, and the button gets a yellow square background with white text.
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;

import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.PickMe;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.IntentHelper;

public class MatchesEmptyPage extends AbstractEmptyPage {

    /**
     * Held only for the click, when it is handed to PickMe.
     */
    private State state;

    public MatchesEmptyPage(Context context, State state) {
        super(context);
        this.state = state;
        // say something about matching
        mMessage.setText(Sentence.get(R.string.my_matches_empty_title));
        mIcon.setImageResource(2130837716);
        mTitle.setText(Sentence.get(R.string.empty_matches_getmore));
        mDescription.setText(Sentence.get(R.string.empty_matches_getmore_explained));
        mButton.setText(Sentence.get(R.string.buy_credits_pickme));
        mButton.setBackgroundResource(R.drawable.bg_button_yellow_square);
        mButton.setTextColor(getResources().getColor(R.color.white));
        mTitle.setTextColor(getResources().getColor(R.color.base_logo));
    }

    @OnClick(R.id.textView_empty_button)
    public void onClick() {
        // Each tap takes a new id from generateServiceRequestId, so separate taps are separate
        // requests.
        ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new PickMe(state));
    }
}
