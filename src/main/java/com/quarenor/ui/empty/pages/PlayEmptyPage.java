/*
 * Invitation to play: the caller's title becomes the top message, fixed sentences fill title,
 * description and the red button, and a tap starts the game activity.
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
 * Empty page that invites the user to play the game
 *
 */
public class PlayEmptyPage extends AbstractEmptyPage {
    public PlayEmptyPage(Context context, String title) {
        super(context);
        // Also kept in mDefaultMessage; EmptyPager passes the i_like_empty_title sentence here for
        // WHOILIKE.
        mDefaultMessage = title;
        mMessage.setText(mDefaultMessage);
        mIcon.setImageResource(2130837716);
        mTitle.setText(Sentence.get(R.string.empty_play_title));
        mDescription.setText(Sentence.get(R.string.empty_play_description));
        mButton.setText(Sentence.get(R.string.empty_play_button));
        mButton.setBackgroundResource(R.drawable.bg_button_red_square);
        mButton.setTextColor(getResources().getColor(R.color.white));
    }

    @OnClick(R.id.textView_empty_button)
    public void onClick() {
        Intent intent = IntentHelper.getIntentToGame(getContext());
        getContext().startActivity(intent);
    }
}
