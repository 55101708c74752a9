package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.user.FavorActivity;
import com.app.user.adapter.FollowAdapter;
import com.app.user.personal.activity.MyFriendActivity;
import com.app.user.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import app.live.accountdecor.request.FriendListRequest;
import app.user.session.FollowRequest;
import app.user.session.LiveApi;

/** Fans and friends: own page's fans count -> FavorActivity's followers tab asks the server and lists the fans; following one back sends the follow request and turns the row's button. */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest {

    @Test
    public void ownPageFansListListsAFanAndFollowsBack() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = open(MyAttributationActivity.class, shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.ll_personl_fans).performClick();
        FavorActivity favor = open(FavorActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals(favor.followersFra, favor.pagerAdapter.getItem(favor.viewPager.getCurrentItem()));

        LiveApi.FollowListRequest request = null; // every tab loads; type 1 is the followers list
        for (HttpMsg msg : sent) {
            if (msg instanceof LiveApi.FollowListRequest && ((LiveApi.FollowListRequest) msg).type == 1) request = (LiveApi.FollowListRequest) msg;
        }
        String reply = "{\"status\":200,\"data\":[{\"uid\":\"9\",\"nickname\":\"Bo\",\"face\":\"http://img/bo.png\",\"ship\":0}]}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) favor.followersFra.getView().findViewById(R.id.followers_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        FollowAdapter fans = (FollowAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
        assertEquals(1, fans.getCount());

        View row = fans.getView(0, null, list);
        assertEquals("http://img/bo.png", ((RoundImageView) row.findViewById(R.id.follow_list_img)).loadRunnable.url);
        row.findViewById(R.id.follow_btn).performClick();
        FollowRequest follow = last(sent, FollowRequest.class);
        assertEquals("9", follow.openId);
        assertTrue(follow.following);
        String ok = "{\"status\":200,\"data\":{}}";
        follow.getListener().onResponse(200, new HashMap<>(), ok.length(), ok, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fans.friends.get(0).ship);
    }

    @Test
    public void ownPageFriendsListsTheMutualFriends() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = open(MyAttributationActivity.class, shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.ll_personl_friends).performClick();
        MyFriendActivity friends = open(MyFriendActivity.class, shadowOf(page).getNextStartedActivity());

        FriendListRequest request = last(sent, FriendListRequest.class);
        String reply = "{\"status\":200,\"data\":[{\"uid\":\"9\",\"uname\":\"Bo\",\"sex\":\"1\"}]}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, friends.adapter.getCount());
        View row = friends.adapter.getView(0, null, friends.listView.getRefreshableView());
        assertEquals("Bo", ((TextView) row.findViewById(R.id.friend_name_tv)).getText().toString());
    }

    private static <T> T last(List<HttpMsg> sent, Class<T> type) {
        T found = null;
        for (HttpMsg msg : sent) {
            if (type.isInstance(msg)) found = type.cast(msg);
        }
        return found;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
