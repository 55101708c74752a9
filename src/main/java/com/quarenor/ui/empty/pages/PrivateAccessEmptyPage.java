/*
 * Empty page for private picture access: the private_picture_access_empty title under the grey
 * block icon, message and button GONE, description INVISIBLE but still sized.
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;

public class PrivateAccessEmptyPage extends AbstractEmptyPage {

    public PrivateAccessEmptyPage(Context context) {
        super(context);
        mMessage.setVisibility(GONE);
        mTitle.setText(Sentence.get(R.string.private_picture_access_empty));
        mIcon.setImageResource(R.drawable.ic_block_grey);
        mDescription.setVisibility(INVISIBLE);
        mButton.setVisibility(GONE);
    }
}
