/*
 * Base for fragments that show one Game. The game arrives as the "game" fragment argument, is
 * written back under that same key on save and read from saved state again, and once views are
 * bound it is handed to the subclass through updateFragmentUI.
 */
package com.quarenor.ui.game;

import android.os.Bundle;
import android.view.View;

import com.quarenor.model.data.Game;
import com.quarenor.ui.base.TwooFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public abstract class GameFragment extends TwooFragment {

    @FragmentArg(value = "game") protected Game mGame;

    abstract public void isLoading(boolean loading);

    abstract public void updateFragmentUI(Game game);

    public static final int PICK_ME_OCCURENCE = 20;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mGame = (Game) savedInstanceState.getSerializable("game");
        }
    }

    /**
     * Skips the subclass callback when no game was passed or restored, so updateFragmentUI never
     * receives null.
     */
    @AfterViews public void afterViews() {
        if (mGame != null) {
            updateFragmentUI(mGame);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("game", mGame);
    }
}
