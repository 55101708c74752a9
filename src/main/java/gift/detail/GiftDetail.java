package gift.detail;

/**
 * One entry of the third gift-item panel (ThirdItemAnimationController): who it is about, what
 * it shows and the reward level that picks its background and hold time. buildGiftItem fills it
 * from a super-lucky message.
 */
public class GiftDetail {
    private String badge;
    private String giftId;
    private String giftName;
    private int giftType;
    private String sourceId;
    private String title;
    private String note;
    private String tip;
    private boolean flag;
    private String label;
    private int rank;
    private int weight;
    private boolean visible;
    private String hint;
    private String subtitle;
    private int level;
    private Object payload;
    private String countText;
    private String extra;

    public String getGiftId() { return giftId; }
    public String getGiftName() { return giftName; }
    public int getGiftType() { return giftType; }
    public String getSourceId() { return sourceId; }
    public String getTitle() { return title; }
    public int getLevel() { return level; }

    public void setBadge(String badge) { this.badge = badge; }
    public void setGiftId(String giftId) { this.giftId = giftId; }
    public void setGiftName(String giftName) { this.giftName = giftName; }
    public void setGiftType(int giftType) { this.giftType = giftType; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public void setTitle(String title) { this.title = title; }
    public void setNote(String note) { this.note = note; }
    public void setTip(String tip) { this.tip = tip; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public void setLabel(String label) { this.label = label; }
    public void setRank(int rank) { this.rank = rank; }
    public void setWeight(int weight) { this.weight = weight; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setHint(String hint) { this.hint = hint; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setLevel(int level) { this.level = level; }
    public void setPayload(Object payload) { this.payload = payload; }
    public void setCountText(String countText) { this.countText = countText; }
    public void setExtra(String extra) { this.extra = extra; }
}
