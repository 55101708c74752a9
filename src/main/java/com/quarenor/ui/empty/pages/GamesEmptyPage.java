/*
 * Fills the shared empty-page layout with the games promotion and reports button clicks on the
 * component bus, where EmptyPageFragment turns them into a PickMe request.
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.custom_abstract_empty_page)
public class GamesEmptyPage extends AbstractEmptyPage {

    public GamesEmptyPage(Context context, String defaultMessage) {
        super(context);
        // Stored before the views exist; afterViews copies it into the message view once the views
        // are bound.
        mDefaultMessage = defaultMessage;
    }

    @AfterViews
    public void afterViews(){
        mMessage.setText(mDefaultMessage);
        mIcon.setImageResource(R.drawable.empty_messages_put_in_games);
        mTitle.setText(Sentence.get(R.string.empty_games_title));
        mDescription.setText(Sentence.get(R.string.empty_games_description));
        mButton.setText(Sentence.get(R.string.empty_games_button));
        mCost.setText(Sentence.get(R.string.empty_games_cost));
    }

    @Click(R.id.custom_aep_linearlayout_button)
    public void onClick(){
        // Posts its own base class, which is the exact value the fragment compares against.
        Bus.COMPONENT.post(new ComponentEvent(GamesEmptyPage.class, ComponentEvent.Action.CLICK));
    }


}
