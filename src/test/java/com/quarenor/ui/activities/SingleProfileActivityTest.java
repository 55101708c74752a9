package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.RequestorServer;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.profile.OtherUserProfileFragment;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Host D's profile of someone else: the screen asks for the user its extra names (User.getprofile,
 * answered here); the answer fills the title and the profile's details.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleProfileActivityTest {

    @Test
    public void someonesProfileAnswerFillsTheDetails() throws Exception {
        // the logged-in user (the profile shows the distance from them)
        User appUser = StateMachine.get(State.class).getCurrentUser();
        StateMachine.get(State.class).setUser(new Gson().fromJson("{\"userid\":\"7\",\"location\":{\"name\":\"Gent\"}}", User.class));
        // the screen asks before it listens (it registers on resume): the answer waits for it
        CountDownLatch listening = new CountDownLatch(1);
        Interceptor server = chain -> {
            if (!RequestorServer.calls(chain).contains("\"User.getprofile\"")) return chain.proceed(chain.request());
            try {
                listening.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return RequestorServer.answer(chain, "[{\"result\":{\"userid\":\"42\",\"firstName\":\"Bo\",\"birthdate\":\"1990-01-01\","
                    + "\"gender\":\"male\",\"rules\":{},\"location\":{\"name\":\"Gent\"},\"photos\":{\"photosProfile\":[],\"photosPublic\":[],"
                    + "\"photosPrivate\":[]},\"profileDetails\":{\"details\":[]},\"details\":{\"matchscore\":{\"score\":80},\"relation\":[]}}}]");
        };
        OkHttpClient client = RequestorServer.client();
        client.interceptors().add(server);
        ActivityController<SingleProfileActivity> screen = Robolectric.buildActivity(SingleProfileActivity.class,
                IntentHelper.getIntentShowProfile(RuntimeEnvironment.getApplication(), "42")).setup();
        listening.countDown();
        try {
            assertTrue(MyProfileActivityTest.awaitDetails(screen.get()) instanceof OtherUserProfileFragment);
            assertTrue(screen.get().getSupportActionBar().getTitle().toString().startsWith("Bo, "));
        } finally {
            screen.pause().stop().destroy();
            client.interceptors().remove(server);
            StateMachine.get(State.class).setUser(appUser);
        }
    }

    @Test
    public void aLikeThatFailedCanBeSentAgain() throws Exception {
        User appUser = StateMachine.get(State.class).getCurrentUser();
        StateMachine.get(State.class).setUser(new Gson().fromJson("{\"userid\":\"7\",\"location\":{\"name\":\"Gent\"}}", User.class));
        CountDownLatch listening = new CountDownLatch(1);
        AtomicInteger votes = new AtomicInteger();
        Interceptor server = chain -> {
            String calls = RequestorServer.calls(chain);
            if (calls.contains("\"User.vote\"")) {
                votes.incrementAndGet();
                return RequestorServer.answer(chain, "[{\"error\":{\"code\":1,\"response\":\"no\"}},{\"result\":{}}]");
            }
            if (!calls.contains("\"User.getprofile\"")) return chain.proceed(chain.request());
            try {
                listening.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return RequestorServer.answer(chain, "[{\"result\":{\"userid\":\"42\",\"firstName\":\"Bo\",\"birthdate\":\"1990-01-01\","
                    + "\"gender\":\"male\",\"rules\":{},\"location\":{\"name\":\"Gent\"},\"photos\":{\"photosProfile\":[],\"photosPublic\":[],"
                    + "\"photosPrivate\":[]},\"profileDetails\":{\"details\":[]},\"details\":{\"matchscore\":{\"score\":80},\"relation\":[]}}}]");
        };
        OkHttpClient client = RequestorServer.client();
        client.interceptors().add(server);
        ActivityController<SingleProfileActivity> screen = Robolectric.buildActivity(SingleProfileActivity.class,
                IntentHelper.getIntentShowProfile(RuntimeEnvironment.getApplication(), "42")).setup();
        listening.countDown();
        try {
            MyProfileActivityTest.awaitDetails(screen.get());
            View like = screen.get().findViewById(R.id.profile_option_bar).findViewById(R.id.like_photo); // the bar's like button
            like.performClick();
            // the server turns the like down: the screen says so
            for (int i = 0; i < 300 && !Sentence.get(R.string.error_general).equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(Sentence.get(R.string.error_general), ShadowToast.getTextOfLatestToast());
            assertEquals(1, votes.get());

            like.performClick();
            for (int i = 0; i < 300 && votes.get() < 2; i++) {
                Thread.sleep(20);
            }
            assertEquals("the second like was not sent", 2, votes.get());
            // its answer is handled before the screen closes
            for (int i = 0; i < 300 && ShadowToast.shownToastCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            screen.pause().stop().destroy();
            client.interceptors().remove(server);
            StateMachine.get(State.class).setUser(appUser);
        }
    }
}
