/*
 * Shows only the icon: message, title and description are INVISIBLE and still take their space,
 * and the button is GONE.
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;

/**
 *
 * Shown when no conversation are in yet
 *
 */
public class ConversationEmptyPage extends AbstractEmptyPage {

    public ConversationEmptyPage(Context context) {
        super(context);
        mMessage.setVisibility(INVISIBLE);
        mIcon.setImageResource(2130837745);
        mTitle.setVisibility(INVISIBLE);
        mDescription.setVisibility(INVISIBLE);
        mButton.setVisibility(GONE);
    }
}
