package gift.panel.app.actions.fragment.callbacks;

import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The VIP dialog closed: the exclusive dialog lock that showVipDialog took is released.
 */
public class VipDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ChatGiftFragmentV2 fragment;

    public VipDialogDismissListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.unlockDialog();
    }
}
