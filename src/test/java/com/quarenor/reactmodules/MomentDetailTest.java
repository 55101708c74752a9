package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.dynamic.view.activity.DynamicDetailActivity;
import com.app.live.activity.MyMomentActivity;
import com.app.live.personal.activity.MyAttributationActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dynamic.feed.request.CommentListRequest;
import app.dynamic.feed.request.FeedListRequest;

/**
 * Moment detail: my moments (MyMomentTest's route) lists the server's picture moment; tapping its cell opens
 * DynamicDetailActivity for result (102), which shows the moment's author and text, its like count and the server's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy(); // off the event bus
        shadowOf(Looper.getMainLooper()).idle();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void pictureMomentCellOpensItsDetail() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<MyAttributationActivity> pageScreen = Robolectric.buildActivity(MyAttributationActivity.class,
                shadowOf(app).getNextStartedActivity());
        opened.add(pageScreen);
        MyAttributationActivity page = pageScreen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MyMomentActivity.startForResult(page, 703);
        ActivityController<MyMomentActivity> momentScreen = Robolectric.buildActivity(MyMomentActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent);
        opened.add(momentScreen);
        MyMomentActivity moments = momentScreen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        FeedListRequest feeds = null;
        for (HttpMsg msg : sent) if (msg instanceof FeedListRequest) feeds = (FeedListRequest) msg;
        String reply = "{\"status\":200,\"data\":{\"hasnext\":0,\"list\":[{\"feed\":{\"type\":\"IMG\",\"feed_id\":\"p1\","
                + "\"uid\":\"42\",\"nickname\":\"Me\",\"text\":\"sunset\",\"path\":\"http://cdn.test/p.jpg\"},\"like\":{\"count\":3,\"list\":[]}}]}}";
        feeds.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) moments.findViewById(R.id.layout_moments)).getRefreshableView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.layout_item0).performClick();

        ShadowActivity.IntentForResult detail = shadowOf(moments).getNextStartedActivityForResult();
        assertEquals(DynamicDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(102, detail.requestCode);
        ActivityController<DynamicDetailActivity> detailScreen = Robolectric.buildActivity(DynamicDetailActivity.class, detail.intent);
        opened.add(detailScreen);
        DynamicDetailActivity screen = detailScreen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Me", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("sunset", ((TextView) screen.findViewById(R.id.txt_ins_desc)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_ins).getVisibility());
        assertEquals(app.getString(R.string.likes) + " 3", ((TextView) screen.commentLikeFragment.getTabLayout()
                .findViewById(R.id.txt_likes)).getText().toString());
        assertEquals(true, screen.commentLikeFragment.commentFragment.isAdded()); // its pager's comment page asks for the comments
        CommentListRequest comments = null;
        for (HttpMsg msg : sent) if (msg instanceof CommentListRequest) comments = (CommentListRequest) msg;
        String answer = "{\"status\":200,\"data\":{\"count\":1,\"list\":[{\"comment_id\":\"c1\",\"uid\":\"9\","
                + "\"nickname\":\"Bo\",\"puid\":\"0\",\"content\":\"nice\"}]}}";
        comments.getListener().onResponse(200, new HashMap<>(), answer.length(), answer, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = screen.commentLikeFragment.commentFragment.getView().findViewById(R.id.list_comments);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView comment = rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.txt_comment_content);
        assertEquals(true, comment.getText().toString().endsWith("nice"));
    }
}
