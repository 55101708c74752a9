/*
 * Search empty page whose button sends the user to the advanced filter screen.
 */
package com.quarenor.ui.empty.pages;

import android.app.Activity;
import android.content.Context;

import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.searchfilter.FilterFragment;

public class SearchEmptyPage extends AbstractEmptyPage {

    public SearchEmptyPage(Context context, String title) {
        super(context);
        // Stored in mDefaultMessage, but the message view is GONE, so it is not displayed.
        mDefaultMessage = title;
        mMessage.setVisibility(GONE);
        mIcon.setImageResource(R.drawable.ic_block_grey);
        mTitle.setVisibility(INVISIBLE);
        mDescription.setText(Sentence.get(R.string.home_list_empty));
        mButton.setText(Sentence.get(R.string.home_tutorial_filter));
    }

    /**
     * The context must be an Activity, since it is cast to start the filter for a result; the
     * result comes back to that Activity with request code 106.
     */
    @OnClick(R.id.textView_empty_button)
    public void onClick() {
        ((Activity) getContext()).startActivityForResult(IntentHelper.getIntentFilter(getContext(), FilterFragment.FilterMode.ADVANCED), 106);
    }
}
