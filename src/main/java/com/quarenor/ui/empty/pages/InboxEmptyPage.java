/*
 * Inbox empty state: icon plus the inbox_message title; message and description are INVISIBLE but
 * keep their space, and the button is GONE.
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;

/**
 *
 * Shown when no messages are in yet
 *
 */
public class InboxEmptyPage extends AbstractEmptyPage {

    public InboxEmptyPage(Context context) {
        super(context);
        mMessage.setVisibility(INVISIBLE);
        mIcon.setImageResource(2130837745);
        mTitle.setText(Sentence.get(R.string.inbox_message));
        mDescription.setVisibility(INVISIBLE);
        mButton.setVisibility(GONE);
    }
}
