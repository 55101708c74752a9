/*
 * Tracks which live games are shown and running. Two preconfigured states, EAT and GAMEPK, sit in
 * defaultStates. applyStateList rebuilds activeStates from a server list by copying status into
 * those same default objects, so both maps then share instances. Queries such as getActiveGame and
 * getState read only activeStates, while the mark, progress and red-point setters change entries
 * in place.
 */
package com.app.game;

import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveGameStateManager {

    public HashMap<LiveGame, LiveGameState> defaultStates = new HashMap<>();
    /**
     * LinkedHashMap keeps insertion order, which fixes the order returned by getLiveGameStateList
     * and the scan order of getActiveGame.
     */
    public HashMap<LiveGame, LiveGameState> activeStates = new LinkedHashMap<>();

    public LiveGameStateManager() {
        LiveGameState pk_state = LiveGameState.createFromGame(LiveGame.GAMEPK, "live_game_pk.webp",
                ApplicationDelegate.getApplication().getString(R.string.rendabex_host_dialog_title));
        LiveGameState eat_state = LiveGameState.createFromGame(LiveGame.EAT, "live_game_eat.png",
                ApplicationDelegate.getApplication().getString(R.string.eatgame_name));

        defaultStates.put(LiveGame.EAT, eat_state);
        defaultStates.put(LiveGame.GAMEPK, pk_state);
        // The red point on each game shows only when the matching server config flag is on.
        if (ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                .getEatGameRedPointShow()) {
            eat_state.redPointHidden = false;
        } else {
            eat_state.redPointHidden = true;
        }
        if (ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                .getRendaBexRedPointShow()) {
            pk_state.redPointHidden = false;
        } else {
            pk_state.redPointHidden = true;
        }
    }

    public String applyStateList(List<LiveGameState> stateList) {
        // Cleared first, so a null list leaves no games active.
        activeStates.clear();
        String value = "";
        if (stateList == null) {
            return "";
        }
        for (int i = 0; i < stateList.size(); ++i) {
            LiveGameState state = stateList.get(i);
            if (state != null && state.show) {
                LiveGame game = LiveGame.getGameForName(state.name);
                if (game != null) {
                    // Builds a comma-prefixed list of types: for shown EAT then GAMEPK entries
                    // with types a and b the result is ",a,b", and it is empty when none match.
                    value = value + "," + game.getType();
                }
                // Names without a preconfigured default are skipped, so only EAT and GAMEPK can
                // become active here; a later duplicate name overwrites the status but keeps the
                // first insertion position.
                LiveGameState dstate = defaultStates.get(game);
                if (dstate != null) {
                    dstate.copyStatusFrom(state);
                    activeStates.put(game, dstate);
                }
            }
        }
        return value;
    }

    public List<LiveGameState> getLiveGameStateList() {
        List<LiveGameState> gameStateList = new ArrayList<>();
        for (Map.Entry<LiveGame, LiveGameState> entry : activeStates.entrySet()) {
            gameStateList.add(entry.getValue());
            Log.d("getLiveGameStateList", "entry.getValue()" + entry.getValue().toString());
        }
        return gameStateList;
    }

    public LiveGame getActiveGame() {
        for (LiveGame game : activeStates.keySet()) {
            // Returns the first game in insertion order whose status is 1, or null if none is
            // running.
            if (activeStates.get(game).status == 1) {
                return game;
            }
        }
        return null;
    }

    public boolean isEatActive() {
        return getActiveGame() == LiveGame.EAT;
    }

    public void setRedPointHidden(LiveGame game, boolean hidden) {
        if (game == null) {
            return;
        }

        // Updates both maps because a state added by markRunning or markStopped may be a separate
        // object from the default.
        LiveGameState state = activeStates.get(game);
        if (state != null) {
            state.redPointHidden = hidden;
        }
        state = defaultStates.get(game);
        if (state != null) {
            state.redPointHidden = hidden;
        }
    }

    public LiveGameState getState(LiveGame game) {
        if (game == null) {
            return null;
        }
        return activeStates.get(game);
    }

    // 设置当前直播没有正在进行的游戏
    public void markStopped(LiveGame game) {
        if (game == null) {
            return;
        }
        LiveGameState state;
        if (activeStates.containsKey(game)) {
            state = activeStates.get(game);
        } else {
            // A game that is not yet active gets a bare state holding only its name, with no icon
            // or display name.
            state = LiveGameState.newInstance(game.getName());
        }
        state.status = 0;
        activeStates.put(game, state);
    }

    // 设置当前直播有正在进行的游戏
    public void markRunning(LiveGame game) {
        if (game == null) {
            return;
        }
        LiveGameState state;
        if (activeStates.containsKey(game)) {
            state = activeStates.get(game);
        } else {
            state = LiveGameState.newInstance(game.getName());
        }
        state.status = 1;
        activeStates.put(game, state);
    }

    public void setProgress(LiveGame game, float progress) {
        if (game == null) {
            return;
        }
        // Progress is set only on games that are already active; others are ignored.
        LiveGameState state = activeStates.get(game);
        if (state != null) {
            state.progress = progress;
        }
    }

}
