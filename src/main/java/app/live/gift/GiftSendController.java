/*
 * GiftSendController decides what to do when a gift is sent or consumed, using a gift fragment
 * that it gets through a callback interface. containsGift checks whether the fragment's tab list
 * has a bundle for a given name and type. sendGift and consumeGift use that check to switch tabs,
 * reload gifts or post a gift message, and they report failures back through the callback. A
 * separate local giftList, filled by addGift, is searched by findGift. A callback must be set with
 * setFragmentCallback first; without one, every send and consume call returns without doing
 * anything.
 */
package app.live.gift;

import android.text.TextUtils;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import app.core.ConfigValues;
import gift.model.GiftBundle;

import java.util.ArrayList;
import java.util.List;

public class GiftSendController {

    /**
     * Callback implemented by the screen that hosts the gift fragment. It supplies the fragment,
     * reports its visibility and layer state, and receives failure notices and outgoing messages.
     */
    public static interface GiftFragmentCallback {

        void onGiftUnavailable(int type, String name);

        void sendGiftMessage(ConfigValues msg);
        void onLayerReset();
        boolean isGiftFragmentShow();
        ChatGiftFragmentV2 getGiftFragment();

        boolean hasNoLayer(boolean showToast);
    }

    public List<GiftItem> giftList = new ArrayList<GiftItem>();
    public GiftFragmentCallback fragmentCallback;

    public void addGift(GiftItem gift) {
        giftList.add(gift);
    }


    public GiftSendController() {
    }

    /**
     * Looks for a bundle whose tag equals name and whose count equals type. The type is matched
     * against getCount, not against any id. Returns false when there is no callback or fragment,
     * or when the tab list is null or empty.
     */
    public final boolean containsGift(int type, String name) {
        boolean contain = false;
        ChatGiftFragmentV2 fragment = fragmentCallback == null? null : fragmentCallback.getGiftFragment();
        if (fragment == null) {
            return false;
        }

        List<GiftBundle> bundles = fragment.getTabList();
        if (bundles != null && !bundles.isEmpty()) {
            for (GiftBundle bundle : bundles) {
                if (bundle != null && TextUtils.equals(bundle.getTag(), name)
                        && bundle.getCount() == type) {
                    contain = true;
                    break;
                }
            }
        }
        return contain;
    }

    /**
     * When checkType is true, only the id is compared with type and name is ignored. When it is
     * false, both code and id must match. The first match in insertion order is returned, and null
     * if none matches.
     */
    public GiftItem findGift(int type, String name, boolean checkType) {
        if (giftList.isEmpty()) {
            return null;
        }

        for (GiftItem gift : giftList) {
            if (checkType && gift.getId() == type) {
                return gift;
            }

            if (!checkType && TextUtils.equals(gift.getCode(), name) && gift.getId() == type) {
                return gift;
            }
        }
        return null;
    }

    public void setFragmentCallback(GiftFragmentCallback callback) {
        this.fragmentCallback = callback;
    }

    /**
     * The code parameter is not read here. The name drives both the tab lookup and the depth of
     * the message.
     */
    public void sendGift(int type, String code, String name, String toname) {
        ChatGiftFragmentV2 fragment = fragmentCallback == null? null : fragmentCallback.getGiftFragment();
        if (fragment == null) {
            if (fragmentCallback != null) {
                fragmentCallback.onGiftUnavailable(type, name);
            }
            return;
        }

        // The tab is checked before the visibility branch because both branches use it.
        boolean tabExist = containsGift(type, name);

        // When the fragment is hidden, hasNoLayer(true) is called only for its side effect and its
        // result is ignored. A gift message is then built with width 2, height 2 and a depth taken
        // from the name, and it is posted whether or not the tab exists.
        if (fragmentCallback == null || !fragmentCallback.isGiftFragmentShow()) {
            if (fragmentCallback != null) {
                fragmentCallback.hasNoLayer(true);
            }
            if (tabExist) {
                fragment.setTab(type, name);
            }

            if (fragmentCallback != null) {
                ConfigValues.ConfigBuilder builder = new ConfigValues.ConfigBuilder();
                builder.setWidth(2).setHeight(2);
                builder.setDepthFromString(name);
                ConfigValues cv = builder.build();
                fragmentCallback.sendGiftMessage(cv);
            }
        } else {
            // When the fragment is already showing, nothing is posted. The matching tab is
            // selected and its gifts are reloaded for the receiver toname, and nothing happens at
            // all if the tab does not exist.
            if (tabExist) {
                fragment.setTab(type, name);
                fragment.loadGifts(false, toname, null, null);
            }
        }
    }

    public void consumeGift(int type, String code) {
        ChatGiftFragmentV2 fragment = fragmentCallback == null? null : fragmentCallback.getGiftFragment();
        if (fragment == null) {
            if (fragmentCallback != null) {
                fragmentCallback.onGiftUnavailable(type, code);
            }
            return;
        }

        // If hasNoLayer returns false, the method returns quietly without calling
        // onGiftUnavailable. Only a true result lets consumption go on.
        if (fragmentCallback != null && !fragmentCallback.hasNoLayer(true)) {
            return;
        }

        if (containsGift(type, code)) {
            fragment.setTab(type, code);
            if (fragmentCallback != null) {
                // The layer is reset only for packet (1), large (4) and lucky (6) gifts. A
                // roulette gift (7), for example, goes straight to sending the message.
                if (type == GiftItem.GIFT_TYPE_PACKET
                        || type  == GiftItem.GIFT_TYPE_LARGE
                        || type == GiftItem.GIFT_TYPE_LUCKY) {
                    fragmentCallback.onLayerReset();
                }

                ConfigValues.ConfigBuilder builder = new ConfigValues.ConfigBuilder();
                builder.setWidth(2).setHeight(2);
                builder.setDepthFromString(code);
                ConfigValues cv = builder.build();
                fragmentCallback.sendGiftMessage(cv);
            }
        } else {
            if (fragmentCallback != null) {
                fragmentCallback.onGiftUnavailable(type, code);
            }
        }
    }
}
