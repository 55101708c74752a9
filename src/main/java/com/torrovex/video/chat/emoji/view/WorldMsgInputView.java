/*
 * An input bar for world messages that inflates its own layout into this FrameLayout. Both the
 * keyboard's send action and the send button pass the field's text, run through
 * MsgInputFragment.trimMessage, to the listener set with setMsgListener. onGotoH5 is part of the
 * listener contract but nothing here calls it.
 */
package com.torrovex.video.chat.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.torrovex.video.chat.emoji.MsgInputFragment;

import app.context.AppState;

/**
 * Input view for world messages
 */
public class WorldMsgInputView extends FrameLayout implements View.OnClickListener {

    public EditText editText;
    public TextView sendButton;
    /**
     * May be null; sends are dropped until setMsgListener supplies one.
     */
    public WorldMsgListener listener;

    public interface WorldMsgListener{

        void onSendWorldMsg(String content);

        void onGotoH5(String content);
    }

    public WorldMsgInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public WorldMsgInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public final void initView() {
        // Inflates with the application context rather than this view's own context and attaches
        // the layout directly to this view.
        LayoutInflater inflater = LayoutInflater.from(AppState.getApplication());
        inflater.inflate(R.layout.input_worldmsg_item, this);
        editText = findViewById(R.id.input_area);
        sendButton = findViewById(R.id.send_button);


        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only IME_ACTION_SEND triggers a send; returning false reports the action as
                // unhandled in every case.
                if (i == EditorInfo.IME_ACTION_SEND){
                    if (listener != null){
                        listener.onSendWorldMsg(MsgInputFragment.trimMessage(editText.getText().toString()));
                    }
                }
                return false;
            }
        };

        editText.setOnEditorActionListener(editorActionListener);
        // Focus is requested at construction so the field is the target for keyboard input once
        // shown.
        editText.requestFocus();

        sendButton.setOnClickListener(this);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_button){
            if (listener != null){
                // Same path as the keyboard send action; the field is not cleared afterwards, so
                // callers reset it with setText if needed.
                listener.onSendWorldMsg(MsgInputFragment.trimMessage(editText.getText().toString()));
            }
        }
    }

    public void setMsgListener(WorldMsgListener listener) {
        this.listener = listener;
    }

    public void setText(String s) {
        // Does nothing when the input field was not found in the inflated layout.
        if (editText != null){
            editText.setText(s);
        }

    }
}
