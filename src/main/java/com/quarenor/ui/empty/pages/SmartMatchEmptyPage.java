/*
 * Smart-match empty state with a green icon and two smartmatch sentences; its button reuses the
 * empty_play_button label and opens the same game activity as PlayEmptyPage.
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.IntentHelper;

/**
 *
 * Shown when no matches are in yet
 *
 */
public class SmartMatchEmptyPage extends AbstractEmptyPage {

    public SmartMatchEmptyPage(Context context) {
        super(context);
        // say something about matching
        mMessage.setVisibility(GONE);
        mIcon.setImageResource(R.drawable.ic_smartmatch_green);
        mTitle.setText(Sentence.get(R.string.smartmatch_empty_title));
        mDescription.setText(Sentence.get(R.string.smartmatch_empty_subtitle));
        mButton.setText(Sentence.get(R.string.empty_play_button));
    }

    @OnClick(R.id.textView_empty_button)
    public void onClick() {
        // The intent is built from this view's context, and that same context starts it.
        Intent intent = IntentHelper.getIntentToGame(getContext());
        getContext().startActivity(intent);
    }
}
