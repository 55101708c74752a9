package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.follow.activity.MyDynamicActivity;
import com.app.live.personal.activity.MyAttributationActivity;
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
import app.user.session.UserInfoRequest;
import com.torrovex.video.chat.request.param.RequestTopContributeList;

/**
 * The own page's personal card (MyMomentTest's route; the match card HomePageAdapter builds, rows from ClassifyHelper):
 * its moment row opens MyDynamicActivity, which asks the feed server for the user's moments (DynamicListRequest,
 * "user/feedlist") and lists the answer's moment; its top fans row shows the contributors the server answered. The
 * page's account answer ("user/getinfo") fills its header and opens the level rating (LevelRatingManager).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCardTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    private View ownPageRow(int nameRes) {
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
        RecyclerView rows = page.findViewById(R.id.all_item_listv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name);
            if (app.getString(nameRes).contentEquals(name.getText())) return rows.getChildAt(i);
        }
        return null;
    }

    @Test
    public void profileAnswerShowsTheOwnHeader() {
        ownPageRow(R.string.top_fans);
        String reply = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"42\",\"nickname\":\"Dora\",\"level\":4},"
                + "\"count_info\":{\"follower_count\":12,\"following_count\":3}}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof UserInfoRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = (Activity) opened.get(0).get();
        assertEquals("Dora", ((TextView) page.findViewById(R.id.tv_personal_nickname)).getText().toString());
        assertEquals("12", ((TextView) page.findViewById(R.id.txt_personl_fans)).getText().toString());
    }

    @Test
    public void topFansRowShowsTheAnsweredContributor() {
        View fansRow = ownPageRow(R.string.top_fans);
        String reply = "{\"status\":200,\"data\":[{\"uid\":\"9\",\"nickname\":\"Fan\",\"face\":\"http://a/9.png\",\"cnt\":5}]}";
        for (HttpMsg msg : sent) {
            if (msg instanceof RequestTopContributeList) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fansRow.findViewById(R.id.contribution_user_icons_layout).getVisibility());
        assertEquals("9", fansRow.findViewById(R.id.contribution_user_icon_01).getTag());
        assertEquals(View.VISIBLE, ((View) fansRow.findViewById(R.id.contribution_user_icon_01).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) fansRow.findViewById(R.id.contribution_user_icon_02).getParent()).getVisibility());
    }

    @Test
    public void momentRowListsTheServersMoments() {
        View momentRow = ownPageRow(R.string.moment);
        sent.clear();
        momentRow.performClick();
        Intent started = shadowOf((Activity) opened.get(0).get()).getNextStartedActivityForResult().intent;
        ActivityController<MyDynamicActivity> momentScreen = Robolectric.buildActivity(MyDynamicActivity.class, started);
        opened.add(momentScreen);
        MyDynamicActivity moments = momentScreen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DynamicListRequest feed = null;
        for (HttpMsg msg : sent) if (msg instanceof DynamicListRequest) feed = (DynamicListRequest) msg;
        String reply = "{\"status\":200,\"has_more\":0,\"last_id\":\"\",\"data\":[{\"feed_id\":\"f1\",\"type\":1,"
                + "\"like_count\":\"2\",\"comment_count\":\"1\",\"share_count\":0,\"user_id\":\"42\","
                + "\"user\":{\"uid\":\"42\",\"nickname\":\"Me\"},\"content\":{\"text\":\"hello\"}}]}";
        feed.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = moments.findViewById(R.id.dynamic_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Me", ((TextView) row.itemView.findViewById(R.id.dynamic_nickname)).getText().toString());
    }
}
