package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.linearlistview.LinearListView;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.RequestorServer;
import com.quarenor.ui.dialog.ChangeSpotlightPhotoDialog;
import com.quarenor.ui.helper.IntentHelper;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Host D's boost / spotlight: the boost screen (the menu's boost item) shows the boost product's
 * price from the user settings and its features; the spotlight feature, once confirmed, asks for a spotlight.
 * A boost (boost.add answered here) offers to put one of the user's photos in the spotlight.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostProfileActivityTest {

    public final List<ActionEvent> requests = new ArrayList<>();
    private Settings appSettings;

    @Before
    public void keepSettings() {
        appSettings = StateMachine.get(State.class).getUserSettings();
    }

    @After
    public void restoreSettings() {
        StateMachine.get(State.class).setSettings(appSettings);
    }

    public void onEventMainThread(ActionEvent event) {
        requests.add(event);
    }

    @Test
    public void boostScreenShowsItsPriceAndAConfirmedSpotlightIsRequested() {
        StateMachine.get(State.class).setSettings(new Gson().fromJson("{\"products\":[{\"id\":25,\"name\":\"boost\",\"credits\":12},"
                + "{\"id\":2,\"name\":\"spotlight\",\"credits\":5}],\"boost\":{\"translations\":{\"25\":\"Low\",\"100\":\"Top\"}}}",
                Settings.class));
        BoostProfileActivity boost = Robolectric.buildActivity(BoostProfileActivity.class,
                IntentHelper.getIntentBoostProfile(RuntimeEnvironment.getApplication())).setup().get();

        assertEquals(Sentence.from(R.string.cost_boost).put("credits", 12).format(),
                ((TextView) boost.findViewById(R.id.boost_profile_cost)).getText().toString());
        LinearListView features = boost.findViewById(R.id.boost_profile_feature_list_view);
        assertEquals(3, features.getAdapter().getCount());

        features.getOnItemClickListener().onItemClick(features, null, 0, 0);
        boost.getSupportFragmentManager().executePendingTransactions();
        AlertDialog confirm = null;
        for (Fragment f : boost.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) confirm = (AlertDialog) ((DialogFragment) f).getDialog();
        }
        Bus.COMPONENT.register(this, ActionEvent.class);
        try {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            Bus.COMPONENT.unregister(this);
        }
        boolean asked = false;
        for (ActionEvent request : requests) {
            asked |= request.modifier == ActionEvent.Modifier.REQUEST_ACTION && request.requestedAction instanceof Spotlight;
        }
        assertTrue(asked);
    }

    @Test
    public void boostOffersTheProfilePhotosForTheSpotlight() throws Exception {
        String settings = "{\"products\":[{\"id\":25,\"name\":\"boost\",\"credits\":12}],"
                + "\"boost\":{\"translations\":{\"25\":\"Low\",\"100\":\"Top\"}}}";
        StateMachine.get(State.class).setSettings(new Gson().fromJson(settings, Settings.class));
        User appUser = StateMachine.get(State.class).getCurrentUser();
        StateMachine.get(State.class).setUser(new Gson().fromJson("{\"userid\":\"7\",\"photos\":{\"photosProfile\":[{\"id\":\"p1\"}],"
                + "\"photosPublic\":[],\"photosPrivate\":[]}}", User.class));
        Interceptor server = chain -> {
            String calls = RequestorServer.calls(chain);
            if (calls.contains("\"boost.add\"")) return RequestorServer.answer(chain, "[{\"result\":{\"success\":true,\"itemid\":3}}]");
            if (calls.contains("\"Settings.get\"")) return RequestorServer.answer(chain, "[{\"result\":" + settings + "}]");
            return chain.proceed(chain.request());
        };
        OkHttpClient client = RequestorServer.client();
        client.interceptors().add(server);
        // screens left by earlier tests would boost too, and the last dialog shown closes the one before
        MyProfileTabletActivityTest.unregisterActionLayersLeftByEarlierTests();
        ActivityController<BoostProfileActivity> screen = Robolectric.buildActivity(BoostProfileActivity.class,
                IntentHelper.getIntentBoostProfile(RuntimeEnvironment.getApplication())).setup();
        try {
            screen.get().findViewById(R.id.id_2131558522).performClick();
            ChangeSpotlightPhotoDialog photos = null;
            for (int i = 0; i < 300 && photos == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
                    if (f instanceof ChangeSpotlightPhotoDialog) photos = (ChangeSpotlightPhotoDialog) f;
                }
            }
            GridView grid = photos.getDialog().findViewById(R.id.grid);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, grid.getChildCount());
            assertTrue(grid.getChildAt(0) instanceof ImageView);
        } finally {
            screen.pause().stop().destroy();
            client.interceptors().remove(server);
            StateMachine.get(State.class).setUser(appUser);
        }
    }
}
