/*
 * Singleton that fetches game categories over HTTP: both request methods wrap this manager and the
 * caller's callback in a response callback and send a GameTypeListMessage through HttpManager, the
 * by-source one after setting the source. The gameTypes list starts empty, and this class never
 * writes to it itself.
 */
package com.cmcm.record.game;

import callbacks.live.record.game.GameTypeListBySourceCallback;
import callbacks.live.record.game.GameTypeListCallback;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;

import java.util.ArrayList;

public class GameTypeListManager {

    public GameTypeListManager() {

    }

    /**
     * The holder class creates the instance the first time getInstance reads it.
     */
    private static class InstanceHolder {
        public static GameTypeListManager INSTANCE = new GameTypeListManager();
    }

    public static GameTypeListManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static ArrayList accessGameTypes(GameTypeListManager manager) {
        return manager.gameTypes;
    }


    public ArrayList<GameType> gameTypes = new ArrayList<>();
    public void requestGameTypes(final AsyncActionCallback callback) {
        GameTypeListMessage msg = new GameTypeListMessage(new GameTypeListCallback(this, callback));
        HttpManager.getInstance().send(msg);
    }

    public void requestGameTypesBySource(final AsyncActionCallback callback, int source) {
        GameTypeListMessage msg = new GameTypeListMessage(new GameTypeListBySourceCallback(this, callback));
        msg.setSource(source);
        HttpManager.getInstance().send(msg);
    }

    public ArrayList<GameType> getGameTypes() {
        // Returns the shared list itself, not a copy.
        return gameTypes;
    }
}
