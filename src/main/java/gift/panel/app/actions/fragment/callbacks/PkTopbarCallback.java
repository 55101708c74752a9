package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The PK top bar tapped (type 0: this room's host, 1: the other side): the current target is handed
 * to the PK support listener as the picked gift target.
 */
public class PkTopbarCallback implements Function1<Integer, Unit> {
    public final ChatGiftFragmentV2 fragment;

    public PkTopbarCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Integer type) {
        if (fragment.pkSupportListener != null && fragment.giftTarget != null) {
            fragment.pkSupportListener.onGiftTargetSelected(fragment.giftTarget);
        }
        return Unit.INSTANCE;
    }
}
