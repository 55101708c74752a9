/*
 * Keeps a fixed catalog of two mini-games built at construction, and a separate ordered map of the
 * games currently live. applyStates rebuilds the live map from a server list, reusing catalog
 * objects so titles, icons and enabled flags carry over while status fields are copied in.
 * markStarted and markStopped set status to 1 or 0, and getRunningGame treats 1 as running;
 * getStateList, getState and getRunningGame read only the live map.
 */
package com.cmcm.game;

import android.util.Log;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.livesdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveGameStateManager {

    public HashMap<LiveGame, LiveGameState> allStates = new HashMap<LiveGame, LiveGameState>(); // 记录多有microgames的状态，不管是否激活
    /**
     * LinkedHashMap keeps insertion order, so getStateList and getRunningGame follow the order of
     * the last applied list.
     */
    public HashMap<LiveGame, LiveGameState> activeStates = new LinkedHashMap<LiveGame, LiveGameState>();

    public LiveGameStateManager() {
        LiveGameState gamePk = LiveGameState.create(LiveGame.GAMEPK, "live_game_pk.webp", ApplicationDelegate.getApplication().getString(R.string.rendabex_host_dialog_title));
        LiveGameState gameEat = LiveGameState.create(LiveGame.EAT, "live_game_eat.png", ApplicationDelegate.getApplication().getString(R.string.eatgame_name));
        allStates.put(LiveGame.EAT, gameEat);
        allStates.put(LiveGame.GAMEPK, gamePk);
        // enabled is the opposite of the red-point-shown flag in ServiceConfigManager: true until
        // that flag reports shown.
        if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isEatGameRedPointShown()) {
            gameEat.enabled = false;
        } else {
            gameEat.enabled = true;
        }
        if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isRendaBexRedPointShown()) {
            gamePk.enabled = false;
        } else {
            gamePk.enabled = true;
        }
    }

    public void setEnabled(LiveGame game, boolean enabled) {
        if (null == game) {
            return;
        }
        // Writes to both maps because markStarted or markStopped may have put a bare object that
        // is not the catalog entry; after applyStates both lookups return the same object.
        LiveGameState state = activeStates.get(game);
        if (null != state) {
            state.enabled = enabled;
        }
        state = allStates.get(game);
        if (null != state) {
            state.enabled = enabled;
        }
    }

    public LiveGameState getState(LiveGame game) {
        if (null == game) {
            return null;
        }
        return activeStates.get(game);
    }

    /**
     * Always clears the live map first, so a null or empty list leaves no game live and returns an
     * empty string.
     */
    public String applyStates(List<LiveGameState> states) {
        activeStates.clear();
        String liveGames = "";

        if (null == states) {
            return liveGames;
        }
        for (int i = 0; i < states.size(); i++) {
            LiveGameState state = states.get(i);
            if (null != state && state.active) {
                LiveGame game = LiveGame.fromName(state.name);
                if (null != game) {
                    // Each known active game adds a leading comma, so two games give
                    // ",<typeA>,<typeB>" and one gives ",<type>".
                    liveGames += ("," + game.getType());
                }
                // An unknown name gives a null game, which matches no catalog key, so that entry
                // is skipped.
                LiveGameState s = allStates.get(game);
                if (null != s) {
                    s.copyStatusFrom(state);
                    activeStates.put(game, s);
                }
            }
        }
        return liveGames;
    }

    public void markStopped(LiveGame game) {
        if (null == game) {
            return;
        }
        LiveGameState state = null;
        if (activeStates.containsKey(game)) {
            state = activeStates.get(game);
        } else {
            // A game not yet live gets a bare state named by its enum constant, with no icon or
            // title, rather than the catalog entry.
            state = LiveGameState.newInstance(game.name());
        }
        state.status = 0;
        activeStates.put(game, state);
    }

    public void markStarted(LiveGame game) {
        if (null == game) {
            return;
        }
        LiveGameState state = null;
        if (activeStates.containsKey(game)) {
            state = activeStates.get(game);
        } else {
            state = LiveGameState.newInstance(game.name());
        }
        state.status = 1;
        activeStates.put(game, state);
    }

    public List<LiveGameState> getStateList() {
        List<LiveGameState> list = new ArrayList<LiveGameState>();
        for (Map.Entry<LiveGame, LiveGameState> entry : activeStates.entrySet()) {
            list.add(entry.getValue());
            Log.d("getLiveGameStateList", "entry.getValue()" + entry.getValue().toString());
        }
        return list;
    }

    public LiveGame getRunningGame() {
        for (LiveGame key : activeStates.keySet()) {
            LiveGameState state = activeStates.get(key);
            // Returns the first running game in insertion order; any later running game is not
            // reported.
            if (state.status == 1) {
                return key;
            }
        }
        return null;
    }

    public boolean isEatGameRunning() {
        LiveGame game = getRunningGame();
        if (game == LiveGame.EAT) {
            return true;
        }
        return false;
    }

    /**
     * Only live games are updated; a game absent from the live map is ignored.
     */
    public void setProgress(LiveGame game, float percent) {
        if (null == game) {
            return;
        }
        LiveGameState state = activeStates.get(game);
        if (null != state) {
            state.progress = percent;
        }
    }
}
