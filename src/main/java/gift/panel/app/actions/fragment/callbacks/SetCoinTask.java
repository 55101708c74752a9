package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * Shows the coin balance on the panel (posted to its handler by setCoin).
 */
public class SetCoinTask implements Runnable {
    public final ChatGiftFragmentV2 fragment;
    public final int coins;

    public SetCoinTask(ChatGiftFragmentV2 fragment, int coins) {
        this.fragment = fragment;
        this.coins = coins;
    }

    @Override
    public void run() {
        if (fragment.coinInfoText != null) {
            fragment.coinInfoText.setText(String.valueOf(coins));
        }
    }
}
