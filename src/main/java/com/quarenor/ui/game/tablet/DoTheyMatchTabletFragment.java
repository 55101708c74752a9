/*
 * Tablet layout for the do-they-match game. It pairs a button header, set to DO_THEY_MATCH mode,
 * with one match view for each of the game's two users.
 */
package com.quarenor.ui.game.tablet;

import com.quarenor.R;
import com.quarenor.model.data.Game;
import com.quarenor.ui.custom.DoTheyMatchView;
import com.quarenor.ui.custom.ProfileHeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dotheymatch_tablet)
public class DoTheyMatchTabletFragment extends AbstractDoTheyMatchFragment {

    @ViewById(R.id.dtm_tablet_buttons)
    ProfileHeaderView mButtons;

    @ViewById(R.id.dtm_user_one)
    DoTheyMatchView mUserOneMatchView;

    @ViewById(R.id.dtm_user_two)
    DoTheyMatchView mUserTwoMatchView;

    @AfterViews
    protected void onComplete() {
        // The mode is set once the views are injected. updateFragmentUI sets it again on each
        // refresh.
        mButtons.setMode(ProfileHeaderView.Mode.DO_THEY_MATCH);
    }

    @Override
    public void updateFragmentUI(Game game) {
        mGame = game;

        // The views are null until injection, so the game is stored first and the views are only
        // filled once they exist. Only mButtons is checked, and the two match views are assumed to
        // be injected alongside it.
        if(mButtons != null) {
            mGame = game;

            mButtons.setMode(ProfileHeaderView.Mode.DO_THEY_MATCH);
            mButtons.updateUI(game.getUserone());

            mUserOneMatchView.updateUI(game.getUserone());
            mUserTwoMatchView.updateUI(game.getUsertwo());
        }
    }

    /**
     * Loading state has no visible effect in this layout.
     */
    @Override
    public void isLoading(boolean loading) {

    }

}
