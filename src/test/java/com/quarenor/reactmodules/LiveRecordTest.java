package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.user.account.AccountInfo;
import com.app.user.personal.activity.LiveRecordActivity;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.context.AppState;
import app.user.session.LiveApi;

/** A user's replays: the SDK's openAct (a letter's replay card, LetterChatAdapter) opens LiveRecordActivity on that user's replays. */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordTest {
    private ActivityController<LiveRecordActivity> screen;

    @After
    public void unhook() {
        if (screen != null) screen.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void openActShowsTheTitledReplayListOfTheGivenUser() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        AccountInfo sender = new AccountInfo();
        sender.uid = "9";
        sender.nickname = "Ann";
        AppState.getInstance().openAct(main, sender);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(LiveRecordActivity.class.getName(), intent.getComponent().getClassName());

        sent.clear();
        screen = Robolectric.buildActivity(LiveRecordActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.replay), ((TextView) screen.get().findViewById(R.id.shine_act_custom_title_tv)).getText().toString());
        boolean asked = false; // its list fragment asks for the user's replays
        for (HttpMsg msg : sent) {
            asked |= msg instanceof LiveApi.ReplayVideosRequest && "9".equals(((LiveApi.ReplayVideosRequest) msg).getGetTextParam().get("userid"));
        }
        assertTrue(asked);
    }
}
