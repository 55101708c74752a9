/*
 * Mutable holder for the values reported when a gift is sent; callers fill the public fields and
 * toString renders them with snake_case keys. Its defaults give a count of one, present_iscon "0",
 * and empty strings for the key, vid, room type and recipient uid.
 */
package gift.model;

public class GiftReport {
    public String balance;
    public String presentUid;
    public int presentNum = 1;
    public int presentStep;
    public String presentIsCon = "0";
    public String presentKey = "";
    public String presentTag;
    public String vid = "";
    public String roomType = "";
    public long anchorLevel;
    public int giftId;
    public String giftValue;
    public long presentUserLevel;
    public int presentUserVipLevel;
    public int presentSource;
    public int presentSourceType;
    public int presentActivityId;
    public int presentNewPopUp = 0;
    public String presentToUid = "";
    /** The gift panel's send report: tab, page, gift type, the sender's country, source tag and screen. */
    public String tabIndex = "";
    public String countryCode = "";
    public String source = "";
    public int pageIndex;
    public int giftType;
    public int screenWidth;
    public int screenHeight;
    public int screenDepth;
    public int reserved1 = 0;
    public int reserved2 = 0;

    /**
     * Covers the present_* fields plus vid, room type, anchor level, gift id, value and balance;
     * presentTag, the panel fields from tabIndex on, and reserved1 and reserved2 are left out.
     */
    @Override
    public String toString() {
        return "GiftReport{present_step=" + presentStep + ", present_num=" + presentNum
                + ", present_iscon='" + presentIsCon + "', present_key='" + presentKey
                + "', vid='" + vid + "', room_type='" + roomType
                + "', anchor_level=" + anchorLevel + ", gift_id=" + giftId
                + ", gift_value=" + giftValue + ", present_uid='" + presentUid
                + "', present_user_level=" + presentUserLevel + ", present_user_VIPlevel="
                + presentUserVipLevel + ", balance=" + balance
                + ", present_source=" + presentSource + ", present_source_type="
                + presentSourceType + ", present_activity_id=" + presentActivityId
                + ", present_new_pop_up=" + presentNewPopUp + ", present_to_uid="
                + presentToUid + "}";
    }
}
