package gift.panel.app.actions.fragment.callbacks;

import android.widget.PopupWindow;

import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.bean.SendGrade;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * A grade picked in the grade popup becomes the send grade; the popup closes.
 */
public class GradeSelectCallback implements GiftUtils.OnGradeItemClickListener {
    public final ChatGiftFragmentV2 fragment;

    public GradeSelectCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGradeItemClick(SendGrade sendGrade, PopupWindow window) {
        fragment.setSendGrade(sendGrade);
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
