/*
 * Input bar that inflates an edit field and a send button into this frame and reports the entered
 * text through a WorldMsgListener. Every constructor runs init, which wires the editor action
 * listener and the send button's click handler and gives focus to the edit field. A send click
 * passes the field's text through MsgInputFragment.cleanMessage before handing it to the listener.
 * Until setMsgListener is called, clicks do nothing.
 */
package com.torrovex.lvvideo.chat.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.emoji.MsgInputFragment;

import internal.live.video.chat.emoji.view.WorldMsgEditorActionListener;

public class WorldMsgInputView extends FrameLayout implements View.OnClickListener {
    public EditText mEditText;
    public TextView sendButton;

    public WorldMsgListener msgListener;
    public WorldMsgInputView(@NonNull Context context) {
        super(context);
        init();
    }


    public WorldMsgInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorldMsgInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = 21)
    public WorldMsgInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public static WorldMsgListener listenerOf(WorldMsgInputView view) {
        return view.msgListener;
    }

    public static EditText editTextOf(WorldMsgInputView view) {
        return view.mEditText;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public final void init() {
        // The inflater comes from the application context rather than the constructor's context,
        // and the layout is attached directly under this FrameLayout.
        LayoutInflater inflater = LayoutInflater.from(ApplicationDelegate.getApplication());
        inflater.inflate(R.layout.input_worldmsg_item, this);

        mEditText = (EditText) findViewById(R.id.input_area);
        sendButton = (TextView) findViewById(R.id.send_button);
        // Keyboard editor actions go to a separate listener that holds this view; it can reach the
        // fields through the public static listenerOf and editTextOf accessors.
        EditText.OnEditorActionListener editorActionListener = new WorldMsgEditorActionListener(this);
        mEditText.setOnEditorActionListener(editorActionListener);
        mEditText.requestFocus();
        sendButton.setOnClickListener(this);

    }

    public void setText(String text) {
        if (mEditText != null) {
            mEditText.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.send_button) {
            // A null listener drops the click silently, and the text stays in the field because
            // nothing here clears it.
            if (msgListener != null) {
                String content = MsgInputFragment.cleanMessage(mEditText.getText().toString());
                msgListener.onSendWorldMsg(content);
            }
        }
    }

    public void setMsgListener(WorldMsgListener msgListener) {
        this.msgListener = msgListener;
    }

    public interface WorldMsgListener {
        void onSendWorldMsg(String content);
    }
}
