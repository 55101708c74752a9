package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.notification.ActivityAct;
import com.app.user.AnchorAct;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.quarenor.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.group.request.AddToBlacklistRequest;
import app.user.session.LiveApi;
import app.video.topic.CustomUrlPostRequest;

/**
 * The anchor page's actions (reached as in AnchorPageTest): report a user (the menu's report row -> a reason -> the
 * SDK's report request on that user), block a user (the menu's block row -> the block dialog's confirm -> the
 * blacklist request; done, the page closes) and share (the share icon -> the host's ShareActivity, the host flavour's custom share).
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorActionsTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>(); // also added to from HandlerPool threads

    @Test
    public void anchorMenuReportSendsTheChosenReason() {
        AnchorAct anchor = openAnchorPage(0);
        anchor.findViewById(R.id.img_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_anchor_chose_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout reasons = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.content_layout);
        TextView reason = (TextView) reasons.getChildAt(0);
        reason.performClick();

        CustomUrlPostRequest report = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof CustomUrlPostRequest && msg.getBaseUrl().endsWith("/feedback/send")) report = (CustomUrlPostRequest) msg;
        }
        assertEquals("8", report.params.get("uid"));
        assertEquals("42", report.params.get("tuid"));
        assertEquals(reason.getText().toString(), report.params.get("content"));
    }

    @Test
    public void anchorMenuBlockAsksToBlockAndLeavesThePage() {
        AnchorAct anchor = openAnchorPage(0);
        anchor.findViewById(R.id.img_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_anchor_chose_block).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog blockade = ShadowDialog.getLatestDialog();
        assertEquals(anchor.getString(R.string.blockade_desc), ((TextView) blockade.findViewById(R.id.blockade_desc)).getText().toString());
        blockade.findViewById(R.id.blockade_positive).performClick();

        AddToBlacklistRequest block = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof AddToBlacklistRequest) block = (AddToBlacklistRequest) msg;
        }
        assertEquals("8", block.blackUid);
        String reply = "{\"status\":200,\"data\":{\"status\":1}}";
        block.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, blockade.isShowing());
        assertEquals(true, anchor.isFinishing());
    }

    @Test
    public void anchorShareIconOpensTheHostsShareScreen() {
        AnchorAct anchor = openAnchorPage(0);
        anchor.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(anchor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Cy", share.getStringExtra("streamerName"));
        assertEquals("https://s.example/8", share.getStringExtra("url"));
    }

    /** A followed user's menu (relation 50001, as the letters' store keeps a follow) offers his live push. */
    @Test
    public void followedAnchorsMenuOffersTheLivePush() {
        AnchorAct anchor = openAnchorPage(50001);
        anchor.findViewById(R.id.img_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.id_anchor_push).getVisibility());
        assertEquals(anchor.getString(R.string.close_live_push_swith),
                ((TextView) menu.findViewById(R.id.id_anchor_push_text)).getText().toString());
    }

    private AnchorAct openAnchorPage(int relation) {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openBoZhuPage("8");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        AnchorAct anchor = Robolectric.buildActivity(AnchorAct.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof LiveApi.ProfileRequest) {
                String reply = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"8\",\"nickname\":\"Cy\",\"level\":4,\"share_url\":\"https://s.example/8\",\"is_relation\":" + relation + "},"
                        + "\"count_info\":{\"follower_count\":1,\"following_count\":1}}}";
                msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return anchor;
    }
}
