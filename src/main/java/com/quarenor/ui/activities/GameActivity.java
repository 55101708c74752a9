/*
 * Runs a swipe-card voting screen. A CardAdapter holds the queue of Game cards, the fling view
 * reports left or right exits, and each exit becomes a VoteOnGame action sent through
 * ActionFragment. Results arrive on the event buses, and request ids stored in fields match each
 * ActionEvent, CommFinishedEvent or CommErrorEvent to the call that caused it. Games are fetched
 * in batches by requestGames, which allows one pending request at a time, and the adapter is
 * topped up whenever it holds fewer than MAX_NUMBER_OF_GAMES. Results from the filter and profile
 * screens are parked in onActivityResult and handled in onResume.
 */
package com.quarenor.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.view.ViewHelper;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.ActivityResult;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.GameVoteResponse;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.OpenProfileFromGame;
import com.quarenor.system.action.actions.VoteOnGame;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetGamesRequest;
import com.quarenor.system.api.request.GetRulesForUsersRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.game.LikeCounter;
import com.quarenor.ui.game.swipe.CardAdapter;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.searchfilter.FilterFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameActivity extends AbstractActionBarActivity {

    /**
     * Batch size sent with each GetGamesRequest, and the count below which the adapter is
     * refilled.
     */
    private static final int MAX_NUMBER_OF_GAMES = 10;

    @Bind(R.id.game_swipecards) SwipeFlingAdapterView flingAdapterView;
    @Bind(R.id.game_loading_games) View mLoadingGames;
    @Bind(R.id.game_vote_no) ImageView mVoteNo;
    @Bind(R.id.game_vote_info) ImageView mVoteInfo;
    @Bind(R.id.game_vote_yes) ImageView mVoteYes;
    @Bind(R.id.game_likecounter) LikeCounter mLikeCounter;

    private CardAdapter adapter;
    /**
     * Id of the pending games request, or 0 when none is outstanding; requestGames only sends when
     * it is 0, and the finished and error handlers set it back to 0.
     */
    private int mGamesRequestId;
    /**
     * Overwritten by every vote, so only events for the most recent vote action match the handlers
     * below.
     */
    private int mVoteActionRequestId;
    private int mAccessGameProfileFeatureRequestId;
    private int mUpdateAllRulesForGameUsersRequestId;
    /**
     * Game whose profile was last requested, read when the OpenProfileFromGame action completes.
     */
    private Game mProfileGame;

    private ActivityResult mActivityResult; // used to store activity result until onResume

    /**
     * Set after a completed vote; updateLikeCounter needs it to show the counter for an unlocked
     * game.
     */
    private boolean mDidVote = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        ButterKnife.bind(this);

        getSupportActionBar().setTitle(R.string.game_title);

        // The adapter must exist before setAdapter and before saved games are added at the end of
        // onCreate.
        adapter = new CardAdapter(this, getState());
        flingAdapterView.setAdapter(adapter);
        flingAdapterView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // The exited card is taken as index 0, the head of the adapter.
                final Game game = adapter.getItem(0);
                adapter.remove(game);
                adapter.notifyDataSetChanged();
                Timber.d("removed Game with " + game.getUserone().getFirstName() + ", "
                        + adapter.getCount() + " left.");
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                Timber.d("Card left.");
                // vote no
                voteOnGame((Game) dataObject, false);
                // Resets both buttons to normal size, undoing the enlargement onScroll applied
                // during the drag.
                ViewHelper.setScaleX(mVoteNo, 1.0f);
                ViewHelper.setScaleY(mVoteNo, 1.0f);
                ViewHelper.setScaleX(mVoteYes, 1.0f);
                ViewHelper.setScaleY(mVoteYes, 1.0f);

            }

            @Override
            public void onRightCardExit(Object dataObject) {
                Timber.d("Card right.");
                // vote yes
                voteOnGame((Game) dataObject, true);
                ViewHelper.setScaleX(mVoteNo, 1.0f);
                ViewHelper.setScaleY(mVoteNo, 1.0f);
                ViewHelper.setScaleX(mVoteYes, 1.0f);
                ViewHelper.setScaleY(mVoteYes, 1.0f);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                Timber.d("notified");
                // requestGames ignores this call if a games request is already pending.
                requestGames();
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                // Progress is halved before scaling: 0.6 becomes 0.3 and the yes button scales to
                // 1.3, while -1.0 becomes -0.5 and the no button scales to 1.5. Zero takes the
                // else branch and leaves both buttons at 1.0.
                scrollProgressPercent /= 2.0f;
                float progress = Math.abs(scrollProgressPercent);
                if (scrollProgressPercent > 0) {
                    ViewHelper.setScaleX(mVoteYes, 1.0f + progress);
                    ViewHelper.setScaleY(mVoteYes, 1.0f + progress);
                    ViewHelper.setScaleX(mVoteNo, 1.0f);
                    ViewHelper.setScaleY(mVoteNo, 1.0f);

                } else {
                    ViewHelper.setScaleX(mVoteNo, 1.0f + progress);
                    ViewHelper.setScaleY(mVoteNo, 1.0f + progress);
                    ViewHelper.setScaleX(mVoteYes, 1.0f);
                    ViewHelper.setScaleY(mVoteYes, 1.0f);
                }
            }
        });

        flingAdapterView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                Game game = (Game) dataObject;
                // only show profile if it is a HOT OR NOT game
                if (game.isHotornot()) {
                    // The game and a fresh request id are kept so the ACTION_COMPLETED handler can
                    // match the response and open this game's profile.
                    mProfileGame = game;
                    mAccessGameProfileFeatureRequestId = IntentHelper.generateServiceRequestId();
                    ActionFragment.makeRequest(mAccessGameProfileFeatureRequestId, new OpenProfileFromGame(game.getUserone()), game.getUserone().getRules());
                }
            }
        });

        // load the serialized games from state
        if (savedInstanceState != null) {
            // Restores the list written under the same key in onSaveInstanceState; on a fresh
            // start nothing is added here and onResume's top-up loads games.
            adapter.add((ArrayList<Game>) savedInstanceState.getSerializable("games"));
        }

        updateLikeCounter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Results stored by onActivityResult are handled here, once the views and adapter are live
        // again; the field is cleared afterwards so each result is acted on once.
        if (mActivityResult != null) {
            // if filter data changed, clear adapter and load new games
            if (mActivityResult.requestCode == 106 && mActivityResult.responseCode == Activity.RESULT_OK) {
                // Cards fetched under the old filter are dropped before refetching; if a games
                // request is still pending, requestGames does nothing.
                adapter.clear();
                requestGames();
            }
            // if user voted on other users profile
            if (mActivityResult.requestCode == 110 && mActivityResult.responseCode == Activity.RESULT_OK) {
                // The profile screen returns the Game with its vote text set. Swiping the top card
                // left or right runs the normal exit path, which sends the vote through
                // voteOnGame; text matching neither value leaves the card in place.
                Game game = (Game) mActivityResult.intent.getSerializableExtra("result");
                if (game.getVotetext().equals(Vote.NO.getValue())) {
                    flingAdapterView.getTopCardListener().selectLeft();
                }
                if (game.getVotetext().equals(Vote.YES.getValue())) {
                    flingAdapterView.getTopCardListener().selectRight();
                }
            }
            mActivityResult = null;
        }
        // top up the games
        if (adapter.getCount() < MAX_NUMBER_OF_GAMES) {
            requestGames();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // reset the pending games request
        mGamesRequestId = 0;
        // Stores the remaining cards under the key onCreate reads; with the id zeroed above,
        // requestGames is not blocked after the activity is restored.
        outState.putSerializable("games", adapter.getAll());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean ret = false;

        switch (item.getItemId()) {
            case R.id.menu_game_settings:
                // Request code 106 marks the filter screen; onActivityResult keeps its result and
                // onResume reloads the cards when it returns RESULT_OK.
                startActivityForResult(IntentHelper.getIntentFilter(this, FilterFragment.FilterMode.ADVANCED), 106);
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_game, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void registerToEventBus() {
        // COMM carries the games and rules request results, COMPONENT carries action progress for
        // votes and profile access; each event class needs a matching onEventMainThread below.
        Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class, ActionEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    @OnClick(R.id.game_vote_info)
    protected void onClickInfo() {
        // With no cards there is no top card to open, so the button does nothing.
        if (!adapter.isEmpty()) {
            Game game = adapter.getItem(0);
            mProfileGame = game;
            mAccessGameProfileFeatureRequestId = IntentHelper.generateServiceRequestId();
            ActionFragment.makeRequest(mAccessGameProfileFeatureRequestId, new OpenProfileFromGame(game.getUserone()), game.getUserone().getRules());
        }
    }

    @OnClick(R.id.game_vote_no)
    protected void onClickNo() {
        if (!adapter.isEmpty()) {
            // selectLeft animates the top card out as if swiped, so the vote goes through
            // onLeftCardExit rather than a direct voteOnGame call.
            flingAdapterView.getTopCardListener().selectLeft();
        }
    }

    @OnClick(R.id.game_vote_yes)
    protected void onClickYes() {
        if (!adapter.isEmpty()) {
            flingAdapterView.getTopCardListener().selectRight();
        }
    }

    /**
     * Called with false while a vote's rule is triggered, and with true when that vote ends in
     * error or completes.
     */
    private void changeControlsState(boolean enabled) {
        mVoteInfo.setEnabled(enabled);
        mVoteYes.setEnabled(enabled);
        mVoteNo.setEnabled(enabled);
        flingAdapterView.setEnabled(enabled);
    }

    private void updateLikeCounter() {
        // update like counter
        GameUnlockTriggers gameUnlockTriggers = getState().getGameUnlockTriggers();
        if (gameUnlockTriggers.isApplyLogic()) {
            // Shows the counter in two cases: the game is locked and still needs votes, for
            // example locked with 3 needed, or it is unlocked with 0 needed and this activity has
            // completed a vote. Locked with 0 needed, or unlocked before any vote here, hides it.
            if ((!gameUnlockTriggers.isLocked() && mDidVote && gameUnlockTriggers.getVotesNeeded() == 0) || (gameUnlockTriggers.isLocked() && gameUnlockTriggers.getVotesNeeded() > 0)) {
                mLikeCounter.setVisibility(View.VISIBLE);
                mLikeCounter.bind(gameUnlockTriggers);
            } else {
                mLikeCounter.setVisibility(View.GONE);
            }
        } else {
            mLikeCounter.setVisibility(View.GONE);
        }
    }

    private void voteOnGame(Game game, boolean yes) {
        Timber.i("Voting on " + game.getUserone().getFirstName() + " => " + yes);
        Vote vote;
        if (yes) {
            // The vote text is set on the Game itself, which travels inside the action and is the
            // object put back on top if the vote fails.
            game.setVotetext(Vote.YES.getValue());
            vote = Vote.YES;
        } else {
            game.setVotetext(Vote.NO.getValue());
            vote = Vote.NO;
        }
        VoteOnGame action = new VoteOnGame(game.getUserone(), vote, game);

        // attach the vote rule if it is a HOT OR NOT game
        if (game.isHotornot()) {
            // The rule is looked up in the user's rules by the action's name; for other games
            // setRule is not called.
            action.setRule(game.getUserone().getRules().getRuleFor(action.getName()));
        }

        // A new id replaces the previous one, so events from an earlier vote no longer match.
        mVoteActionRequestId = IntentHelper.generateServiceRequestId();
        ActionFragment.makeRequest(mVoteActionRequestId, action);
    }

    public void requestGames() {
        if (mGamesRequestId == 0) {
            // Always asks for a full batch of MAX_NUMBER_OF_GAMES, whatever the adapter already
            // holds.
            GetGamesRequest request = new GetGamesRequest(MAX_NUMBER_OF_GAMES);
            mGamesRequestId = Requestor.send(this, request);
            mLoadingGames.setVisibility(View.VISIBLE);
        }
    }

    //~ Handlers ----------------------------------------------------------------------------------
    public void onEventMainThread(ActionEvent actionEvent) {
        // A triggered rule blocks further votes until this vote ends with an error or completion.
        if (actionEvent.requestId == mVoteActionRequestId && actionEvent.modifier.equals(ActionEvent.Modifier.ACTION_RULE_TRIGGERED)) {
            changeControlsState(false);
        }
        if (actionEvent.requestId == mVoteActionRequestId && actionEvent.modifier.equals(ActionEvent.Modifier.ACTION_ERROR)) {
            changeControlsState(true);
            if (actionEvent.requestedAction instanceof VoteOnGame) {
                // reset view to game
                flingAdapterView.removeAllViewsInLayout();
                Game game = ((VoteOnGame) actionEvent.requestedAction).getGame();
                // add game to adapter
                adapter.addToTop(game);
            }
        }
        if (actionEvent.requestId == mVoteActionRequestId && actionEvent.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            // Stays true unless a rules reload is sent, in which case no games are requested here.
            boolean requestMoreGames = true;
            if (actionEvent.requestedAction instanceof VoteOnGame) {
                GameVoteResponse response = ((VoteOnGame) actionEvent.requestedAction).getResponse();

                // update the rules on all users if the vote response has rules
                if (response.getRules() != null) {
                    // Every remaining user's rules are replaced wholesale by the same rules map
                    // from the response.
                    int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        Game game = adapter.getItem(i);
                        game.getUserone().getRules().clear();
                        game.getUserone().getRules().putAll(response.getRules());
                    }
                }
                // if a picture was uploaded, reload all the rules for the users still in the adapter
                else if (((VoteOnGame) actionEvent.requestedAction).hasUploadedPic()) {
                    // create list from users still in adapter
                    int count = adapter.getCount();
                    ArrayList<String> userids = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        Game game = adapter.getItem(i);
                        userids.add(game.getUserone().getUserid());
                    }
                    // Its response is handled in the CommFinishedEvent handler, which replaces
                    // rules user by user.
                    GetRulesForUsersRequest request = new GetRulesForUsersRequest(userids);
                    mUpdateAllRulesForGameUsersRequestId = Requestor.send(this, request);
                    requestMoreGames = false;
                }
            }
            // enable buttons so the user can vote again
            mDidVote = true;
            // mDidVote is set first so updateLikeCounter can show the counter for an unlocked
            // game.
            updateLikeCounter();
            changeControlsState(true);
            // get more games if adapter is lower then max number
            if (requestMoreGames) {
                if (adapter.getCount() < MAX_NUMBER_OF_GAMES) {
                    requestGames();
                }
            }
        }
        if (actionEvent.requestId == mAccessGameProfileFeatureRequestId && actionEvent.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            // The cast relies on this id having been issued only for OpenProfileFromGame requests.
            OpenProfileFromGame openProfileFromGameAction = (OpenProfileFromGame) actionEvent.requestedAction;

            // Uses the game whose profile was requested, even if the top card has changed since.
            Game game = mProfileGame;
            // if it is a hot or not game then we have to start game profile activity
            if (game.isHotornot()) {
                // Request code 110 brings the returned game back through onActivityResult and
                // onResume, where its vote text swipes the top card.
                startActivityForResult(IntentHelper.getIntentShowGamingProfile(this, game), 110);
            } else {
                startActivity(IntentHelper.getIntentShowProfile(this, openProfileFromGameAction.getWithUser().getUserid()));
            }
        }
    }

    public void onEventMainThread(CommFinishedEvent event) {
        Timber.d("onEventMainThread (" + event + ")");
        // handle games request
        if (event.requestId == mGamesRequestId) {
            // Clearing the id first lets the next requestGames send again.
            mGamesRequestId = 0;
            mLoadingGames.setVisibility(View.GONE);
            // get games.
            ArrayList<Game> games = (ArrayList<Game>) event.bundle.getSerializable("GetGamesExecutor");
            // if not empty add the new games
            if (games != null && !games.isEmpty()) {
                Timber.i("Got new Games, i have " + adapter.getCount() + ", and will add " + games.size() + ".");
                adapter.add(games);
            }
            // if we didn't get any games we inform the user that he must add some friends
            else {
                Toaster.show(this, Sentence.get(R.string.game_no_more_games_error));
                startActivity(IntentHelper.getIntentAddFriends(this));
            }
        }
        // handle all rules update for game users
        if (event.requestId == mUpdateAllRulesForGameUsersRequestId) {
            // get new rules
            HashMap allRules = (HashMap) event.bundle.getSerializable("com.quarenor.services.executor.GetRulesForUsersRequest.RULES");
            // set the rules on all users in the adapter
            int count = adapter.getCount();
            // The result map is keyed by user id; users present get their rules replaced, users
            // missing from it keep their current rules.
            for (int i = 0; i < count; i++) {
                Game game = adapter.getItem(i);
                Map userRules = (Map) allRules.get(game.getUserone().getUserid());
                if (userRules != null) {
                    game.getUserone().getRules().clear();
                    game.getUserone().getRules().putAll(userRules);
                }
            }
        }
    }

    public void onEventMainThread(CommErrorEvent event) {
        Timber.d("onEventMainThread (" + event + ")");
        // a failed games request is no longer pending
        if (event.requestId == mGamesRequestId) {
            // On failure the loading view is hidden and the id cleared so a later top-up can
            // retry; no cards are added.
            mGamesRequestId = 0;
            mLoadingGames.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // store which activities had a result. Act on them at onResume
        if (requestCode == 106 || requestCode == 110) {
            // Only the filter and profile request codes are kept, and a later result overwrites
            // one that onResume has not yet handled.
            mActivityResult = new ActivityResult(requestCode, resultCode, data);
        }
    }
}
