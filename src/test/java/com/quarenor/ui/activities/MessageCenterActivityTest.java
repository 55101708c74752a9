package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarenor.R;
import com.quarenor.model.constant.GroupThread;
import com.quarenor.model.data.MessageThread;
import com.quarenor.util.DatabaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * Host A's message center: its inbox list (beside the conversation and composer) shows the thread
 * that the inbox request stores (on a tablet's screen, as its three panes are laid out for).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class MessageCenterActivityTest {

    @Test
    public void messageCenterListsTheStoredThread() throws Exception {
        MessageThread thread = new Gson().fromJson("{\"threadid\":7,\"message\":\"Hi there\",\"date\":\"1577872800\","
                + "\"otheruser\":{\"userid\":\"42\",\"firstName\":\"Ann\",\"birthdate\":\"1990-01-01\",\"gender\":\"female\","
                + "\"location\":{\"name\":\"Gent\"}}}", MessageThread.class);
        DatabaseUtil.fillInbox(RuntimeEnvironment.getApplication(), Collections.singletonList(thread), Collections.<GroupThread>emptyList(), true);

        ActivityController<MessageCenterActivity_> screen = Robolectric.buildActivity(MessageCenterActivity_.class,
                MessageCenterActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        ListView list = screen.get().findViewById(R.id.listframe).findViewById(R.id.result_list_view);
        Adapter threads = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 200 && threads.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int row = list.getHeaderViewsCount();
        assertEquals("Hi there", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.thread_snippet)).getText().toString());
        screen.pause().stop().destroy();
    }
}
