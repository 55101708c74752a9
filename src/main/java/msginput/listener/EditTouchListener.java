package msginput.listener;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.lvvideo.chat.emoji.MsgInputFragment;

/**
 * A touch on the chat edit opens the input (keyboard and panel); the touch goes on to the edit.
 */
public class EditTouchListener implements View.OnTouchListener {
    private final MsgInputFragment fragment;

    public EditTouchListener(MsgInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.showChatInput();
        }
        return false;
    }
}
