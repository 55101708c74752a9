package app.live.chat.gift.fragment.support;

import android.content.res.Configuration;
import android.view.View;

import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftTabFragmentV2;

/**
 * After the tab container is sized: landscape pages hold 14 gifts (2 rows of 7) without dots,
 * portrait pages 8 (2 rows of 4) with dots.
 */
public class ConfigLayoutCallback implements GiftUtils.OnResetLayoutParams {
    public final ChatGiftTabFragmentV2 fragment;

    public ConfigLayoutCallback(ChatGiftTabFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutParamsReset(int orientation) {
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        ChatGiftTabFragmentV2.setItemsOnePage(fragment, landscape ? 14 : 8);
        if (ChatGiftTabFragmentV2.getDotGroup(fragment) != null) {
            ChatGiftTabFragmentV2.getDotGroup(fragment).setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
    }
}
