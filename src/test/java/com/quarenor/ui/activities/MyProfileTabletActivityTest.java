package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.SwitchBrowseAnonState;
import com.quarenor.system.api.Api;
import com.quarenor.system.api.executor.YourProfileExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host A's tablet profile: the screen asks for the own profile; the answer fills its header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class MyProfileTabletActivityTest {

    private Settings appSettings;
    private User appUser;
    private ActivityController<MyProfileTabletActivity_> screen;
    private final List<ActionEvent> actions = new ArrayList<>();

    public void onEvent(ActionEvent event) {
        actions.add(event);
    }

    @Before
    public void keepState() {
        appSettings = StateMachine.get(State.class).getUserSettings();
        appUser = StateMachine.get(State.class).getCurrentUser();
    }

    @After
    public void restoreState() {
        // the screen would outlive the test, subscribed to the buses
        screen.pause().stop().destroy();
        Bus.COMPONENT.unregister(this);
        StateMachine.get(State.class).setSettings(appSettings);
        StateMachine.get(State.class).setUser(appUser);
    }

    @Test
    public void ownProfileAnswerFillsTheHeader() throws Exception {
        // the configuration: the menu's boost item names the popularity, the header the filter's gender
        StateMachine.get(State.class).setSettings(new Gson().fromJson("{\"boost\":{\"translations\":{\"25\":\"Low\",\"100\":\"Top\"}},"
                + "\"genderSettingsFilter\":{\"0\":\"women\"}}", Settings.class));
        screen = Robolectric.buildActivity(MyProfileTabletActivity_.class,
                MyProfileTabletActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        MyProfileTabletActivity profile = screen.get();

        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!(request.getParcelableExtra("com.quarenor.extra.SERVER_REQUEST_TYPE") instanceof YourProfileExecutor)) {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // the server's answer to User.self / User.getEditProfile, run through the request's executor
        final User ann = new Gson().fromJson("{\"userid\":\"42\",\"firstName\":\"Ann\",\"birthdate\":\"1990-01-01\",\"gender\":\"female\","
                + "\"job\":{},\"location\":{\"name\":\"Gent\"},\"photos\":{\"photosProfile\":[],\"photosPublic\":[],\"photosPrivate\":[]},\"profileDetails\":{}}", User.class);
        Api server = new Api(RuntimeEnvironment.getApplication(), null) {
            @Override
            public Map<String, Object> executeMultipleAuthorized(List<ApiRequest> requests) {
                Map<String, Object> answers = new HashMap<>();
                answers.put("User.self", ann);
                answers.put("User.getEditProfile", new ArrayList<>());
                return answers;
            }
        };
        Bundle answer = new YourProfileExecutor().execute(server, RuntimeEnvironment.getApplication());
        Bus.COMM.post(new CommFinishedEvent(request.getIntExtra("com.quarenor.extra.SERVER_REQUEST_ID", 0), answer));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ann", ((TextView) profile.findViewById(R.id.profile_header_name)).getText().toString());
    }

    @Test
    public void mainMenuAnonymousToggleRequestsTheSwitch() {
        StateMachine.get(State.class).setSettings(new Gson().fromJson("{\"boost\":{\"translations\":{\"25\":\"Low\"}}}", Settings.class));
        screen = Robolectric.buildActivity(MyProfileTabletActivity_.class,
                MyProfileTabletActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        // no API server here: the screen's action layer is taken off the bus, the test takes the request
        ((ActionFragment) screen.get().getSupportFragmentManager().findFragmentByTag("actionTag")).unRegisterFromEventBus();
        unregisterActionLayersLeftByEarlierTests(); // they would send the request and toast its error later
        Bus.COMPONENT.register(this, ActionEvent.class);

        screen.get().findViewById(R.id.menu_item_anon).performClick();

        assertEquals(1, actions.size());
        assertEquals(ActionEvent.Modifier.REQUEST_ACTION, actions.get(0).modifier);
        assertTrue(((SwitchBrowseAnonState) actions.get(0).requestedAction).isOnoff());
    }

    /** Takes the action layers (ActionFragment) of the screens earlier tests left off the bus. */
    static void unregisterActionLayersLeftByEarlierTests() {
        try {
            Field field = Bus.class.getDeclaredField("mSubscriptions");
            field.setAccessible(true);
            List<Object> layers = new ArrayList<>();
            for (Object subscription : new ArrayList<>((List<?>) field.get(Bus.COMPONENT))) {
                Field subscriber = subscription.getClass().getDeclaredField("subscriber");
                subscriber.setAccessible(true);
                if (subscriber.get(subscription) instanceof ActionFragment) layers.add(subscriber.get(subscription));
            }
            for (Object layer : layers) ((ActionFragment) layer).unRegisterFromEventBus();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
