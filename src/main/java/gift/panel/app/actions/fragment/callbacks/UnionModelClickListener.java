package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.lvvideo.chat.grouplive.view.UnionGiftTopView;
import com.torrovex.lvvideo.chat.vcall.host.VCallUser;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The multi-guest top row of the panel: a picked target becomes the gift target; a picked guest
 * becomes the receiver of the current target (uid, name, avatar) and the vcall host is told.
 */
public class UnionModelClickListener implements UnionGiftTopView.OnModelClickListener {
    public final ChatGiftFragmentV2 fragment;

    public UnionModelClickListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTargetClick(SendGiftTargetInfo sendGiftTargetInfo) {
        fragment.setGiftTarget(sendGiftTargetInfo);
        fragment.refreshTopHint();
    }

    @Override
    public void onSenderClick(VCallUser vCallUser) {
        if (vCallUser == null || fragment.giftTarget == null) {
            return;
        }
        fragment.giftTarget.setUid(vCallUser.getUid());
        fragment.giftTarget.setName(vCallUser.getNickname());
        fragment.giftTarget.setHeadUrl(vCallUser.getFace());
        if (fragment.vcallCallback != null) {
            fragment.vcallCallback.onSelectUser(vCallUser.getUid());
        }
        fragment.refreshTopHint();
    }
}
