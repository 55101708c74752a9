package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.ComboManagerV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The combo button: while it shows, the send buttons are hidden; when the combo ends they come
 * back as the selection asks (the fragment reports each combo send itself).
 */
public class ComboCallback implements ComboManagerV2.OnOperationListener {
    public final ChatGiftFragmentV2 fragment;

    public ComboCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComboSent(int count) {
    }

    @Override
    public void onComboReset() {
        fragment.updateGradeSelection(fragment.selectedDisplay);
    }

    @Override
    public void onComboShow() {
        fragment.setButtonState(ChatGiftFragmentV2.SendButtonState.GONE);
    }
}
