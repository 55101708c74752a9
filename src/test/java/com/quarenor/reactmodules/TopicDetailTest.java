package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.search.activity.SearchActivity;
import com.app.search.view.SearchCommonVideoListView;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.dialog.TopicSubscribeSuccessDialog;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.discovery.net.TopicListRequest;
import app.topic.network.TopicInfoRequest;
import app.user.session.SessionManager;

/** Topics: the search page's topic square (the server's topic list) shows the topic's card; its "more" opens the topic's page. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void searchPagesTopicSquareOpensTheTopicPage() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onSearchPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<SearchActivity> searchController =
                Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity());
        opened.add(searchController);
        SearchActivity search = searchController.setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The data page's requests share one session tag; the topic list answers, the others fail.
        StringBuilder videos = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            videos.append(i > 1 ? "," : "").append("{\"vid\":\"v").append(i).append("\",\"uid\":\"").append(i)
                    .append("\",\"uname\":\"U").append(i).append("\"}");
        }
        String topics = "{\"status\":200,\"data\":{\"rid\":\"r1\",\"top_square\":[{\"topicname\":\"music\",\"topicid\":5,"
                + "\"video_list\":[" + videos + "]}]}}";
        String tag = null;
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof TopicListRequest) {
                tag = ((TopicListRequest) msg).getSessionTag();
                msg.getListener().onResponse(200, new HashMap<>(), topics.length(), topics, 0);
            }
        }
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof SessionManager.BaseSessionHttpMsg && !(msg instanceof TopicListRequest)
                    && tag.equals(((SessionManager.BaseSessionHttpMsg) msg).getSessionTag())) {
                msg.getListener().onError(new java.io.IOException("offline"));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        SearchCommonVideoListView card = find(search.getWindow().getDecorView());
        assertNotNull("the topic card is shown", card);
        assertEquals("#music", card.moduleTv.getText().toString());

        card.findViewById(R.id.more_container).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("extra_topic_id"));
        ActivityController<TopicDetailActivity> topicController = Robolectric.buildActivity(TopicDetailActivity.class, intent);
        opened.add(topicController);
        TopicDetailActivity topic = topicController.setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#music", topic.titleView.getText().toString());
        assertEquals(2, topic.viewPager.getAdapter().getCount());

        // the topic's answer (its info and videos) shows the video; subscribing shows the success dialog
        String topicAnswer = "{\"status\":200,\"data\":{\"topicInfo\":{\"topicid\":\"5\",\"topicname\":\"music\",\"isfollow\":0},\"uinfo\":[],"
                + "\"videos\":[{\"vid\":\"v9\",\"userid\":\"9\",\"uname\":\"Ivy\",\"title\":\"Solo\"}]}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof TopicInfoRequest) msg.getListener().onResponse(200, new HashMap<>(), topicAnswer.length(), topicAnswer, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView topicVideos = topic.findViewById(R.id.topic_recylerview); // the first page (its VideoGenderTalentCard)
        topicVideos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        topicVideos.layout(0, 0, 720, 1280);
        assertEquals("Ivy", ((TextView) topicVideos.findViewById(R.id.user_name_tv)).getText().toString());
        topic.findViewById(R.id.topic_subscribe_status_iv).performClick();
        String subscribed = "{\"status\":200}";
        sent.get(sent.size() - 1).getListener().onResponse(200, new HashMap<>(), subscribed.length(), subscribed, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TopicSubscribeSuccessDialog success = topic.successDialog;
        assertTrue(success.isShowing());
        success.findViewById(R.id.dialog_close_iv).performClick();
        assertFalse(success.isShowing());
    }

    private static SearchCommonVideoListView find(View view) {
        if (view instanceof SearchCommonVideoListView) return (SearchCommonVideoListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchCommonVideoListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
