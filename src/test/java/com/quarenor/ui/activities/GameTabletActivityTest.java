package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Api;
import com.quarenor.system.api.executor.GetGameExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.RequestorServer;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Host A's game screen: it asks for a game; the answer shows its users in the game frame, in the
 * fragment of the game's kind.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTabletActivityTest {

    private static final String ANN = "{\"userid\":\"42\",\"firstName\":\"Ann\",\"birthdate\":\"1990-01-01\",\"gender\":\"female\",\"job\":{},"
            + "\"location\":{\"name\":\"Gent\"},\"verified\":{},\"photos\":{\"photosProfile\":[],\"photosPublic\":[],\"photosPrivate\":[]},"
            + "\"profileDetails\":{\"details\":[]},\"details\":{\"matchscore\":{\"score\":80},\"relation\":[],\"avgresponsetime\":\"1h\"}}";

    private ActivityController<GameTabletActivity_> screen;
    private User appUser;

    @Before
    public void keepUser() {
        appUser = StateMachine.get(State.class).getCurrentUser();
    }

    @After
    public void closeScreen() {
        // the screen would outlive the test, subscribed to the buses
        screen.pause().stop().destroy();
        StateMachine.get(State.class).setUser(appUser);
    }

    @Test
    public void hotOrNotGameShowsItsUser() throws Exception {
        answerGame("{\"gameid\":\"9\",\"ishotornot\":true,\"userone\":" + ANN + "}");

        TextView name = screen.get().findViewById(R.id.gameframe).findViewById(R.id.hon_tablet_text).findViewById(R.id.profile_header_name);
        assertEquals("Ann", name.getText().toString());
    }

    @Test
    public void doTheyMatchGameShowsBothUsers() throws Exception {
        // the own user's country is left out of the players' locations
        StateMachine.get(State.class).setUser(new Gson().fromJson("{\"userid\":\"7\",\"location\":{\"name\":\"Gent\"}}", User.class));
        answerGame("{\"gameid\":\"9\",\"isdotheymatch\":true,\"userone\":" + ANN + ",\"usertwo\":" + ANN.replace("Ann", "Bo") + "}");

        TextView one = screen.get().findViewById(R.id.dtm_user_one).findViewById(R.id.custom_game_dtm_username);
        TextView two = screen.get().findViewById(R.id.dtm_user_two).findViewById(R.id.custom_game_dtm_username);
        assertTrue(one.getText().toString(), one.getText().toString().startsWith("Ann, "));
        assertTrue(two.getText().toString(), two.getText().toString().startsWith("Bo, "));
    }

    @Test
    public void pickMeAfterAHotOrNotGameSendsNoVote() throws Exception {
        CountDownLatch voted = new CountDownLatch(1);
        Interceptor server = chain -> {
            if (!RequestorServer.calls(chain).contains("\"game.gameVote\"")) return chain.proceed(chain.request());
            voted.countDown();
            return RequestorServer.answer(chain, "[{\"error\":{\"code\":1,\"response\":\"no\"}}]");
        };
        OkHttpClient client = RequestorServer.client();
        client.interceptors().add(server);
        // the pick-me screen shows the own user
        StateMachine.get(State.class).setUser(new Gson().fromJson(ANN.replace("\"42\"", "\"7\""), User.class));
        try {
            answerGame("{\"gameid\":\"9\",\"ishotornot\":true,\"userone\":" + ANN.replace("\"job\":{}", "\"job\":{},\"rules\":{}") + "}");
            // the game's own follow-up after a vote (every 20th game)
            Bus.COMPONENT.post(new GameEvent(GameEvent.Action.PICK_ME));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("PICK_ME sent a NO vote", voted.await(2, TimeUnit.SECONDS));
        } finally {
            client.interceptors().remove(server);
        }
    }

    /** Starts the screen and answers its game request with the server's game.getGame answer, run through the request's executor. */
    private void answerGame(String json) throws Exception {
        screen = Robolectric.buildActivity(GameTabletActivity_.class, GameTabletActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!(request.getParcelableExtra("com.quarenor.extra.SERVER_REQUEST_TYPE") instanceof GetGameExecutor)) {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        final Game game = new Gson().fromJson(json, Game.class);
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
    }
}
