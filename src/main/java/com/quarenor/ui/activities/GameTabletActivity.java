/*
 * Runs the tablet game screen: it asks the service for a game, then shows it in one of three game
 * fragments that share a single container and tag. The current game and its request id are kept
 * across rotation, so a recreated activity reuses the kept game and the fragment already showing
 * it instead of asking again. Service results arrive as comm-bus events matched by request id.
 * Game, component and action events from the UI trigger a new game, the pick-me view, or opening
 * the other user's profile. Returning from the filter screen, or from request code 200, also
 * starts a new game.
 */
package com.quarenor.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.calveren.core.system.storage.preference.UserPreference;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.data.Game;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.OpenProfileFromGame;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetGameExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.custom.ProfileOptionBar;
import com.quarenor.ui.game.tablet.AbstractDoTheyMatchFragment;
import com.quarenor.ui.game.tablet.AbstractHotOrNotFragment;
import com.quarenor.ui.game.tablet.AbstractPickMeFragment;
import com.quarenor.ui.game.tablet.DoTheyMatchTabletFragment_;
import com.quarenor.ui.game.tablet.HotOrNotTabletFragment_;
import com.quarenor.ui.game.tablet.PickMeTabletFragment_;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.searchfilter.FilterFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.util.ToastUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.ViewById;

@EActivity
public class GameTabletActivity extends AbstractActionBarActivity {

    /**
     * This is set only when the layout contains a spotlight frame, so it may stay null; onStart
     * checks for that.
     */
    public SpotlightFragment mSpotlightFragment;

    /**
     * One instance per game type is held, and each is swapped into the game frame when a game of
     * its type arrives.
     */
    private AbstractDoTheyMatchFragment mDoTheyMatchFragment;
    private AbstractHotOrNotFragment mHotOrNotFragment;
    private AbstractPickMeFragment mPickMeFragment;

    @ViewById(R.id.gameframe) LinearLayout mGameFrame;

    //kept over a rotation so the previous game can be reused
    @NonConfigurationInstance protected Game mGame;
    /**
     * Holds the id of the pending game request, which is matched against comm events. It is set to
     * 0 once a result has been handled.
     */
    @NonConfigurationInstance protected int mGameRequestId;

    //boolean that stores if the infowindow was opened so it can be used when the screen is rotated
    @NonConfigurationInstance protected boolean mInfoWindowOpen = false;

    /**
     * All three game fragments are added or replaced under the same tag, so findFragmentByTag
     * returns whichever one held the game frame before a rotation.
     */
    public final String mSpotlightFragmentTag            = "SpotlightFragmentTag";
    private final String mGameFragmentTag                = "GameFragment";

    /**
     * Holds the id of the latest profile-access request, which links the later ActionEvent back to
     * it. It stays -1 until the first GOTOPROFILE event.
     */
    private int mAccessGameProfileFeatureRequestId = -1;

    /**Constructor*/
    public GameTabletActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.game_title);
        setMainContentView(R.layout.activity_game, R.layout.activity_game_tablet);

        FragmentTransaction ft = FragmentHelper.getMainTransaction();
        if(savedInstanceState == null) {

            // On a first launch mGame is still null, so the fragments are built without a game.
            // They receive it later through arguments when the game result arrives.
            mHotOrNotFragment = getHotOrNot(mGame);
            mDoTheyMatchFragment = getDoTheyMatch(mGame);
            mPickMeFragment = getPickMe(mGame);

            requestNewGame();

            if(findViewById(R.id.spotlightframe) != null) {
                mSpotlightFragment = new SpotlightFragment();
                ft.add(R.id.spotlightframe, mSpotlightFragment, mSpotlightFragmentTag);
            }

            // The hot-or-not fragment fills the game frame at once. The result handler replaces it
            // only if the arriving game is of another type.
            ft.add(R.id.gameframe, mHotOrNotFragment, mGameFragmentTag);
        } else {
            mSpotlightFragment = (SpotlightFragment) getSupportFragmentManager().findFragmentByTag(mSpotlightFragmentTag);

            //no game was kept, start a new one
            if(mGame == null) {

                mHotOrNotFragment = getHotOrNot(mGame);
                mDoTheyMatchFragment = getDoTheyMatch(mGame);
                mPickMeFragment = getPickMe(mGame);

                requestNewGame();
            } else {
                // With a kept game, the fragment for its type is the one restored under the shared
                // tag, so it is looked up, while the other two are built fresh with the kept game.
                // The type flags are tested in order, so a game with neither flag set is handled
                // as pick-me.
                if(mGame.isHotornot()) {
                    mHotOrNotFragment = (AbstractHotOrNotFragment) getSupportFragmentManager().findFragmentByTag(mGameFragmentTag);
                    mDoTheyMatchFragment = getDoTheyMatch(mGame);
                    mPickMeFragment = getPickMe(mGame);
                } else if(mGame.isDotheymatch()) {
                    mDoTheyMatchFragment = (AbstractDoTheyMatchFragment) getSupportFragmentManager().findFragmentByTag(mGameFragmentTag);
                    mHotOrNotFragment = getHotOrNot(mGame);
                    mPickMeFragment = getPickMe(mGame);
                } else {
                    //was pick me game
                    mPickMeFragment = (AbstractPickMeFragment) getSupportFragmentManager().findFragmentByTag(mGameFragmentTag);
                    mDoTheyMatchFragment = getDoTheyMatch(mGame);
                    mHotOrNotFragment = getHotOrNot(mGame);
                }

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //the layout may have no spotlight frame
        if(mSpotlightFragment != null) {
            mSpotlightFragment.refreshSpotlight();
        }
    }

    public void onEventMainThread(CommFinishedEvent event) {
        // Only the reply to the pending game request is handled, and the game is read from the
        // result bundle under the executor's key.
        if(event.requestId == mGameRequestId) {
            mGame = (Game) event.bundle.getSerializable("GetGameExecutor");
            mGameRequestId = 0;
            Bundle bundle = new Bundle();
            bundle.putSerializable("game", mGame);
            bundle.putFloat("density", getResources().getDisplayMetrics().density);
            // The matching fragment gets the game and the screen density as arguments, and is
            // swapped in only when it is not already visible. In both cases updateFragmentUI then
            // shows the new game. A game with neither flag set falls through both branches and
            // changes nothing on screen.
            if(mGame.isHotornot()) {
                if(!mHotOrNotFragment.isVisible()) {
                    mHotOrNotFragment.setArguments(bundle);
                    FragmentHelper.replace(getSupportFragmentManager(), mHotOrNotFragment, R.id.gameframe, mGameFragmentTag);
                }
                mHotOrNotFragment.updateFragmentUI(mGame);
            } else if(mGame.isDotheymatch()) {
                if(!mDoTheyMatchFragment.isVisible()) {
                    mDoTheyMatchFragment.setArguments(bundle);
                    FragmentHelper.replace(getSupportFragmentManager(), mDoTheyMatchFragment, R.id.gameframe, mGameFragmentTag);
                }
                mDoTheyMatchFragment.updateFragmentUI(mGame);
            }

            // Counts finished game loads in user preferences. With nothing stored, the default 1
            // is read and 2 is written, so the stored value is one more than the loads since the
            // last reset or first use.
            int playedGames = UserPreference.get("NUMBER_OF_GAMES", 1);
            playedGames++;
            UserPreference.store("NUMBER_OF_GAMES", playedGames);
        }
    }

    /**
     * NEW_GAME asks the service for another game. PICK_ME turns the current game into a pick-me
     * game by clearing both type flags, resets the stored game count to 1, and shows the pick-me
     * fragment.
     */
    public void onEventMainThread(GameEvent event) {
        if(event.action.equals(GameEvent.Action.NEW_GAME))
            requestNewGame();
        if(event.action.equals(GameEvent.Action.PICK_ME)) {
            //reset the number of played games
            UserPreference.store("NUMBER_OF_GAMES", 1);
            mGame.setIsdotheymatch(false);
            mGame.setIshotornot(false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("game", mGame);
            // Arguments are set only while the fragment is not visible, but the replace runs
            // either way.
            if(!mPickMeFragment.isVisible()) {
                mPickMeFragment.setArguments(bundle);
            }
            FragmentHelper.replace(getSupportFragmentManager(), mPickMeFragment, R.id.gameframe, mGameFragmentTag);
        }
    }

    /**
     * A GOTOPROFILE click from the profile option bar or header stores a fresh request id. It then
     * asks ActionFragment to run OpenProfileFromGame for the game's first user, under that user's
     * rules. The profile opens only when the matching ActionEvent arrives.
     */
    public void onEventMainThread(ComponentEvent event) {
        if(event.componentClass.equals(ProfileOptionBar.class) || event.componentClass.equals(ProfileHeaderView.class)) {
            if(event.action.equals(ComponentEvent.Action.GOTOPROFILE)) {
                ActionFragment.makeRequest(mAccessGameProfileFeatureRequestId = IntentHelper.generateServiceRequestId(), new OpenProfileFromGame(mGame.getUserone()), mGame.getUserone().getRules());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_search_filter_button:
            // The filter screen is started with request code 106. onActivityResult matches that
            // code to load a new game after a successful filter change.
            startActivityForResult(IntentHelper.getIntentFilter(this, FilterFragment.FilterMode.NORMAL), 106);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 starts a new game whatever the result code, while request code 106 also
        // needs RESULT_OK.
        if(requestCode == 200)
            requestNewGame();
        if(requestCode == 106 && resultCode == Activity.RESULT_OK)
            requestNewGame();
    }

    @Override
    public void registerToEventBus() {
        // Each onEventMainThread overload receives one of the event types registered here.
        // Component events and comm results travel on separate buses, so both must be registered
        // and later unregistered.
        Bus.COMPONENT.register(this, ComponentEvent.class, ActionEvent.class, GameEvent.class);
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
    }

    /**
     * A failed game request shows the no-more-games message and opens the add-friends screen.
     */
    public void onEventMainThread(CommErrorEvent event) {
        if(event.requestId == mGameRequestId) {
            ToastUtil.show(this, R.string.game_no_more_games_error);
            startActivity(IntentHelper.getIntentAddFriends(this));
        }
    }

    public void onEventMainThread(ActionEvent event) {
        // Only the completion of this activity's own profile-access request opens the gaming
        // profile for the current game.
        if(event.requestId == mAccessGameProfileFeatureRequestId) {
            if(event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
                startActivity(IntentHelper.getIntentShowGamingProfile(this, mGame));
            }
        }
    }

    /**
     * The returned id replaces any earlier pending id, so a result for an older request no longer
     * matches.
     */
    public void requestNewGame() {
        mGameRequestId = Apihelper.sendCallToService(this, new GetGameExecutor());
    }

    /**
     * The three builders differ only in fragment type. Each passes the given game, which may be
     * null, as the fragment's mGame.
     */
    private AbstractHotOrNotFragment getHotOrNot(final Game game) {
        return HotOrNotTabletFragment_.builder()
                .mGame(game)
                .build();
    }

    private AbstractDoTheyMatchFragment getDoTheyMatch(final Game game) {
        return DoTheyMatchTabletFragment_.builder()
                .mGame(game)
                .build();
    }

    private AbstractPickMeFragment getPickMe(final Game game) {
        return PickMeTabletFragment_.builder()
                .mGame(game)
                .build();
    }
}
