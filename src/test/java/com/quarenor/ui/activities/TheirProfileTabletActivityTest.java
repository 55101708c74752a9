package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.Counters;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Api;
import com.quarenor.system.api.executor.LoadUserExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.util.DatabaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;

/**
 * Host A's tablet screens for another user: the single profile loads the user its extra names; the
 * answer fills the header (name, where they live). Browsing steps through the stored favourites with its next arrow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class TheirProfileTabletActivityTest {

    private Settings appSettings;
    private Counters appCounters;
    private ActivityController<?> screen;

    @Before
    public void keepState() {
        appSettings = StateMachine.get(State.class).getUserSettings();
        appCounters = StateMachine.get(State.class).getUserCounters();
        StateMachine.get(State.class).setSettings(new Gson().fromJson("{\"boost\":{\"translations\":{\"25\":\"Low\",\"100\":\"Top\"}},"
                + "\"genderSettingsFilter\":{\"0\":\"women\"}}", Settings.class));
    }

    @After
    public void restoreState() {
        // the screen would outlive the test, subscribed to the buses, with its loaders and sidebar fragments
        screen.pause().stop().destroy();
        StateMachine.get(State.class).setSettings(appSettings);
        StateMachine.get(State.class).setCounters(appCounters);
    }

    @Test
    public void singleProfileShowsTheLoadedUser() throws Exception {
        screen = Robolectric.buildActivity(SingleProfileTabletActivity_.class, SingleProfileTabletActivity_.intent(RuntimeEnvironment.getApplication())
                .extra(SingleProfileTabletActivity.EXTRA_PROFILE_ID, "42").get()).setup();
        SingleProfileTabletActivity profile = (SingleProfileTabletActivity) screen.get();

        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!(request.getParcelableExtra("com.quarenor.extra.SERVER_REQUEST_TYPE") instanceof LoadUserExecutor)) {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // the server's answer to User.getprofile, run through the request's executor
        final User ann = new Gson().fromJson("{\"userid\":\"42\",\"firstName\":\"Ann\",\"birthdate\":\"1990-01-01\",\"gender\":\"female\","
                + "\"job\":{},\"location\":{\"name\":\"Gent\"},\"photos\":{\"photosProfile\":[],\"photosPublic\":[],\"photosPrivate\":[]},\"profileDetails\":{\"details\":[]},\"details\":{\"matchscore\":{\"score\":80},\"relation\":[],\"avgresponsetime\":\"1h\"}}", User.class);
        Api server = new Api(RuntimeEnvironment.getApplication(), null) {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T executeSingleAuthorized(String method, Map<String, ?> params, Type type) {
                return "User.getprofile".equals(method) && "42".equals(params.get("userid")) ? (T) ann : null;
            }
        };
        Bundle answer = ((LoadUserExecutor) request.getParcelableExtra("com.quarenor.extra.SERVER_REQUEST_TYPE"))
                .execute(server, RuntimeEnvironment.getApplication());
        Bus.COMM.post(new CommFinishedEvent(request.getIntExtra("com.quarenor.extra.SERVER_REQUEST_ID", 0), answer));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ann", ((TextView) profile.findViewById(R.id.profile_header_name)).getText().toString());
        // "lives in {{location}}": the template carries the place it is given
        String location = ((TextView) profile.findViewById(R.id.profile_header_location)).getText().toString();
        assertTrue(location, location.contains("Gent"));
    }

    @Test
    public void browsingStepsToTheNextFavourite() throws Exception {
        StateMachine.get(State.class).setCounters(new Counters());
        Gson gson = new Gson();
        DatabaseUtil.fillFavouritesResults(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{\"userid\":\"42\",\"firstName\":\"Ann\",\"job\":{},\"location\":{},\"photos\":{}}", User.class),
                gson.fromJson("{\"userid\":\"43\",\"firstName\":\"Bo\",\"job\":{},\"location\":{},\"photos\":{}}", User.class)), true);
        screen = Robolectric.buildActivity(BrowsingTabletActivity_.class, BrowsingTabletActivity_.intent(RuntimeEnvironment.getApplication())
                .extra(BrowsingTabletActivity.EXTRA_MODE, "FAVORITES").get()).setup();
        BrowsingTabletActivity browsing = (BrowsingTabletActivity) screen.get();
        // the favourites cursor loads in the background; its first row's user is then requested
        Intent request = null;
        for (int i = 0; i < 200 && !(request != null && request.getParcelableExtra("com.quarenor.extra.SERVER_REQUEST_TYPE") instanceof LoadUserExecutor); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (request == null) Thread.sleep(20);
        }
        assertEquals(View.INVISIBLE, browsing.findViewById(R.id.their_profile_previous).getVisibility());

        browsing.findViewById(R.id.their_profile_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, browsing.findViewById(R.id.their_profile_previous).getVisibility());
    }
}
