package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.livesdk.R;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.app.user.login.view.activity.UserAppealActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.user.session.LiveApi;

/** Appeal as the host opens it: CalvaTraModule.onAppealDecisionPress -> LinkliveSDK.startUserAppealActivity. */
@RunWith(RobolectricTestRunner.class)
public class CalvaTraAppealTest {

    @Test
    public void appealFromReactIsSubmittedAndItsAnswerClosesTheScreen() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(CalvaTraModule.class);

        module.onAppealDecisionPress("u42", 1, "spam", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(UserAppealActivity.class.getName(), opened.getComponent().getClassName());

        Activity appeal = Robolectric.buildActivity(UserAppealActivity.class, opened).setup().get();
        ((EditText) appeal.findViewById(R.id.edit_user_appeal_dis)).setText("not spam");
        ((EditText) appeal.findViewById(R.id.edit_email_account_input)).setText("me@example.com");
        appeal.findViewById(R.id.appeal_ok_button).performClick();

        LiveApi.AppealRequest request = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof LiveApi.AppealRequest) request = (LiveApi.AppealRequest) msg;
        }
        assertEquals("u42", request.userId);
        assertEquals("me@example.com", request.email);
        assertEquals("spam", request.lookText);
        // The SDK's own parser reads the server's answer; the screen returns the appeal id.
        assertEquals(1, request.onRawResultContent("{\"status\":200,\"data\":{\"appealid\":\"a7\"}}"));
        request.mCb.onResult(1, request.mResultObj);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(appeal.isFinishing());
        assertEquals("a7", shadowOf(appeal).getResultIntent().getStringExtra(UserAppealActivity.EXTRA_APPEAL_ID));
    }

    @Test
    public void typingInTheMiddleOfAFullTextKeepsTheFourHundredLimit() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.onAppealDecisionPress("u42", 1, "spam", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        Activity appeal = Robolectric.buildActivity(UserAppealActivity.class, opened).setup().get();

        EditText dispute = appeal.findViewById(R.id.edit_user_appeal_dis);
        StringBuilder text = new StringBuilder();
        while (text.length() < 400) text.append("a");
        dispute.setText(text);
        dispute.setSelection(100);
        dispute.getText().insert(100, "b"); // typed in the middle of the full text
        assertEquals(400, dispute.getText().length());
        HttpManager.getInstance().addFilter(null);
    }
}
