package com.app.live.boost.view;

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
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;
import com.quarenor.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.selvitec.request.PageListRequest;

/** Boost list as its entrance opens it (the entrance sits in the letters list, MsgFragment, that CalvaTraModule.openMessageList shows). */
@RunWith(RobolectricTestRunner.class)
public class BoostListActivityTest {

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void entranceOpensTheListWhichAsksForPageOneAndShowsEmpty() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new BoostEntranceLayout(main, null).performClick();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(BoostListActivity.class.getName(), opened.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(BoostListActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PageListRequest request = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof PageListRequest) request = (PageListRequest) msg;
        }
        assertEquals(1, request.page);
        assertEquals(20, request.pageSize);
        // The SDK's parser reads an empty page: the list shows its empty view.
        assertEquals(1, request.onRawResultContent("{\"status\":200,\"data\":{\"total\":0,\"list\":[]}}"));
        request.mCb.onResult(1, request.mResultObj);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout).getVisibility());
    }

    /** An answered boosted user shows as a row under the header with its description, and its button opens that user's live. */
    @Test
    public void answeredUserShowsAsARowWhoseButtonOpensTheLive() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new BoostEntranceLayout(main, null).performClick();
        Activity list = Robolectric.buildActivity(BoostListActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (HttpMsg msg : sent) {
            if (msg instanceof PageListRequest) {
                PageListRequest request = (PageListRequest) msg;
                request.onRawResultContent("{\"status\":200,\"data\":{\"total\":1,\"list\":["
                        + "{\"uid\":\"9\",\"nickname\":\"Ann\",\"vid\":\"v9\",\"desc\":\"Live now\"}]}}");
                request.mCb.onResult(1, request.mResultObj);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        View row = ((RecyclerView) list.findViewById(R.id.content_layout)).getLayoutManager().findViewByPosition(1);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Live now", ((TextView) row.findViewById(R.id.content)).getText().toString());
        row.findViewById(R.id.button).performClick();
        Intent watch = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveVideoPlayerActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("v9", watch.getStringExtra(LiveVideoPlayerFragment.EXTRA_REPLAY_VIDEO_ID));
    }
}
