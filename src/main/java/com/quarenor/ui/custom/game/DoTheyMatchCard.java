/*
 * Card that shows a Game through two DoTheyMatchView children found in
 * R.layout.custom_dotheymatch. bind keeps the game for getData and passes userone and usertwo to
 * the two views. It relies on those view fields being set, so it must run after inflation.
 */
package com.quarenor.ui.custom.game;

import android.content.Context;
import android.util.AttributeSet;

import com.quarenor.R;
import com.quarenor.model.data.Game;
import com.quarenor.ui.custom.DoTheyMatchView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/** Interface provider for the DoTheyMatch game **/

@EViewGroup(R.layout.custom_dotheymatch)
public class DoTheyMatchCard extends Card<Game> {
	
	@ViewById(R.id.custom_dtm_userone)
	DoTheyMatchView mUserOne;
	
	@ViewById(R.id.custom_dtm_usertwo)
	DoTheyMatchView mUserTwo;
	
	// Game object bound to this card
	private Game mGame;
	
	public DoTheyMatchCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DoTheyMatchCard(Context context) {
		super(context);
	}

	@Override
	public void bind(Game game) {
		mGame = game;
		mUserOne.updateUI(game.userone);
		mUserTwo.updateUI(game.usertwo);
	}

	@Override
	public Game getData() {
		return mGame;
	}
	
	
	
}
