package gift.panel.app.actions.fragment.callbacks;

import android.view.View;

import com.torrovex.lvvideo.chat.gift_v2.GarteViaManager;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The first-recharge check: while it applies, the panel shows the first-recharge banner (inflated
 * once; a tap goes to the first recharge) in place of its hint; otherwise the hint comes back.
 */
public class FirstRechargeCallback implements GarteViaManager.GiftBannerInterface {
    public final ChatGiftFragmentV2 fragment;

    public FirstRechargeCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftBannerShow() {
        fragment.garteViaMode = true;
        if (fragment.garteViaBanner == null && fragment.garteViaStub != null) {
            fragment.garteViaBanner = fragment.garteViaStub.inflate();
            fragment.garteViaBanner.setOnClickListener(fragment);
        }
        fragment.refreshTopHint();
    }

    @Override
    public void onGiftBannerHide() {
        fragment.garteViaMode = false;
        if (fragment.garteViaBanner != null) {
            fragment.garteViaBanner.setVisibility(View.GONE);
        }
        fragment.refreshTopHint();
    }
}
