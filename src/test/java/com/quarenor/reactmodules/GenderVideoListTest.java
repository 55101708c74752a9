package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.homepage.view.card.activity.GenderVideoListActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.search.activity.SearchActivity;
import com.app.user.view.FeatureTagItemView;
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

import app.live.request2.BoysListRequest;
import app.live.request2.NavigationRequest;

/** The search page's feature tag of type 5 (SearchFeatureTagTest's route) opens the male video list. */
@RunWith(RobolectricTestRunner.class)
public class GenderVideoListTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private int firstLoad;

    @After
    public void unhook() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy(); // off the buses and the "25" list
        shadowOf(Looper.getMainLooper()).idle();
        HttpManager.getInstance().addFilter(null);
    }

    private void answer(int from, Class<?> type, String reply) {
        for (HttpMsg msg : sent.subList(from, sent.size())) {
            String body = type.isInstance(msg) ? reply : "{}";
            msg.getListener().onResponse(200, new HashMap<>(), body.length(), body, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Search -> its male tag (type 5) -> the male list, which has asked for its first page (requests from firstLoad on). */
    private GenderVideoListActivity openMaleList() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        module.onSearchPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        int before = sent.size();
        opened.add(Robolectric.buildActivity(SearchActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup());
        SearchActivity search = (SearchActivity) opened.get(0).get();
        shadowOf(Looper.getMainLooper()).idle();
        answer(before, NavigationRequest.class, "{\"status\":200,\"data\":[{\"type\":5,\"name\":\"Male\",\"icon\":\"\"}]}");
        RecyclerView rows = search.findViewById(R.id.content_recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        View tag = rows.findViewHolderForAdapterPosition(0).itemView;
        while (!(tag instanceof FeatureTagItemView)) tag = ((ViewGroup) tag).getChildAt(0);
        tag.performClick();
        Intent intent = shadowOf(search.getApplication()).getNextStartedActivity();
        assertEquals(GenderVideoListActivity.class.getName(), intent.getComponent().getClassName());

        firstLoad = sent.size();
        opened.add(Robolectric.buildActivity(GenderVideoListActivity.class, intent).setup());
        shadowOf(Looper.getMainLooper()).idle(); // the posted first load
        return (GenderVideoListActivity) opened.get(1).get();
    }

    @Test
    public void maleTagOpensTheTitledMaleListThatShowsItsEmptyAnswer() {
        GenderVideoListActivity list = openMaleList();
        assertEquals(list.getString(R.string.male_gender_title), ((TextView) list.findViewById(R.id.gender_title)).getText().toString());
        assertTrue(list.refreshLayout.isRefreshing());
        answer(firstLoad, BoysListRequest.class, "{\"status\":200,\"data\":{}}");
        assertFalse(list.refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.video_empty).getVisibility());
    }

    /** An answered video shows as a card (VideoGenderTalentCard, as the talent and topic lists show theirs); its shot opens the player. */
    @Test
    public void maleListShowsTheAnsweredVideoCardThatOpensThePlayer() {
        GenderVideoListActivity list = openMaleList();
        answer(firstLoad, BoysListRequest.class, "{\"status\":200,\"data\":{\"video_info\":[{\"vid\":\"m1\",\"userid\":\"3\","
                + "\"uname\":\"Max\",\"title\":\"Hi\",\"videosource\":\"rtmp://m1\"}]}}");
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 720, 1280);
        View card = list.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Max", ((TextView) card.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("Hi", ((TextView) card.findViewById(R.id.video_desc_tv)).getText().toString());
        card.findViewById(R.id.img_video_shot).performClick();
        assertEquals(LiveVideoPlayerActivity.class.getName(),
                shadowOf(list.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
