package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.Game;
import com.quarenor.system.api.Api;
import com.quarenor.system.api.executor.GetGameExecutor;
import com.quarenor.system.event.Bus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Host A's game screen: it asks for a game; a hot-or-not answer shows its user in the game frame.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTabletActivityTest {

    private ActivityController<GameTabletActivity_> screen;

    @After
    public void closeScreen() {
        // the screen would outlive the test, subscribed to the buses
        screen.pause().stop().destroy();
    }

    @Test
    public void hotOrNotGameShowsItsUser() throws Exception {
        screen = Robolectric.buildActivity(GameTabletActivity_.class,
                GameTabletActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();

        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!(request.getParcelableExtra("com.quarenor.extra.SERVER_REQUEST_TYPE") instanceof GetGameExecutor)) {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // the server's answer to game.getGame, run through the request's executor
        final Game game = new Gson().fromJson("{\"gameid\":\"9\",\"ishotornot\":true,\"userone\":{\"userid\":\"42\",\"firstName\":\"Ann\","
                + "\"birthdate\":\"1990-01-01\",\"gender\":\"female\",\"job\":{},\"location\":{\"name\":\"Gent\"},"
                + "\"photos\":{\"photosProfile\":[],\"photosPublic\":[],\"photosPrivate\":[]},\"profileDetails\":{\"details\":[]},"
                + "\"details\":{\"matchscore\":{\"score\":80},\"relation\":[],\"avgresponsetime\":\"1h\"}}}", Game.class);
        Api server = new Api(RuntimeEnvironment.getApplication(), null) {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T executeSingleAuthorized(String method, Map<String, ?> params, Type type) {
                return "game.getGame".equals(method) ? (T) game : null;
            }
        };
        Bundle answer = ((GetGameExecutor) request.getParcelableExtra("com.quarenor.extra.SERVER_REQUEST_TYPE"))
                .execute(server, RuntimeEnvironment.getApplication());
        Bus.COMM.post(new CommFinishedEvent(request.getIntExtra("com.quarenor.extra.SERVER_REQUEST_ID", 0), answer));
        shadowOf(Looper.getMainLooper()).idle();

        TextView name = screen.get().findViewById(R.id.gameframe).findViewById(R.id.hon_tablet_text).findViewById(R.id.profile_header_name);
        assertEquals("Ann", name.getText().toString());
    }
}
