/*
 * Clickable line in a conversation about whether the other user has read the messages. bind
 * chooses the text and visibility from the unlimited setting and the unread count. It also keeps
 * the State, so a click can request CheckIfMessageRead with it; bind must therefore run before any
 * click.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.CheckIfMessageRead;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.IntentHelper;

import java.util.HashMap;
import java.util.Map;

public class ConversationReadState extends LinearLayout {
    @Bind(R.id.conversation_usage) TextView mState;
    private State state;

    public ConversationReadState(final Context context) {
        super(context);
        inflate(context, R.layout.conversation_usage, this);
        ButterKnife.bind(this);
    }

    public ConversationReadState(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.conversation_usage, this);
        ButterKnife.bind(this);
    }

    public void bind(final User user, final int unreadmessagecount, final State state) {
        this.state = state;

        // Cases: not unlimited with 3 unread shows the notunlimited prompt; not unlimited with 0
        // hides the view; unlimited with 0 or fewer shows the hasread text; unlimited with a
        // positive count shows the notread text. The unlimited branch always leaves the view
        // visible.
        if (!state.getUserSettings().getUnlimited()) {
            if (unreadmessagecount > 0) {
                mState.setText(Sentence.from(R.string.unlimited_trigger_checkifmessageread_notunlimited).put("user", user.getGender()).format());
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            // Both unlimited texts take the same name and gender fields, so the map is built once
            // for either.
            final Map<String, Object> translationFields = new HashMap<>();
            translationFields.put("username", user.getFirstName());
            translationFields.put("user", user.getGender());

            if (unreadmessagecount <= 0) {
                mState.setText(Sentence.from(R.string.unlimited_trigger_checkifmessageread_notunlimited_hasread).put(translationFields).format());
                setVisibility(VISIBLE);
            } else {
                mState.setText(Sentence.from(R.string.unlimited_trigger_checkifmessageread_notunlimited_notread).put(translationFields).format());
                setVisibility(VISIBLE);
            }
        }
    }

    @OnClick(R.id.conversation_usage)
    public void onConversationIsReadClick() {
        // Each click sends a new request id together with the State kept by the last bind.
        ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new CheckIfMessageRead(state));
    }
}
