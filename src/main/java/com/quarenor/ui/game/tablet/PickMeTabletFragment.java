/*
 * Tablet layout for the pick-me step. It shows the signed-in user from the state machine rather
 * than a user taken from the game, in a photo viewer in MYSELF mode with a PICKME button header.
 */
package com.quarenor.ui.game.tablet;

import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.PhotoViewerSettings;
import com.quarenor.system.state.State;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.custom.ScrollingPhotoViewer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pickme_tablet)
public class PickMeTabletFragment extends AbstractPickMeFragment {

    @ViewById(R.id.pickme_tablet_photos)
    ScrollingPhotoViewer mViewer;

    @ViewById(R.id.pickme_tablet_buttons)
    ProfileHeaderView mButtons;

    @AfterViews
    protected void onComplete() {
        // The mode is set only here after injection, and updateFragmentUI does not reset it.
        mButtons.setMode(ProfileHeaderView.Mode.PICKME);
    }

    @Override
    public void updateFragmentUI(Game game) {
        mGame = game;

        // The views are null before injection, so the game is stored but nothing is drawn until
        // mButtons exists.
        if(mButtons != null) {
            // The viewer settings are rebuilt on every refresh, unlike in the hot-or-not layout.
            mViewer.setSettings(new PhotoViewerSettings(PhotoViewerSettings.Mode.MYSELF, false, true));
            // The current user comes from the state machine's State, so the game passed in only
            // affects mGame.
            mViewer.updateUI(StateMachine.get(State.class).getCurrentUser());
            mButtons.updateUI(StateMachine.get(State.class).getCurrentUser());
        }
    }

    /**
     * Loading state has no visible effect in this layout.
     */
    @Override
    public void isLoading(boolean loading) {

    }

}
