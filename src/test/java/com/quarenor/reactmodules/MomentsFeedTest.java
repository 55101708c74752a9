package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.dynamic.view.activity.DynamicPublishActivity;
import com.app.follow.activity.MomentDetaileActivity;
import com.app.notification.ActivityAct;
import com.app.util.JsInterface;
import com.app.livesdk.LinkliveSDK;
import com.app.user.AnchorAct;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.feed.api.DynamicListRequest;
import app.feed.api.FeedDetailRequest;
import app.feed.net.FeedAddRequest;

/**
 * Moments: the host's anchor-page entry (CalvaTraLiveInterfaceImpl.launchAnchorAct) -> AnchorAct's moments
 * tab (DynamicChildFragment) asks the feed server for the anchor's moments, shows the answer's moment, and
 * tapping its comment count opens MomentDetaileActivity, which loads that moment's detail. Publish: an H5
 * page's post link (JsInterface.opendynamicrelease) -> DynamicPublishActivity sends the typed moment.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsFeedTest {

    @Test
    public void anchorMomentsTabListsTheServersMomentAndOpensItsDetail() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(main, "8", null, 0, true, -1);
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        AnchorAct anchor = Robolectric.buildActivity(AnchorAct.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DynamicListRequest feed = last(sent, DynamicListRequest.class);
        assertEquals(true, feed.getBaseUrl().endsWith("/feed-app/v1/user/feedlist"));
        assertEquals("8", feed.userId);
        String reply = "{\"status\":200,\"has_more\":0,\"last_id\":\"\",\"data\":[{\"feed_id\":\"f1\",\"type\":1,"
                + "\"like_count\":\"2\",\"comment_count\":\"1\",\"share_count\":0,\"user_id\":\"8\","
                + "\"user\":{\"uid\":\"8\",\"nickname\":\"Cy\"},\"content\":{\"text\":\"hello\"}}]}";
        feed.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = anchor.dynamicFragment.getView().findViewById(R.id.dynamic_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Cy", ((TextView) row.itemView.findViewById(R.id.dynamic_nickname)).getText().toString());

        row.itemView.findViewById(R.id.comment_num).performClick();
        Intent detail = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(MomentDetaileActivity.class.getName(), detail.getComponent().getClassName());
        MomentDetaileActivity moment = Robolectric.buildActivity(MomentDetaileActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FeedDetailRequest detailRequest = last(sent, FeedDetailRequest.class);
        assertEquals("f1", detailRequest.feedId);
        String answer = "{\"status\":200,\"data\":{\"feed_id\":\"f1\",\"type\":1,\"like_count\":\"2\","
                + "\"comment_count\":\"1\",\"share_count\":0,\"user\":{\"uid\":\"8\",\"nickname\":\"Cy\"},"
                + "\"content\":{\"text\":\"hello\"}}}";
        detailRequest.getListener().onResponse(200, new HashMap<>(), answer.length(), answer, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cy", moment.nicknameView.getText().toString());
        assertEquals("hello", moment.topView.contentView.getText().toString());
    }

    @Test
    public void h5PostLinkOpensThePublishScreenWhichSendsTheMoment() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, shadowOf(main.getApplication()).getNextStartedActivity())
                .setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).opendynamicrelease();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(DynamicPublishActivity.class.getName(), opened.getComponent().getClassName());

        DynamicPublishActivity publish = Robolectric.buildActivity(DynamicPublishActivity.class, opened).setup().get();
        publish.contentEditText.setText("first post");
        publish.publishView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FeedAddRequest add = last(sent, FeedAddRequest.class);
        assertEquals(true, add.getPostTextParam().contains("text=first"));
        String reply = "{\"status\":200,\"data\":{\"feed_id\":\"f2\",\"type\":1,\"content\":{\"text\":\"first post\"}}}";
        add.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertEquals(true, publish.isFinishing());
    }

    private static <T> T last(List<HttpMsg> sent, Class<T> type) {
        T found = null;
        for (HttpMsg msg : sent) {
            if (type.isInstance(msg)) found = type.cast(msg);
        }
        return found;
    }
}
