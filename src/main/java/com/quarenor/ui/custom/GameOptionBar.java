/*
 * A three-button voting bar for a game: no, info and yes. updateUI shows the info button only for
 * one game mode and picks the "no" label for another. Each click posts an event on the component
 * bus instead of calling a listener. Callers can fade the yes and no buttons through the alpha
 * setters, and reset brings both back to full opacity.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.nineoldandroids.view.ViewHelper;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.data.Game;
import com.quarenor.system.event.Bus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_game_optionbar)
public class GameOptionBar extends LinearLayout {

	@ViewById(R.id.custom_gob_no)
	TextView mVoteNo;

	@ViewById(R.id.custom_gob_info)
	TextView mVoteInfo;

	@ViewById(R.id.custom_gob_yes)
	TextView mVoteYes;


	public GameOptionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateUI(final Game game) {
		// INVISIBLE rather than GONE keeps the info button's space, so the yes and no buttons stay
		// in place in the row.
		mVoteInfo.setVisibility(game.isHotornot() ? View.VISIBLE : View.INVISIBLE);
		setTextVoteButton(game);
	}

	private void setTextVoteButton(Game game) {
		// One game mode uses the general "no" string; every other game uses the game-specific one.
		if (game.isDotheymatch()) {
			setNoButtonText(R.string.general_no);
		} else {
			setNoButtonText(R.string.game_no);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		mVoteInfo.setEnabled(enabled);
		mVoteNo.setEnabled(enabled);
		mVoteYes.setEnabled(enabled);
	}

	private void setNoButtonText(int resourceId) {
		mVoteNo.setText(Sentence.get(resourceId));
	}

	@Click(R.id.custom_gob_yes)
	protected void onClickVoteYes() { Bus.COMPONENT.post(new GameEvent(GameEvent.Action.GAME_YES)); }

	@Click(R.id.custom_gob_no)
	protected void onClickVoteNo() {
		Bus.COMPONENT.post(new GameEvent(GameEvent.Action.GAME_NO));
	}

	@Click(R.id.custom_gob_info)
	protected void onClickInfo() { Bus.COMPONENT.post(new ComponentEvent(GameOptionBar.class, ComponentEvent.Action.GOTOPROFILE));
	}

	public void setAlphaYesButton(float pAlpha) {
		// ViewHelper sets the alpha through NineOldAndroids, so this works on old API levels as
		// well.
		ViewHelper.setAlpha(mVoteYes, pAlpha);
	}

	public void setAlphaNoButton(float pAlpha) {
		ViewHelper.setAlpha(mVoteNo, pAlpha);
	}

	/**
	 * Restores both vote buttons to full opacity after they have been faded.
	 */
	public void reset() {
		setAlphaNoButton(1f);
		setAlphaYesButton(1f);
	}
}
