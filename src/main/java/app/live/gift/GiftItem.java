/*
 * GiftItem describes one gift entry: a numeric id, a code, a title, an icon, a key and an opaque
 * payload. The int constants name gift types, and isPanelType checks whether a number is one of
 * them. Two items are equal when both their code and their id match; title, icon, key and payload
 * are ignored.
 */
package app.live.gift;

import android.text.TextUtils;

public class GiftItem {

    public static final int GIFT_TYPE_PACKET = 1;
    public static final int GIFT_TYPE_LARGE = 4;
    public static final int GIFT_TYPE_LUCKY = 6;
    public static final int GIFT_TYPE_MAGIC = 5;

    public static final int GIFT_TYPE_ROULETTE = 7;
    public static final int GIFT_TYPE_LHB = 8;
    public static final int GIFT_TYPE_GIFCARD = 9;

    public static final int GIFT_TYPE_AR = 10;

    public String title;
    public String code;
    public String icon;
    public int id;
    public String key;
    public Object payload;

    public GiftItem() {

    }

    /**
     * The payload is stored as given and is never read or cast here. Icon and key stay null until
     * their setters are called.
     */
    public GiftItem(int id, String title, String code, Object payload) {
        super();
        this.id = id;
        this.title = title;
        this.code = code;
        this.payload = payload;
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (null != obj && obj instanceof GiftItem) {
            GiftItem liveGiftItem = (GiftItem) obj;
            if (TextUtils.equals(this.code, liveGiftItem.getCode())) {
                if (id == liveGiftItem.getId()) {
                    ret = true;
                }
            }
        }
        return ret;
    }


    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns true for exactly the eight type constants defined above (1, 4, 5, 6, 7, 8, 9 and
     * 10). Every other value, such as 0, 2 or 3, gives false.
     */
    public static boolean isPanelType(int type){
        if (type == GIFT_TYPE_PACKET || type == GIFT_TYPE_LARGE ||
                type == GIFT_TYPE_MAGIC || type == GIFT_TYPE_LUCKY ||
                type == GIFT_TYPE_ROULETTE || type == GIFT_TYPE_LHB || type == GIFT_TYPE_GIFCARD || type == GIFT_TYPE_AR) {
            return true;
        }
        return false;
    }
}
