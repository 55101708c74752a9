package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.game.pk.rendabex.message.RendaBexDissmissLiveContent;
import com.app.live.activity.UpLiveActivity;
import com.app.util.ActivityManagerUtil;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import app.context.AppState;
import app.pk.challenge.ChallengeNoticeRequest;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PK challenge: another host's challenge message reaches RendaBexDissmissLiveControl (registered by
 * LinkliveSDK.initSDK) through the app's message hook, the invite dialog shows the challenger, and
 * accepting it answers the server (/livePk/challengeNotice) with the challenger's ids, and the server's yes
 * opens a new live (UpLiveActivity, source 15).
 */
@RunWith(RobolectricTestRunner.class)
public class PkChallengeTest {

    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    /** Starts the app signed in and hands it another host's challenge as the IM client delivers it. */
    private MainActivity receiveChallenge(int sdkType) throws Exception {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        // The SDK's screens that earlier tests in this JVM opened were never destroyed: none is in front here.
        ActivityManagerUtil.getInstance().getActivities().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class)
                .setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        String challenge = "{\"type\":1,\"msg\":{\"source\":2,\"challenger_uid\":\"9\",\"challenger_vid\":\"v9\","
                + "\"time\":" + System.currentTimeMillis() + ",\"sdk_type\":" + sdkType + ","
                + "\"pk_userinfo\":{\"uid\":\"9\",\"nickname\":\"Rival\",\"face\":\"\",\"anchor_level\":3}}}";
        // The letter dispatcher's hook for messages that are no letter (LetterDispatcher hands them to
        // AppState.getActions().onProcessMessage; the test enters at that hook).
        AppState.getActions().onProcessMessage(Message.obtain("9", Conversation.ConversationType.PRIVATE,
                new RendaBexDissmissLiveContent(challenge.getBytes(StandardCharsets.UTF_8))));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private ChallengeNoticeRequest noticeRequest() {
        for (HttpMsg msg : sent) {
            if (msg instanceof ChallengeNoticeRequest) return (ChallengeNoticeRequest) msg;
        }
        return null;
    }

    private String notice() {
        return noticeRequest().getPostTextParam();
    }

    @Test
    public void challengeShowsTheInviteAndAcceptingAnswersTheServerAndStartsTheLive() throws Exception {
        MainActivity main = receiveChallenge(1);

        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite.isShowing());
        assertEquals("Rival", ((TextView) invite.findViewById(R.id.rendabex_dissmiss_live_nickname)).getText().toString());
        invite.findViewById(R.id.rendabex_dissmiss_live_accepte_button).performClick();

        String notice = notice();
        assertTrue(notice, notice.contains("challenger_uid=9") && notice.contains("challenger_vid=v9") && notice.contains("accept=1"));
        assertFalse(invite.isShowing());

        // The server's yes: exitLive leaves the foreground screen and opens a new live (source 15).
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        ChallengeNoticeRequest request = noticeRequest();
        assertEquals(1, request.onRawResultContent("{\"status\":200,\"data\":{\"accept\":1}}"));
        request.mCb.onResult(1, request.mResultObj);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(UpLiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(15, started.getIntExtra("key_source", 0));
    }

    @Test
    public void decliningTheFirstChallengeOffersThePkSettings() throws Exception {
        receiveChallenge(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.rendabex_dissmiss_live_reject_button).performClick();
        assertTrue(notice(), notice().contains("accept=2"));

        // The server takes the refusal: the first one offers the PK settings (until the prompt is answered).
        ChallengeNoticeRequest request = noticeRequest();
        assertEquals(1, request.onRawResultContent("{\"status\":200,\"data\":{\"accept\":2}}"));
        request.mCb.onResult(1, request.mResultObj);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(tip.getContext().getString(R.string.pk_brironor_dissmiss_live_first_setting_go),
                ((TextView) tip.findViewById(R.id.rendabex_dissmiss_live_first_setting_determine)).getText().toString());
        assertTrue(tip.findViewById(R.id.rendabex_dissmiss_live_first_setting_cancel).hasOnClickListeners());
    }

    @Test
    public void challengeFromAnUnsupportedStreamingSdkIsRejectedWithoutAsking() throws Exception {
        receiveChallenge(2);

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(notice(), notice().contains("accept=2"));
    }

    @Test
    public void aWithdrawnChallengeIsNotRefusedWhenItsMinuteRunsOut() throws Exception {
        receiveChallenge(1);
        Dialog invite = ShadowDialog.getLatestDialog();

        // The rival withdraws the challenge (type 2) before the host answers; it comes the same way.
        String cancel = "{\"type\":2,\"msg\":{\"source\":2,\"challenger_uid\":\"9\",\"challenger_vid\":\"v9\","
                + "\"time\":" + System.currentTimeMillis() + ",\"sdk_type\":1}}";
        AppState.getActions().onProcessMessage(Message.obtain("9", Conversation.ConversationType.PRIVATE,
                new RendaBexDissmissLiveContent(cancel.getBytes(StandardCharsets.UTF_8))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(invite.isShowing());

        // The invite's 60 s pass: the withdrawn challenge gets no answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull("answer sent for a withdrawn challenge", noticeRequest());
    }
}
