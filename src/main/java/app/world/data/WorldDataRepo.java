/*
 * Holds a WorldDataManager and a Handler given at construction, and is declared as a
 * CacheListener.
 */
package app.world.data;

import android.os.Handler;

import com.app.user.World.WorldDataManager;

import app.cache.CacheListener;

public final class WorldDataRepo implements CacheListener {
    public final WorldDataManager dataManager;
    public final Handler handler;

    public WorldDataRepo(WorldDataManager dataManager, Handler handler) {
        this.dataManager = dataManager;
        this.handler = handler;
    }
}
