/*
 * Casts a vote on the held game, mGame, from component-bus game events and reacts to the
 * VoteOnGame result and to the match dialog's buttons. After a successful vote, a new match shows
 * the match dialog. Otherwise the fragment moves on with PICK_ME or NEW_GAME, chosen by a stored
 * game counter. Dismissing the dialog negatively applies the same counter rule, and its positive
 * button asks for a chat to open. Failures, errors and offline events clear the game's finished
 * flag. Three buses are used, so registration and unregistration must stay paired across
 * COMPONENT, COMM and DIALOG.
 */
package com.quarenor.ui.game.tablet;

import com.calveren.core.system.storage.preference.UserPreference;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommOfflineEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.GameVoteResponse;
import com.quarenor.system.action.actions.VoteOnGame;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.dialog.MatchDialog;
import com.quarenor.ui.game.GameFragment;
import com.quarenor.ui.helper.DialogHelper;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class AbstractHotOrNotFragment extends GameFragment {

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, GameEvent.class, ActionEvent.class);
        Bus.COMM.register(this, CommOfflineEvent.class);
        // The dialog bus subscription is what lets the match dialog opened after a vote drive the
        // next step.
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
        Bus.DIALOG.unregister(this);
    }

    public void onEventMainThread(CommOfflineEvent event) {
        // An offline event may mean the vote never went out, so the game is reset to not finished.
        mGame.setFinished(false);
    }

    public void onEventMainThread(ActionEvent event) {

        // Only VoteOnGame results are handled, so other actions' completions on the shared bus
        // pass through.
        if(event.modifier.equals(ActionEvent.Modifier.ACTION_ERROR) && event.requestedAction instanceof VoteOnGame) {
            //the vote failed, set this game to unfinished
            mGame.setFinished(false);
        }

        if(event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED) && event.requestedAction instanceof VoteOnGame) {

            GameVoteResponse response = ((VoteOnGame)event.requestedAction).getResponse();

            // On a new match the next game is not requested here. It is requested when the dialog
            // reports NEGATIVE.
            if(response.isSuccess() && response.isNewmatch()) {
                DialogHelper.showMatchDialog(getFragmentManager(), 0, mGame.getUserone());

            } else if (response.isSuccess()) {

                // The counter defaults to 1. A stored value of 40 satisfies 40 % 20 == 0, so it is
                // reset to 1 and PICK_ME follows. A value of 39 gives NEW_GAME. Nothing in this
                // class increments it.
                if(UserPreference.get("NUMBER_OF_GAMES", 1) % 20 == 0) {
                    UserPreference.store("NUMBER_OF_GAMES", 1);
                    // PickMeFragment will Post onto GameEvent NEW_GAME
                    Bus.COMPONENT.post(new GameEvent(GameEvent.Action.PICK_ME));

                } else {
                    Bus.COMPONENT.post(new GameEvent(GameEvent.Action.NEW_GAME));
                }

            } else {

                //game not finished if something goes wrong with the action
                mGame.setFinished(false);

                // PickMeFragment will Post onto GameEvent NEW_GAME
                Bus.COMPONENT.post(new GameEvent(GameEvent.Action.PICK_ME));
            }

        }

    }

    public void onEventMainThread(GameEvent event) {

        // NEW_GAME and PICK_ME are skipped so the events this class posts after a vote do not cast
        // another vote.
        if(!event.action.equals(GameEvent.Action.NEW_GAME) && !event.action.equals(GameEvent.Action.PICK_ME)) {

            // The game is marked finished before the request is sent. The error, failure and
            // offline handlers revert it.
            mGame.setFinished(true);

            // Any action other than GAME_YES, GAME_MAYBE or GAME_NO that reaches this branch keeps
            // this NO vote and leaves the vote text unchanged.
            Vote vote = Vote.NO;

            if(event.action.equals(GameEvent.Action.GAME_YES)) {
                mGame.setVotetext(Vote.YES.getValue());
                vote = Vote.YES;
            }

            if(event.action.equals(GameEvent.Action.GAME_MAYBE)) {
                mGame.setVotetext(Vote.MAYBE.getValue());
                vote = Vote.MAYBE;
            }

            if(event.action.equals(GameEvent.Action.GAME_NO)) {
                mGame.setVotetext(Vote.NO.getValue());
                vote = Vote.NO;
            }

            VoteOnGame action = new VoteOnGame(mGame.getUserone(), vote, mGame);

            // A rule is attached only to hot-or-not games, taken from the first user's rules under
            // the action's name.
            if(mGame.isHotornot()) {
                action.setRule(mGame.getUserone().getRules().getRuleFor(action.getName()));
            }

            // The request's result returns as an ActionEvent, either ACTION_COMPLETED or
            // ACTION_ERROR, handled above.
            Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, action));

        }

    }

    public void onEventMainThread(DialogEvent event) {

        // Both checks match only MatchDialog, so other dialogs on the dialog bus are ignored.
        if(event.dialogclass.equals(MatchDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            // The event names this abstract class as its source rather than the concrete subclass.
            Bus.COMPONENT.post(new ComponentEvent(AbstractHotOrNotFragment.class, ComponentEvent.Action.OPENCHAT));
        }

        if(event.dialogclass.equals(MatchDialog.class) && event.action.equals(DialogEvent.Action.NEGATIVE)) {
            // This is the same counter rule as after a plain successful vote. Declining the match
            // continues exactly as if no match had occurred.
            if(UserPreference.get("NUMBER_OF_GAMES", 1) % 20 == 0) {
                UserPreference.store("NUMBER_OF_GAMES", 1);
                // PickMeFragment will Post onto GameEvent NEW_GAME
                Bus.COMPONENT.post(new GameEvent(GameEvent.Action.PICK_ME));

            } else {
                Bus.COMPONENT.post(new GameEvent(GameEvent.Action.NEW_GAME));
            }
        }

    }

}
