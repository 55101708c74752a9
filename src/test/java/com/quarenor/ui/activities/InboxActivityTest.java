package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import com.quarenor.R;
import com.quarenor.model.data.OpenConversation;
import com.google.gson.Gson;
import com.quarenor.model.constant.GroupThread;
import com.quarenor.model.data.MessageThread;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.ui.helper.IntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Host D's messages: the inbox lists the threads its inbox request stores; picking one opens its
 * conversation with the other user.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    @Test
    public void inboxListsTheStoredThreadAndOpensItsConversation() throws Exception {
        MessageThread thread = new Gson().fromJson("{\"threadid\":7,\"message\":\"Hi there\",\"date\":\"1577872800\","
                + "\"otheruser\":{\"userid\":\"42\",\"firstName\":\"Ann\",\"birthdate\":\"1990-01-01\",\"gender\":\"female\","
                + "\"location\":{\"name\":\"Gent\"}}}", MessageThread.class);
        DatabaseUtil.fillInbox(RuntimeEnvironment.getApplication(), Collections.singletonList(thread), Collections.<GroupThread>emptyList(), true);

        ActivityController<InboxActivity> screen = Robolectric.buildActivity(InboxActivity.class,
                IntentHelper.getIntentInbox(RuntimeEnvironment.getApplication())).setup();
        InboxActivity inbox = screen.get();
        ListView list = inbox.findViewById(R.id.result_list_view);
        int row = list.getHeaderViewsCount();
        Adapter threads = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 200 && threads.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, threads.getCount());
        assertEquals("Hi there", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.thread_snippet)).getText().toString());

        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        shadowOf(Looper.getMainLooper()).idle();

        Intent conversation = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals("42", ((OpenConversation) conversation.getSerializableExtra("EXTRA_CONVERSATION_TO_OPEN")).userId);
        screen.pause().stop().destroy();
    }
}
