/*
 * Single text bar above a conversation. renderUser fills the user_is_online sentence with the
 * user's first name and gender and sets the result on the title view.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.system.translations.Sentence;

import java.util.HashMap;
import java.util.Map;

public class OnlineStateBar extends LinearLayout {
    @Bind(R.id.conversation_online_text) TextView mTitle;

    public OnlineStateBar(Context context) {
        super(context);
        // The layout is attached as children before ButterKnife.bind, which looks up mTitle among
        // them.
        inflate(context, R.layout.conversation_top, this);
        ButterKnife.bind(this);
    }

    public OnlineStateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.conversation_top, this);
        ButterKnife.bind(this);
    }

    public void renderUser(User user) {
        final Map<String, Object> fields = new HashMap<>();
        fields.put("username", user.getFirstName());
        fields.put("user", user.getGender());
        final String text = Sentence.from(R.string.user_is_online).put(fields).format();
        mTitle.setText(text);
    }
}
