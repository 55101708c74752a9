/*
 * Turns the three vote game events into a VoteOnGame request on the component bus and reacts to
 * that action's outcome for the held game, mGame. A vote marks the game finished, records the vote
 * text and posts the request. A completed vote shows the match dialog on a new match, or moves on
 * with PICK_ME or NEW_GAME depending on a stored game counter. A failed vote, an error or an
 * offline event clears the finished flag again. registerToEventBus must run before any of this is
 * delivered, and unRegisterFromEventBus detaches from both buses.
 */
package com.quarenor.ui.game.tablet;

import com.calveren.core.system.storage.preference.UserPreference;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommOfflineEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.GameVoteResponse;
import com.quarenor.system.action.actions.VoteOnGame;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.game.GameFragment;
import com.quarenor.ui.helper.DialogHelper;

@SuppressWarnings("UnusedDeclaration")
public abstract class AbstractDoTheyMatchFragment extends GameFragment {

    public AbstractDoTheyMatchFragment() {
        super();
    }

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, GameEvent.class, ActionEvent.class);
        Bus.COMM.register(this, CommOfflineEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
    }

    public void onEventMainThread(CommOfflineEvent event) {
        // Losing the connection means the pending vote may not have been sent, so the game is put
        // back to not finished.
        mGame.setFinished(false);
    }

    public void onEventMainThread(ActionEvent event) {

        // Both result checks require a VoteOnGame, so results of other actions posted on the
        // component bus are ignored here.
        if(event.modifier.equals(ActionEvent.Modifier.ACTION_ERROR) && event.requestedAction instanceof VoteOnGame) {
            //the vote failed, set this game to unfinished
            mGame.setFinished(false);
        }

        if(event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED) && event.requestedAction instanceof VoteOnGame) {

            GameVoteResponse response = ((VoteOnGame)event.requestedAction).getResponse();

            // A new match takes precedence: only the dialog is shown and no game event is posted
            // from this branch.
            if(response.isSuccess() && response.isNewmatch()) {
                DialogHelper.showMatchDialog(getFragmentManager(), 0, mGame.getUserone());

            } else if (response.isSuccess()) {

                // The counter is read with a default of 1. A stored 20 gives 20 % 20 == 0, so it
                // is reset to 1 and PICK_ME is posted. A stored 7 or a missing key gives NEW_GAME.
                // The counter is not advanced here.
                if(UserPreference.get("NUMBER_OF_GAMES", 1) % 20 == 0) {
                    UserPreference.store("NUMBER_OF_GAMES", 1);
                     Bus.COMPONENT.post(new GameEvent(GameEvent.Action.PICK_ME));
                } else {
                    Bus.COMPONENT.post(new GameEvent(GameEvent.Action.NEW_GAME));
                }

            } else {

                //game not finished if something goes wrong with the action
                mGame.setFinished(false);
                // A failed response always goes to PICK_ME, whatever the counter holds.
                Bus.COMPONENT.post(new GameEvent(GameEvent.Action.PICK_ME));
            }

        }

    }

    public void onEventMainThread(GameEvent event) {

        // Only the three vote actions lead to a vote; other game events on this bus are ignored.
        if(!event.action.equals(GameEvent.Action.GAME_YES)
                && !event.action.equals(GameEvent.Action.GAME_MAYBE)
                && !event.action.equals(GameEvent.Action.GAME_NO)) {
            return;
        }

        // The game is marked finished before the request is sent. The error, failure and offline
        // paths above undo this.
        mGame.setFinished(true);

        // The filter above guarantees that exactly one of the three checks below overwrites this
        // default.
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

        // Only hot-or-not games carry a rule, looked up by the action's name in the first user's
        // rules.
        if(mGame.isHotornot()) {
            action.setRule(mGame.getUserone().getRules().getRuleFor(action.getName()));
        }

        // The outcome comes back on the same bus as an ActionEvent with ACTION_COMPLETED or
        // ACTION_ERROR, which the handler above consumes.
        Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, action));

    }

}
