/*
 * Data holder for a card with an id, expiry text, status and fan count. A card counts as valid
 * only when the fan count is 100, 200 or 500. CardStatus lists the status codes.
 */
package com.app.user.fanscard.bean;

public class FansCardInfo {

    public String id;
    public String leftTime; // 到期时间
    public int status; // 状态
    public int fansNum; // 涨粉100、200、500


    /**
     * 是否是有效的卡片
     */
    public boolean isCardValid() {
        if (fansNum == 100 || fansNum == 200 || fansNum == 500) {
            return true;
        } else {
            return false;
        }
    }

    public static class CardStatus {

        public static final int STATUS_UNUSED = 1; // 未使用
        public static final int STATUS_HAS_USED = 2; // 已使用
        public static final int STATUS_EXPIRED = 3; // 过期
    }
}
