package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.view.activity.MyFamNoticeActivity;
import com.app.live.activity.dialog.UsageAgreeDialog;
import com.app.notification.NotificationCommonAct;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.activity.TopicItemListActivity;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.prefs.AppPreferences;
import app.topic.network.TopicInfoRequest;
import app.topic.network.TopicSetRequest;

/** The SDK's notification router (NotificationCommonAct) opens the page a push names, after the host's login. */
@RunWith(RobolectricTestRunner.class)
public class PushRouteTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        AppPreferences.initInstance(RuntimeEnvironment.getApplication()).setPrivacyAuthorized(0); // agreed here only
    }

    /** Taps a push of the given kind and page (the extras NotificationPushHandler/NotificationHelper set); returns the page it opens. */
    private <T extends Activity> T tap(int type, int page, Class<T> target) {
        return tap(type, page, new Intent(), target);
    }

    private <T extends Activity> T tap(int type, int page, Intent extras, Class<T> target) {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent push = new Intent(extras).setClass(app, NotificationCommonAct.class).putExtra("noti_key_type", type)
                .putExtra("notification_id", 1).putExtra("gcm_key_to_page", page);
        ActivityController<NotificationCommonAct> router = Robolectric.buildActivity(NotificationCommonAct.class, push);
        opened.add(router);
        router.setup();
        Dialog usage = ShadowDialog.getLatestDialog(); // the SDK's usage terms, asked before the first route
        assertTrue(usage instanceof UsageAgreeDialog && usage.isShowing());
        usage.findViewById(R.id.agree_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(target.getName(), started.getComponent().getClassName());
        ActivityController<T> page_ = Robolectric.buildActivity(target, started);
        opened.add(page_);
        T screen = page_.setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void topicListPushShowsTheServerTopicsWithTheirLiveCount() {
        TopicItemListActivity topics = tap(0, 24, TopicItemListActivity.class);
        String answer = "{\"status\":200,\"data\":{\"shareurl\":\"https://example.com/t\",\"doclist\":[{\"topicinfo\":"
                + "{\"topicid\":\"t1\",\"topicname\":\"Dance\",\"desc\":\"moves\",\"num\":3},\"uinfo\":[]}]}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof TopicSetRequest) msg.getListener().onResponse(200, new HashMap<>(), answer.length(), answer, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = topics.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView title = list.getChildAt(0).findViewById(R.id.topic_title);
        TextView living = list.getChildAt(0).findViewById(R.id.topic_living_num);
        assertEquals("#Dance", title.getText().toString());
        assertEquals(topics.getString(R.string.topic_live_num, 3), living.getText().toString());
    }

    @Test
    public void topicPushShowsTheTopicWithItsLiveCount() {
        Intent push = new Intent().putExtra("gcm_key_topic_id", "t1").putExtra("gcm_key_topic_name", "Dance");
        TopicDetailActivity topic = tap(0, 23, push, TopicDetailActivity.class);
        String answer = "{\"status\":200,\"data\":{\"rid\":\"r1\",\"topicInfo\":{\"topicid\":\"t1\",\"topicname\":\"Dance\","
                + "\"num\":4},\"uinfo\":[],\"videos\":[]}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof TopicInfoRequest) msg.getListener().onResponse(200, new HashMap<>(), answer.length(), answer, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(topic.getString(R.string.topic_live_num, 4), topic.livingNumView.getText().toString());
    }

    @Test
    public void familyNoticePushOpensTheNoticePage() {
        new WatchRoomWhisperTest().newLetterStore(); // the page clears the family unread count in the letter store
        MyFamNoticeActivity notices = tap(5, -1, MyFamNoticeActivity.class);
        TextView title = notices.findViewById(R.id.shine_act_custom_title_tv);
        assertEquals(notices.getString(R.string.fam_assistant), title.getText().toString());
        assertSame(notices.noticeAdapter, ((HeaderViewListAdapter) notices.groupListView.getRefreshableView().getAdapter()).getWrappedAdapter());
    }
}
