/*
 * A process-wide store of game types, reached through a lazily created singleton. The two request
 * methods send a GameTypeListMessage through HttpManager. Each wraps the caller's callback in a
 * GameTypeListCallback or GameTypeListSourceCallback, which also receives this manager. gameTypes
 * is exposed directly through the getter and the static accessor, so all holders share one mutable
 * list.
 */
package com.app.game;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;

import app.game.callback.GameTypeListCallback;
import app.game.callback.GameTypeListSourceCallback;

import java.util.ArrayList;

public class GameTypeListManager {
    public ArrayList<GameType> gameTypes = new ArrayList<>();

    /**
     * With the holder idiom, INSTANCE is created when getInstance first touches this class, and
     * the JVM initializes the class only once.
     */
    private static class InstanceHolder {
        public static GameTypeListManager INSTANCE = new GameTypeListManager();
    }

    /**
     * The callback argument is ignored.
     */
    public GameTypeListManager(GameTypeListCallback callback) {
        this();
    }

    public GameTypeListManager() {
    }

    public static ArrayList gameTypesOf(GameTypeListManager manager) {
        return manager.gameTypes;
    }

    public static GameTypeListManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ArrayList<GameType> getGameTypes() {
        return gameTypes;
    }

    /**
     * The pager position of the game type in a list that starts with the "all" tab: its index in
     * the cached types plus one; 0 (the "all" tab) when it isn't cached.
     */
    public int findGameTypeIndex(int typeId) {
        // If the cached ids are [5, 8], typeId 8 returns 2 and typeId 9 returns 0. With duplicate
        // ids, the first match wins.
        for (int i = 0; i < gameTypes.size(); i++) {
            if (gameTypes.get(i).typeId == typeId) {
                return i + 1;
            }
        }
        return 0;
    }

    public void requestGameTypes(AsyncActionCallback callback) {
        AsyncActionCallback cb = new GameTypeListCallback(this, callback);
        GameTypeListMessage message = new GameTypeListMessage(cb);
        HttpManager.getInstance().send(message);
    }

    /**
     * This matches requestGameTypes, except that the message carries the given source instead of
     * the default 1 and a different callback wrapper is used.
     */
    public void requestGameTypesBySource(AsyncActionCallback callback, int source) {
        AsyncActionCallback cb = new GameTypeListSourceCallback(this, callback);
        GameTypeListMessage message = new GameTypeListMessage(cb);
        message.setSource(source);
        HttpManager.getInstance().send(message);
    }
}
