/*
 * Drives the pick-me step of the game flow. GAME_YES sends a PickMe action built from the
 * fragment's state. GAME_NO marks the game finished and goes straight on to a new game. A
 * completed action also leads to a new game. Communication errors and offline events clear the
 * game's finished flag.
 */
package com.quarenor.ui.game.tablet;

import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommOfflineEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.system.action.actions.PickMe;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.game.GameFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class AbstractPickMeFragment extends GameFragment {

    @Override
    @AfterViews
    public void afterViews() {
        // The view refresh is skipped until a game has been assigned. updateFragmentUI later fills
        // the views once one arrives.
        if(mGame != null) {
            updateFragmentUI(mGame);
        }
    }

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, GameEvent.class, ActionEvent.class);
        // Unlike the vote fragments, this one also listens for CommErrorEvent.
        Bus.COMM.register(this, CommErrorEvent.class, CommOfflineEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
    }

    public void onEventMainThread(CommErrorEvent event) {
        mGame.setFinished(false);
    }

    public void onEventMainThread(CommOfflineEvent event) {
        mGame.setFinished(false);
    }

    public void onEventMainThread(ActionEvent event) {

        // Completion is not filtered by action type, so any completed action on the component bus,
        // not only PickMe, posts NEW_GAME.
        if(event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            Bus.COMPONENT.post(new GameEvent(GameEvent.Action.NEW_GAME));
        }

    }

    public void onEventMainThread(GameEvent event) {

        // GAME_YES does not mark the game finished. It only requests the action, and NEW_GAME
        // follows when that action completes.
        if(event.action.equals(GameEvent.Action.GAME_YES)) {
            //I am Hot
            Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, new PickMe(getState())));
        }

        if(event.action.equals(GameEvent.Action.GAME_NO)) {
            //I am Not
            mGame.setFinished(true);
            // GAME_NO sends no action and posts NEW_GAME right away.
            Bus.COMPONENT.post(new GameEvent(GameEvent.Action.NEW_GAME));
        }


    }

}
