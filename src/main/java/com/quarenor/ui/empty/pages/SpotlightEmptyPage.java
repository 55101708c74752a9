/*
 * Fills the shared empty-page layout with the spotlight promotion and reports button clicks on the
 * component bus, where EmptyPageFragment answers with a Spotlight action request.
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
public class SpotlightEmptyPage extends AbstractEmptyPage {


    public SpotlightEmptyPage(Context context, String defaultMessage) {
        super(context);
        mDefaultMessage = defaultMessage;
    }

    /**
     * Runs after the views are bound, so mMessage and the other fields are set. The message is the
     * mode-specific text passed to the constructor, and the rest is fixed spotlight text.
     */
    @AfterViews
    public void afterViews(){
        mMessage.setText(mDefaultMessage);
        mIcon.setImageResource(R.drawable.empty_messages_spotlight);
        mTitle.setText(Sentence.get(R.string.empty_spotlight_title));
        mDescription.setText(Sentence.get(R.string.empty_spotlight_description));
        mButton.setText(Sentence.get(R.string.empty_spotlight_button));
        mCost.setText(Sentence.get(R.string.empty_spotlight_cost));
    }

    @Click(R.id.custom_aep_linearlayout_button)
    public void onClick(){
        // The event carries only the class and CLICK, no page data, so every spotlight page
        // reports the same event.
        Bus.COMPONENT.post( new ComponentEvent(SpotlightEmptyPage.class, ComponentEvent.Action.CLICK) );
    }
}
