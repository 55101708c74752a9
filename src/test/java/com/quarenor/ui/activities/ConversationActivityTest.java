package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.OpenConversation;
import com.quarenor.model.data.Rule;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.messages.InboxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Host D's conversation: the screen holds the conversation and its composer; a conversation
 * opened from the inbox that can't be replied to hides the composer, and becomes the screen's
 * conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void conversationWithoutReplyFromTheInboxHidesTheComposer() {
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class,
                IntentHelper.getIntentConversation(RuntimeEnvironment.getApplication(), "42")).setup().get();
        assertFalse(conversation.getSupportFragmentManager().findFragmentById(R.id.fcomposer).isHidden());

        OpenConversation noReply = new OpenConversation("43", "43", false, false, Rule.generateDefault());
        Bus.COMPONENT.post(new ComponentEvent(InboxFragment.class, ComponentEvent.Action.OPEN_CONVERSATION, noReply));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(conversation.getSupportFragmentManager().findFragmentById(R.id.fcomposer).isHidden());
        assertEquals(noReply, conversation.getIntent().getSerializableExtra("EXTRA_CONVERSATION_TO_OPEN"));
    }
}
