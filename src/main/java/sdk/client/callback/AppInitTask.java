package sdk.client.callback;

import android.content.Context;

import com.app.livesdk.CalvaTraClient;

/**
 * CalvaTraClient.initSdk's start-up task: the live config, and for a logged-in user the user
 * settings and the sticker preload.
 */
public class AppInitTask implements Runnable {

    private final CalvaTraClient client;
    private final Context context;

    public AppInitTask(CalvaTraClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void run() {
        client.initLiveConfig();
        if (client.isUserLogin()) {
            client.queryUserSetting();
            client.stickerPreLoad();
        }
    }
}
