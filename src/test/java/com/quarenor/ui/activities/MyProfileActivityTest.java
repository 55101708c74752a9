package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.ui.RequestorServer;
import com.quarenor.ui.base.AbstractProfileActivity;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.dialog.SelectPhotoAlbumDialog;
import com.quarenor.ui.helper.LaunchHelper;
import com.quarenor.ui.profile.MyProfileFragment;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Host D's own profile / photo upload: the "me" deep link opens the own profile; its "add photo"
 * action starts the upload by asking which album the photo goes to. The server's answer (User.self)
 * fills the screen's title and its details.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @Test
    public void addPhotoOnTheOwnProfileAsksForTheAlbum() {
        Intent me = LaunchHelper.getIntentForURI(RuntimeEnvironment.getApplication(), "quarenor://me");
        assertEquals(MyProfileActivity.class.getName(), me.getComponent().getClassName());
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class, me).setup();
        MyProfileActivity profile = screen.get();

        shadowOf(profile).clickMenuItem(R.id.action_addphoto);
        shadowOf(Looper.getMainLooper()).idle();

        boolean asked = false;
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            asked |= f instanceof SelectPhotoAlbumDialog;
        }
        assertTrue(asked);
        // the screen would outlive the test, subscribed to the buses (it rebinds on any uploaded photo)
        screen.pause().stop().destroy();
    }

    @Test
    public void ownProfileAnswerFillsTheDetails() throws Exception {
        User appUser = StateMachine.get(State.class).getCurrentUser();
        Interceptor server = chain -> !RequestorServer.calls(chain).contains("\"User.self\"") ? chain.proceed(chain.request())
                : RequestorServer.answer(chain, "[{\"result\":{\"userid\":\"7\",\"firstName\":\"Ann\",\"birthdate\":\"1990-01-01\","
                        + "\"gender\":\"female\",\"location\":{\"name\":\"Gent\"},\"photos\":{\"photosProfile\":[],\"photosPublic\":[],"
                        + "\"photosPrivate\":[]},\"profileDetails\":{},\"verified\":{\"services\":{}}}},{\"result\":[{\"id\":\"1\",\"details\":{}}]}]");
        OkHttpClient client = RequestorServer.client();
        client.interceptors().add(server);
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class,
                LaunchHelper.getIntentForURI(RuntimeEnvironment.getApplication(), "quarenor://me")).setup();
        try {
            assertTrue(awaitDetails(screen.get()) instanceof MyProfileFragment);
            assertTrue(screen.get().getSupportActionBar().getTitle().toString().startsWith("Ann, "));
        } finally {
            screen.pause().stop().destroy();
            client.interceptors().remove(server);
            StateMachine.get(State.class).setUser(appUser);
        }
    }

    /** Waits until the profile screen's details (its profile_list fragment) show the answered user. */
    static Fragment awaitDetails(AbstractProfileActivity screen) throws InterruptedException {
        Fragment details = screen.getSupportFragmentManager().findFragmentById(R.id.profile_list);
        MultiStateView state = (MultiStateView) details.getView(); // the <fragment> tag gives its root the tag's id
        for (int i = 0; i < 300 && state.getState() != MultiStateView.ContentState.CONTENT; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(MultiStateView.ContentState.CONTENT, state.getState());
        return details;
    }
}
