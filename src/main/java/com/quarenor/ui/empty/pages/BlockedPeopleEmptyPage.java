/*
 * Empty page for blocked people: title and grey block icon only; message and button are GONE,
 * while the description is INVISIBLE and keeps its space.
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;

public class BlockedPeopleEmptyPage extends AbstractEmptyPage {

    public BlockedPeopleEmptyPage(Context context) {
        super(context);
        mTitle.setText(Sentence.get(R.string.blocked_people_empty));
        mIcon.setImageResource(R.drawable.ic_block_grey);
        mMessage.setVisibility(GONE);
        mDescription.setVisibility(INVISIBLE);
        mButton.setVisibility(GONE);
    }
}
