package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.search.activity.HotLiveVideoListAct;
import com.app.search.activity.SearchActivity;
import com.app.search.view.SearchCommonVideoListView;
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

import app.discovery.net.HotLiveRequest;
import app.discovery.net.VideoListRequest;

/** Search's hot live module (VideoListRequest's hot_live, type 3): its "more" opens HotLiveVideoListAct, which lists the answered lives. */
@RunWith(RobolectricTestRunner.class)
public class HotLiveListTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void unhook() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy(); // off the buses and the "50"/"51" lists
        shadowOf(Looper.getMainLooper()).idle();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    private void answer(int from, Class<?> type, String reply) {
        for (HttpMsg msg : sent.subList(from, sent.size())) {
            String body = type.isInstance(msg) ? reply : "{}";
            msg.getListener().onResponse(200, new HashMap<>(), body.length(), body, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lives(String... names) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            rows.append(i > 0 ? "," : "").append("{\"vid\":\"h").append(i).append("\",\"userid\":\"").append(10 + i)
                    .append("\",\"uname\":\"").append(names[i]).append("\",\"title\":\"Live ").append(i).append("\"}");
        }
        return rows.toString();
    }

    @Test
    public void hotLiveMoreListsTheAnsweredLives() {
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
        opened.add(Robolectric.buildActivity(SearchActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().visible());
        SearchActivity search = (SearchActivity) opened.get(0).get();
        shadowOf(Looper.getMainLooper()).idle();
        // four hot lives (the module's least) make the hot live row; the page's other requests answer nothing
        answer(before, VideoListRequest.class, "{\"status\":200,\"data\":{\"rid\":\"r1\",\"hot_live\":[" + lives("A", "B", "C", "D") + "]}}");
        SearchCommonVideoListView hot = find(search.getWindow().getDecorView());
        assertNotNull("the hot live row is shown", hot);

        hot.findViewById(R.id.more_container).performClick();
        Intent intent = shadowOf(search.getApplication()).getNextStartedActivity();
        assertEquals(HotLiveVideoListAct.class.getName(), intent.getComponent().getClassName());
        int listLoad = sent.size();
        opened.add(Robolectric.buildActivity(HotLiveVideoListAct.class, intent).setup());
        HotLiveVideoListAct list = (HotLiveVideoListAct) opened.get(1).get();
        shadowOf(Looper.getMainLooper()).idle();
        answer(listLoad, HotLiveRequest.class, "{\"status\":200,\"data\":{\"video_info\":[" + lives("Hana") + "]}}");
        assertFalse(list.refreshLayout.isRefreshing());
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 720, 1280);
        View card = list.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hana", ((TextView) card.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.video_empty).getVisibility());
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
