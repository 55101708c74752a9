package gift.panel.app.actions.fragment.callbacks;

import android.widget.PopupWindow;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * When the grade popup closes the arrow turns back and the grade layout takes taps again
 * (showGradePopup removed its click listener while the popup showed).
 */
public class GradePopupDismissListener implements PopupWindow.OnDismissListener {
    public final ChatGiftFragmentV2 fragment;

    public GradePopupDismissListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.selectGradeArrow != null) {
            fragment.selectGradeArrow.setBackgroundResource(R.drawable.grade_arrow_close);
        }
        if (fragment.selectGradeLayout != null) {
            fragment.selectGradeLayout.setOnClickListener(fragment);
        }
    }
}
