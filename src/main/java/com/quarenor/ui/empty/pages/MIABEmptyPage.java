/*
 * Empty-state page that fills the base page's icon, title, description and button with
 * message-in-a-bottle texts. When its button is tapped, it opens the bottle composer.
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;
import android.content.Intent;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.IntentHelper;

public class MIABEmptyPage extends AbstractEmptyPage {

    public MIABEmptyPage(Context context, String message) {
        super(context);
        // The button's click is bound by the tree's (ButterKnife 6) injector, which ButterKnife 7's bind doesn't find.
        MIABEmptyPage$$ViewInjector.inject(ButterKnife.Finder.VIEW, this, this);
        // The caller's message is stored in the inherited mDefaultMessage and then shown in
        // mMessage. The other texts come from Sentence lookups rather than from the caller.
        mDefaultMessage = message;
        mMessage.setText(mDefaultMessage);

        mIcon.setImageResource(R.drawable.ic_miab_big);
        mTitle.setText(Sentence.get(R.string.empty_miab_title));
        mDescription.setText(Sentence.get(R.string.empty_miab_description));
        mButton.setText(Sentence.get(R.string.empty_miab_button));
    }

    /**
     * Taps reach this method through the listener the injector attaches to the same id.
     */
    @OnClick(R.id.custom_aep_button)
    public void onClick() {
        // The composer intent is built from the page's own context and started from that same
        // context.
        Intent intentToMIAB = IntentHelper.getIntentMIABComposer(getContext());
        getContext().startActivity(intentToMIAB);
    }
}
