package live.room.chat.entry.bottom.listener;

import android.widget.PopupWindow;

import com.app.livesdk.R;
import com.app.view.PressAlphaImageView;
import com.torrovex.lvvideo.chat.manager.entry.LiveBottomEntryLayout;

/**
 * The fold popup closed (outside touch, back key or a new popup): the layout forgets it and the
 * trigger's arrow turns up again (the entries' closed icon; type 101, the audience's entry, too).
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final LiveBottomEntryLayout layout;
    private final PressAlphaImageView arrow;
    private final int type;

    public PopupDismissListener(LiveBottomEntryLayout layout, PressAlphaImageView arrow, int type) {
        this.layout = layout;
        this.arrow = arrow;
        this.type = type;
    }

    @Override
    public void onDismiss() {
        layout.popupWindow = null;
        if (arrow != null) {
            arrow.setImageResource(R.drawable.liveup_arrow_up);
        }
    }
}
