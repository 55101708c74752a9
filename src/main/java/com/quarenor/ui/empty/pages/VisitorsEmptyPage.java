/*
 * Empty-state page for the visitors list. It fills the inherited message, icon, title, description
 * and button views with translated text, colours and a background, and turns a button tap into a
 * Spotlight action request tagged "activityvisitors".
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;

import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.IntentHelper;

public class VisitorsEmptyPage extends AbstractEmptyPage {

    /**
     * Kept from construction so that the Spotlight action built on each tap carries this state.
     */
    private State mState;

    public VisitorsEmptyPage(Context context, State state) {
        super(context);
        mState = state;

        mMessage.setText(Sentence.get(R.string.visitors_empty_title));
        mIcon.setImageResource(2130837852);
        mTitle.setText(Sentence.get(R.string.empty_visitors_getmore));
        mDescription.setText(Sentence.get(R.string.empty_visitors_getmore_explained));
        mButton.setText(Sentence.get(R.string.empty_spotlight_button));
        mButton.setBackgroundResource(2130837631);
        // Button text and title colours are set separately, so the title can differ from the
        // button.
        mButton.setTextColor(getResources().getColor(2131492938));
        mTitle.setTextColor(getResources().getColor(2131492939));
    }

    @OnClick(R.id.empty_button)
    public void onClick() {
        // Each tap gets a fresh request id from IntentHelper, so repeated taps send separate
        // requests.
        ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new Spotlight(mState, "activityvisitors"));
    }
}
