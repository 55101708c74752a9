package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The gift pager's container was resized for a configuration: the pages are rebuilt for the new
 * layout (items per page follow the orientation).
 */
public class ConfigChangeCallback implements GiftUtils.OnResetLayoutParams {
    public final ChatGiftFragmentV2 fragment;

    public ConfigChangeCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutParamsReset(int orientation) {
        fragment.refreshGiftTabs();
    }
}
