package live.chat.gift.bag.fragment.callback;

import android.content.res.Configuration;
import android.view.View;

import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftBagFragmentV2;

/**
 * After the bag container is sized: landscape pages hold 6 items (3 columns) without dots,
 * portrait pages 4 (2 columns) with dots.
 */
public class ResetLayoutCallback implements GiftUtils.OnResetLayoutParams {
    public final ChatGiftBagFragmentV2 fragment;

    public ResetLayoutCallback(ChatGiftBagFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutParamsReset(int orientation) {
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        fragment.ITEMS_ONE_PAGE = landscape ? 6 : 4;
        if (fragment.llDotGroup != null) {
            fragment.llDotGroup.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
    }
}
