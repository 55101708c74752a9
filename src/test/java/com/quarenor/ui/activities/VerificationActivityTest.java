package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.file.FileStorage;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.dialog.SelectPhotoOriginDialog;
import com.quarenor.ui.dialog.VerificationSubmittedDialog;
import com.quarenor.ui.helper.LaunchHelper;
import com.quarenor.ui.RequestorServer;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;


/**
 * Host D's verification: the deep link to verify opens the screen for a not yet verified user;
 * its upload button starts the verification photo, asking where the photo comes from. A photo
 * taken with the camera is uploaded (the server's Photo.upload answer is given here), and the
 * upload-successful dialog lists the services left to verify with.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    private ActivityController<VerificationActivity> screen;
    private OkHttpClient client;
    private User appUser;

    /** Answers the batch that uploads a photo; other calls go on (unanswered here). */
    private final Interceptor server = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            if (!RequestorServer.calls(chain).contains("\"Photo.upload\"")) {
                return chain.proceed(chain.request());
            }
            return RequestorServer.answer(chain,
                    "[{\"result\":{\"success\":true,\"photo\":{\"id\":\"p1\",\"type\":\"profile\"}}}]");
        }
    };

    @After
    public void closeScreen() {
        // the screen would outlive the test, subscribed to the buses; the requestor (and its client) outlive it too
        screen.pause().stop().destroy();
        client.interceptors().remove(server);
        StateMachine.get(State.class).setUser(appUser);
    }

    @Test
    public void verifyDeepLinkAsksForTheVerificationPhotoAndListsTheServicesLeftOnceUploaded() throws Exception {
        State state = StateMachine.get(State.class);
        appUser = state.getCurrentUser();
        state.setUser(new Gson().fromJson("{\"userid\":\"7\",\"firstName\":\"Ann\",\"photos\":{\"photosProfile\":[],\"photosPublic\":[],"
                + "\"photosPrivate\":[]},\"verified\":{\"services\":{\"facebook\":false,\"twoo\":true}}}", User.class));
        client = RequestorServer.client();
        client.interceptors().add(server);

        Intent verify = LaunchHelper.getIntentForURI(RuntimeEnvironment.getApplication(), "quarenor://me?uploadverified=1");
        screen = Robolectric.buildActivity(VerificationActivity.class, verify).setup();
        VerificationActivity activity = screen.get();

        assertEquals(android.text.Html.fromHtml(Sentence.get(R.string.verified_yougoingtoverify)).toString(),
                ((TextView) activity.findViewById(R.id.mode_title)).getText().toString());

        activity.findViewById(R.id.upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SelectPhotoOriginDialog origin = (SelectPhotoOriginDialog) find(activity, SelectPhotoOriginDialog.class);
        assertNotNull(origin);

        // the camera (first origin) takes the photo into the upload's capture file
        GridView origins = origin.getDialog().findViewById(R.id.photooriginselector_grid);
        origins.performItemClick(origins.getAdapter().getView(0, null, origins), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(FileStorage.getFile(activity, "capture.jpg"))) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        DialogFragment submitted = null;
        for (int i = 0; i < 300 && submitted == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            submitted = (DialogFragment) find(activity, VerificationSubmittedDialog.class);
        }
        assertNotNull(submitted);
        ListView services = submitted.getDialog().findViewById(R.id.list);
        assertEquals(2, services.getAdapter().getCount());
    }

    private static Fragment find(VerificationActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }
}
