/*
 * Shows a single user's profile, loaded by the id in EXTRA_PROFILE_ID, optionally together with a
 * game passed in EXTRA_PROFILE_GAME. onCreate starts the user request on a fresh start, and the
 * CommFinishedEvent handler matches that request's id, binds the user and records a visit. A
 * GameEvent turns the user's vote into a VoteOnGame action. When the ActionEvent for that action
 * reports completion, the updated game goes back to the caller as the activity result and the
 * screen closes.
 */
package com.quarenor.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.VoteOnGame;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LoadUserRequest;
import com.quarenor.system.api.request.VisitRequest;
import com.quarenor.ui.base.AbstractProfileActivity;
import com.quarenor.ui.helper.IntentHelper;

import icepick.Icicle;

/**
 * class displays only a simple profile
 *
 */
public class SingleProfileActivity extends AbstractProfileActivity
{
    //--------------------------------------------------------------------------
    //-- CONSTANTS
    //--------------------------------------------------------------------------
    public static final String EXTRA_PROFILE_ID = "com.quarenor.extra.EXTRA_PROFILE_ID";
    /**
     * Serializable Game extra; when present, the profile option bar is bound to it alongside the
     * user.
     */
    public static final String EXTRA_PROFILE_GAME = "com.quarenor.extra.EXTRA_PROFILE_GAME";
    //--------------------------------------------------------------------------
    //-- ATTRIBUTES
    //--------------------------------------------------------------------------
    @Icicle
    protected Game mGame;
    /**
     * Id of the pending vote action, matched against incoming ActionEvents; it holds 0 until a
     * vote has been sent.
     */
    private int mVoteOnGameRequestId;
    /**
     * Id for request of User
     */
    protected int mCurrentProfileRequestId;

    //--------------------------------------------------------------------------
    //-- ACTIVITY
    //--------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Extras are read only on a fresh start; after recreation mGame comes back through the
        // saved state instead.
        if (null == savedInstanceState)
        {
            // do we have a game
            if (getIntent().hasExtra(EXTRA_PROFILE_GAME))
            {
                mGame = (Game) getIntent().getSerializableExtra(EXTRA_PROFILE_GAME);
                // The game is flagged as a profile game before anything binds it.
                mGame.setIsProfileGame(true);
            }

            // do we have a userid
            if (getIntent().hasExtra(EXTRA_PROFILE_ID))
            {
                // With an id the user is requested; without one the activity finishes at once,
                // though the action bar lines below still run.
                loadUser();
            }
            else
            {
                // we have no id
                finish();
            }
        }

        // Display an "Up" button in the UI:
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled( true );
    }

    @Override
    protected void injectLayout()
    {
        setContentView(R.layout.activity_single_profile);
        ButterKnife.bind(this);
    }

    // ---------------------

    /*
     * Loads the user whose id was passed in the intent extras.
     */
    @Override
    public void loadUser()
    {
        // The loading title shows while the request is pending, and the returned request id is
        // kept so the CommFinishedEvent handler can pick out this response.
        getSupportActionBar().setTitle(R.string.loading);
        // execute request
        mCurrentProfileRequestId = Requestor.send(this, new LoadUserRequest(getIntent().getStringExtra(EXTRA_PROFILE_ID)));
    }

    // ---------------------

    @Override
    protected void bindMyself(User user)
    {
        super.bindMyself(user);
        // The option bar is bound to the game only when one arrived with the intent or from saved
        // state.
        if (null != mGame)
        {
            mProfileOptionBar.bind(mGame, getState());
        }
    }

    //--------------------------------------------------------------------------
    //-- EVENTS
    //--------------------------------------------------------------------------
    @Override
    public void onEventMainThread(CommFinishedEvent event)
    {
        // The base handler runs for every finished request; only the one matching the stored
        // profile request id is handled here.
        super.onEventMainThread(event);
        if (event.requestId == mCurrentProfileRequestId)
        {
            // get user from extra
            User user = (User) event.bundle.getSerializable("com.quarenor.services.TheirProfileExecutor.extra.USER_EXTRA");
            bind(user);
            // Rebuilds the options menu now that a user is bound.
            this.supportInvalidateOptionsMenu();

            // record visit (if allowed by our settings)
            if (!getState().getUserSettings().getBrowseanonymously())
            {
                Requestor.send(SingleProfileActivity.this, new VisitRequest(user.getUserid()));
            }
        }
    }

    /**
     * Be informed about when user votes
     *
     * @param event {@link com.quarenor.model.busevents.GameEvent}
     */
    public void onEventMainThread(GameEvent event)
    {
        // The game is marked finished whatever the action; vote starts as NO, so an action that is
        // neither GAME_YES nor GAME_NO is sent as a NO vote without changing the vote text.
        mGame.setFinished(true);
        Vote vote = Vote.NO;
        if (event.action.equals(GameEvent.Action.GAME_YES))
        {
            mGame.setVotetext(Vote.YES.getValue());
            vote = Vote.YES;
        }
        if (event.action.equals(GameEvent.Action.GAME_NO))
        {
            mGame.setVotetext(Vote.NO.getValue());
            vote = Vote.NO;
        }

        // The vote is made against the game's first user, with the game itself attached.
        VoteOnGame game = new VoteOnGame(mGame.getUserone(), vote, mGame);
        if (mGame.isHotornot())
        {
            // For hot-or-not games the action also carries the rule that this user's rules hold
            // under the action's name.
            game.setRule(mGame.getUserone().getRules().getRuleFor(game.getName()));
        }
        // A fresh id is kept so the ActionEvent handler can recognise the completion of this vote.
        mVoteOnGameRequestId = IntentHelper.generateServiceRequestId();
        ActionFragment.makeRequest(mVoteOnGameRequestId, game);
    }


    /*
     * after Vote request has been completed, return the game as result and close the activity.
     */
    @Override
    public void onEventMainThread(ActionEvent event)
    {
        super.onEventMainThread(event);
        if (mVoteOnGameRequestId == event.requestId)
        {
            // Only ACTION_COMPLETED closes the screen; other modifiers for the same request leave
            // it open.
            if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED))
            {
                Intent returnIntent = new Intent();
                // The caller receives the updated game under the "result" key together with
                // RESULT_OK.
                returnIntent.putExtra("result", mGame);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }
    }
}
