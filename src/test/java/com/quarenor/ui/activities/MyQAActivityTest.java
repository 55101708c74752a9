package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarenor.R;
import com.quarenor.model.data.Question;
import com.quarenor.ui.RequestorServer;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.LaunchHelper;
import com.quarenor.ui.qa.MyQuestionListFragment;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host D's Q&A: the app's deep link to the own Q&A opens the screen with the user's question list,
 * which waits for the host's API (no server here). Editing a question shows its steps one after
 * the other; the last one's submit sends the picked answer (qa.answerQuestion, answered here).
 */
@RunWith(RobolectricTestRunner.class)
public class MyQAActivityTest {

    @Test
    public void qaDeepLinkOpensTheOwnQuestionList() {
        Intent qa = LaunchHelper.getIntentForURI(RuntimeEnvironment.getApplication(), "quarenor://me/qa");
        assertEquals(MyQAActivity.class.getName(), qa.getComponent().getClassName());

        MyQAActivity activity = Robolectric.buildActivity(MyQAActivity.class, qa).setup().get();

        MyQuestionListFragment list = (MyQuestionListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.myqa_questionlist);
        assertTrue(list.isVisible());
        assertEquals(MultiStateView.ContentState.LOADING,
                ((MultiStateView) list.getView().findViewById(R.id.state_view)).getState());
    }

    @Test
    public void editingAQuestionKeepsItsStepsWhenTheScreenIsRecreated() {
        Question question = new Gson().fromJson("{\"questionId\":5,\"question\":\"Cats or dogs?\","
                + "\"answers\":{\"1\":\"Cats\",\"2\":\"Dogs\"}}", Question.class);
        ActivityController<EditQuestionActivity> screen = Robolectric.buildActivity(EditQuestionActivity.class,
                IntentHelper.getIntentMyProfileEditQuestion(RuntimeEnvironment.getApplication(), question, true)).setup();
        try {
            ((ViewGroup) screen.get().findViewById(R.id.yourpossibleanswers_list)).findViewById(2).performClick();

            screen.recreate(); // a rotation
            EditQuestionActivity edit = screen.get();
            assertEquals("Cats or dogs?", ((TextView) edit.findViewById(R.id.question)).getText().toString());
            assertTrue(edit.findViewById(R.id.theirpossibleanswers_list).isShown());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void editingAQuestionGoesStepByStepAndSendsThePickedAnswer() throws Exception {
        Question question = new Gson().fromJson("{\"questionId\":5,\"question\":\"Cats or dogs?\","
                + "\"answers\":{\"1\":\"Cats\",\"2\":\"Dogs\"}}", Question.class);
        List<String> sent = new CopyOnWriteArrayList<>();
        Interceptor server = chain -> {
            if (!RequestorServer.calls(chain).contains("\"qa.answerQuestion\"")) return chain.proceed(chain.request());
            sent.add(RequestorServer.calls(chain));
            return RequestorServer.answer(chain, "[{\"result\":{\"success\":true}}]");
        };
        OkHttpClient client = RequestorServer.client();
        client.interceptors().add(server);
        ActivityController<EditQuestionActivity> screen = Robolectric.buildActivity(EditQuestionActivity.class,
                IntentHelper.getIntentMyProfileEditQuestion(RuntimeEnvironment.getApplication(), question, true)).setup();
        try {
            EditQuestionActivity edit = screen.get();
            View submit = edit.findViewById(R.id.sumbit);
            assertFalse(submit.isShown());

            // step 1: the own answer; step 2: any answer is fine, which skips the importance
            ((ViewGroup) edit.findViewById(R.id.yourpossibleanswers_list)).findViewById(2).performClick();
            edit.findViewById(R.id.theirpossibleanswers_list).findViewById(0).performClick();
            assertTrue(submit.isShown());

            submit.performClick();
            for (int i = 0; i < 300 && !edit.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(sent.toString(), sent.toString().contains("\"answer\":2"));
        } finally {
            screen.pause().stop().destroy();
            client.interceptors().remove(server);
        }
    }
}
