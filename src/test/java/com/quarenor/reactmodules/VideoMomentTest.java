package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.follow.activity.Viewpager2VideoActivity;
import com.app.follow.bean.DynamicBean;
import com.app.follow.fragment.CommentFragment;
import com.app.livesdk.LinkliveSDK;
import com.app.user.AnchorAct;
import com.google.gson.Gson;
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

import app.feed.api.DynamicListRequest;

/**
 * Video moments: the host's anchor-page entry -> AnchorAct's moments tab lists the server's video moment
 * (DynamicVideoCard), and tapping its video frame opens Viewpager2VideoActivity with that moment.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMomentTest {
    private ActivityController<AnchorAct> anchorController;

    @After
    public void closeAnchorPage() {
        if (anchorController != null) anchorController.pause().stop().destroy();
    }

    private Activity main;

    /** Opens user 8's anchor page and answers its moments request with the given moment. */
    private RecyclerView momentsListing(String moment) {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(main, "8", null, 0, true, -1);
        anchorController = Robolectric.buildActivity(AnchorAct.class, shadowOf(main.getApplication()).getNextStartedActivity());
        AnchorAct anchor = anchorController.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DynamicListRequest feed = null;
        for (HttpMsg msg : sent) if (msg instanceof DynamicListRequest) feed = (DynamicListRequest) msg;
        String reply = "{\"status\":200,\"has_more\":0,\"last_id\":\"\",\"data\":[" + moment + "]}";
        feed.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = anchor.dynamicFragment.getView().findViewById(R.id.dynamic_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void videoMomentFrameOpensTheVideoPager() {
        RecyclerView list = momentsListing("{\"feed_id\":\"v1\",\"type\":3,"
                + "\"like_count\":\"0\",\"comment_count\":\"0\",\"share_count\":0,\"user_id\":\"8\","
                + "\"user\":{\"uid\":\"8\",\"nickname\":\"Cy\"},\"content\":{\"text\":\"clip\","
                + "\"video\":{\"cover_url\":\"http://cdn.test/c.jpg\",\"video_url\":\"http://cdn.test/v.mp4\"}}}");
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);

        row.itemView.findViewById(R.id.video_follow_root).performClick();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Viewpager2VideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v1", ((DynamicBean) opened.getSerializableExtra("DYNAMIC_BEAN")).getFeed_id());

        // the pager shows the moment's page: its author and text
        ActivityController<Viewpager2VideoActivity> pagerScreen = Robolectric.buildActivity(Viewpager2VideoActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View pager = pagerScreen.get().findViewById(R.id.video_viewpaer2);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        assertEquals("Cy", ((TextView) pager.findViewById(R.id.video_nickname)).getText().toString());
        assertEquals("clip", ((TextView) pager.findViewById(R.id.video_content)).getText().toString());
        pagerScreen.pause().stop().destroy();
    }

    @Test
    public void commentsOpenedAfterASwipeBelongToTheNewVideo() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(CalvaTraModule.class).setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        ArrayList<DynamicBean> videos = new ArrayList<>();
        for (String id : new String[] {"v1", "v2"}) {
            videos.add(new Gson().fromJson("{\"feed_id\":\"" + id + "\",\"type\":3,\"like_count\":\"0\",\"comment_count\":\"0\","
                    + "\"user\":{\"uid\":\"8\",\"nickname\":\"Cy\"},\"content\":{\"text\":\"clip\"}}", DynamicBean.class));
        }
        ActivityController<Viewpager2VideoActivity> pagerScreen = Robolectric.buildActivity(Viewpager2VideoActivity.class,
                new Intent(main, Viewpager2VideoActivity.class).putExtra("VIDEO_LIST_TAG", videos)).setup();
        Viewpager2VideoActivity pager = pagerScreen.get();
        tapComment(pager, 0);
        pager.commentMantle.performClick(); // closes the first video's comments
        pager.viewPager.setCurrentItem(1, false);
        tapComment(pager, 1);

        assertEquals("v2", CommentFragment.getDynamicBean((CommentFragment) pager.commentFragment).getFeed_id());
        pagerScreen.pause().stop().destroy();
    }

    private static void tapComment(Viewpager2VideoActivity pager, int page) {
        shadowOf(Looper.getMainLooper()).idle();
        pager.viewPager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.viewPager.layout(0, 0, 1080, 1920);
        ((RecyclerView) pager.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(page).itemView
                .findViewById(R.id.comment_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoMomentWithoutItsVideoStillLists() {
        RecyclerView list = momentsListing("{\"feed_id\":\"v2\",\"type\":3,"
                + "\"like_count\":\"0\",\"comment_count\":\"0\",\"share_count\":0,\"user_id\":\"8\","
                + "\"user\":{\"uid\":\"8\",\"nickname\":\"Cy\"},\"content\":{\"text\":\"soon\"}}");
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("soon", ((TextView) row.itemView.findViewById(R.id.video_content)).getText().toString());
    }
}
