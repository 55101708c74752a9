/*
 * Tablet layout for the hot-or-not game. It shows the game's first user in a scrolling photo
 * viewer without pages, with a text-only header and a button header in HOT_OR_NOT mode.
 */
package com.quarenor.ui.game.tablet;

import android.os.Bundle;

import com.quarenor.R;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.PhotoViewerSettings;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.custom.ScrollingPhotoViewer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_hotornot_tablet)
public class HotOrNotTabletFragment extends AbstractHotOrNotFragment {

    /**
     * This field is only read in onStart and nothing here changes it, so it stays false.
     */
    private boolean mIsLoading = false;

    @ViewById(R.id.hon_tablet_photos)
    ScrollingPhotoViewer mViewer;

    @ViewById(R.id.hon_tablet_text)
    ProfileHeaderView mUserInfo;

    @ViewById(R.id.hon_tablet_buttons)
    ProfileHeaderView mButtons;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @AfterViews
    protected void onComplete() {
        // The viewer settings are applied once after injection rather than on each refresh.
        mViewer.setSettings(new PhotoViewerSettings(PhotoViewerSettings.Mode.NOPAGES, false, true));
        mButtons.setMode(ProfileHeaderView.Mode.HOT_OR_NOT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored flag is replayed on start, but isLoading is empty, so this has no effect.
        isLoading(mIsLoading);
    }

    @Override
    public void isLoading(boolean loading) {

    }

    @Override
    public void updateFragmentUI(Game game) {
        mGame = game;

        // All three views are filled only once injected, and mViewer stands in as the check for
        // the two headers as well.
        if(mViewer != null) {
            mViewer.updateUI(game.getUserone());
            mButtons.setMode(ProfileHeaderView.Mode.HOT_OR_NOT);
            mButtons.updateUI(game.getUserone());
            // Both headers show the same user. One uses buttons, and this one shows text only.
            mUserInfo.setMode(ProfileHeaderView.Mode.TEXTONLY);
            mUserInfo.updateUI(game.getUserone());
        }
    }

}
