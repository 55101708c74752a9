/*
 * Holds one gift from the gift list. fromJson fills it from a JSON object, and panel code then
 * reads it through the GiftData and Selectable interfaces or straight from the public fields.
 * fromJson copies each key with org.json's opt readers, so a missing key falls back to an empty
 * string, zero, NaN or the given default. Only the send_num array and the nested magicGiftInfo
 * object need extra parsing. The interface methods keep selection state in fields with other
 * names: setSelected writes done, setProgress writes rank, setPendingSend writes selectedCount,
 * and isLocked reads started.
 */
package gift.model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.gift2.GiftSelectionObservable.Selectable;

public class Gift implements GiftData, Selectable {
    public String id;
    public String name;
    /**
     * Kept as a string; fromJson defaults it to "0" when the key is absent, while a plain new
     * Gift() leaves it null.
     */
    public String gold;
    public String img;
    public String giftImage;
    public String resourceUrl;
    public int animationType;
    public int levelRequired;
    /**
     * fromJson never fills timeStamp and it has no setter, so it stays null unless the field is
     * assigned directly.
     */
    public String timeStamp;
    /**
     * Compared against fixed codes by the isLockTypeN checks and by isAvailable, which treats 100
     * as available.
     */
    public int lockType;
    public int sceneType;
    public int sourceType;
    public double expAdd;
    public int diamondAdd;
    /**
     * Null unless fromJson found a send_num array or setSendNums was called; each entry keeps only
     * the count read from one array element.
     */
    public List<GiftCount> sendNums;
    public boolean rain;
    public String tipContent;
    public int originPrice;
    public int vipType;
    public String drawPic;
    public int finanType;
    public String luckyUrl;
    public MagicGiftInfo magicGiftInfo;
    public String previewUrl;
    public int rewardCount;
    public int sendCount;
    public int vipLevelRequired;
    public int comboCount;
    public int showOrder = 0;
    public String h5NotesUrl;
    public int clickStyle;
    public String tagUrl;
    public String tagContent;
    /**
     * Holds the count passed to setPendingSend and is read back by getCountInfo.
     */
    public GiftCount selectedCount;
    public boolean enabled = false;
    /**
     * Written only by setSelected2; the Selectable setSelected writes done instead.
     */
    public boolean selected = false;
    /**
     * Shared by setProgress and getSelectedCount.
     */
    public int rank;
    /**
     * GiftBundle pads its lists with empty gifts that have this flag set.
     */
    public boolean newGift;
    public boolean done;
    public boolean shown;
    /**
     * Backs isLocked and is set through setStarted.
     */
    public boolean started = false;

    public String getGiftImage() { return giftImage; }

    /**
     * Returns a gift with default field values when obj is null, so callers never get null back. A
     * JSONException can only come from getJSONObject on a send_num element that is not an object.
     * It is printed and the partly filled gift is still returned, with luckyUrl, the VIP fields,
     * h5NotesUrl and magicGiftInfo left at their defaults.
     */
    public static Gift fromJson(JSONObject obj) {
        Gift gift = new Gift();
        if (obj == null) return gift;
        try {
            gift.id = obj.optString("id");
            gift.name = obj.optString("name");
            gift.gold = obj.optString("gold", "0");
            gift.img = obj.optString("img");
            gift.drawPic = obj.optString("draw_pic");
            gift.animationType = obj.optInt("animationType");
            gift.levelRequired = obj.optInt("levelRequired");
            gift.lockType = obj.optInt("lockType");
            gift.sceneType = obj.optInt("sceneType");
            gift.finanType = obj.optInt("finanType");
            gift.sourceType = obj.optInt("sourceType");
            gift.giftImage = obj.optString("giftImage");
            gift.previewUrl = obj.optString("previewUrl");
            gift.tipContent = obj.optString("tipContent");
            gift.resourceUrl = obj.optString("resourceUrl");
            // optDouble yields NaN when the key is absent, and that NaN then reaches
            // getExpAddText.
            gift.expAdd = obj.optDouble("expAdd");
            gift.diamondAdd = obj.optInt("diamondAdd");
            gift.clickStyle = obj.optInt("clickStyle");
            gift.tagUrl = obj.optString("tagUrl");
            gift.tagContent = obj.optString("tagContent");
            // The flag arrives as a number; any non-zero value, such as 1 or 2, counts as true.
            int rainVal = obj.optInt("rain");
            gift.rain = (rainVal != 0);
            gift.originPrice = obj.optInt("originPrice");
            // If the key exists but holds something other than an array, such as a string,
            // optJSONArray returns null and sendNums stays null.
            if (obj.has("send_num")) {
                JSONArray sendNumsArr = obj.optJSONArray("send_num");
                if (sendNumsArr != null) {
                    gift.sendNums = new ArrayList<>();
                    for (int i = 0; i < sendNumsArr.length(); i++) {
                        JSONObject numObj = sendNumsArr.getJSONObject(i);
                        // A missing count key gives 0.
                        GiftCount gc = new GiftCount(numObj.optInt("count"));
                        gift.sendNums.add(gc);
                    }
                }
            }
            gift.luckyUrl = obj.optString("luckyUrl");
            gift.vipLevelRequired = obj.optInt("vipLevelRequired");
            gift.vipType = obj.optInt("vipType");
            gift.h5NotesUrl = obj.optString("h5_notes_url");
            if (obj.has("magicGiftInfo")) {
                JSONObject magicObj = obj.optJSONObject("magicGiftInfo");
                if (magicObj != null) {
                    // Re-parses the sub-object from its text; parse returns null on failure, which
                    // leaves magicGiftInfo null.
                    gift.setMagicGiftInfo(MagicGiftInfo.parse(magicObj.toString()));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return gift;
    }

    public void setMagicGiftInfo(MagicGiftInfo info) { this.magicGiftInfo = info; }
    public String getLuckyUrl() { return luckyUrl; }
    public void setRewardCount(int count) { this.rewardCount = count; }
    public int getShowOrder() { return showOrder; }
    public void setName(String name) { this.name = name; }

    @Override
    public String getImgUrl() { return img; }

    public String getImg() { return img; }

    public void setSendCount(int count) { this.sendCount = count; }
    public int getLockType() { return lockType; }
    public void setComboCount(int count) { this.comboCount = count; }
    public MagicGiftInfo getMagicGiftInfo() { return magicGiftInfo; }
    public void setPreviewUrl(String url) { this.previewUrl = url; }
    public int getRewardCount() { return rewardCount; }
    public void setRain(boolean rain) { this.rain = rain; }
    public int getSendCount() { return sendCount; }
    public void setShown(boolean shown) { this.shown = shown; }
    public int getComboCount() { return comboCount; }
    public void setResourceUrl(String url) { this.resourceUrl = url; }
    public int getOriginPrice() { return originPrice; }
    public void setSceneType(int type) { this.sceneType = type; }

    @Override
    public String getGold() { return String.valueOf(gold); }

    public String getRawGold() { return gold; }

    public String getGoldString() { return gold; }

    public void setSendNums(List<GiftCount> list) { this.sendNums = list; }
    public String getPreviewUrl() { return previewUrl; }
    public void setStarted(boolean started) { this.started = started; }
    public String getResourceUrl() { return resourceUrl; }
    public void setSourceType(int type) { this.sourceType = type; }
    public List<GiftCount> getSendNums() { return sendNums; }
    public void setTipContent(String text) { this.tipContent = text; }

    /**
     * The pattern "0" prints no fraction digits and rounds with DecimalFormat's default half-even
     * mode: 12.5 gives "12", 13.5 gives "14" and 7.8 gives "8".
     */
    public String getExpAddText() {
        DecimalFormat df = new DecimalFormat("0");
        return df.format(expAdd);
    }

    public String getTagContent() { return tagContent; }
    public String getTagUrl() { return tagUrl; }
    public String getTipContent() { return tipContent; }
    public int getVipLevelRequired() { return vipLevelRequired; }
    public int getVipType() { return vipType; }

    public boolean isLockType6() { return lockType == 6; }

    @Override
    public String getId() { return id; }

    public boolean isNew() { return newGift; }
    public boolean isEnabled() { return enabled; }

    @Override
    public int getAnimationType() { return animationType; }

    /**
     * The static category checks compare a caller-supplied type and read no gift state.
     */
    public static boolean isCategory100(int type) { return type == 100; }

    /**
     * Reports started, not lockType; the lock codes are tested by the isLockTypeN methods.
     */
    @Override
    public boolean isLocked() { return started; }

    public boolean isSelected() { return selected; }

    @Override
    public boolean isLockType20() { return lockType == 20; }

    @Override
    public boolean isLockType2() { return lockType == 2; }

    @Override
    public boolean isLockType3() { return lockType == 3; }

    @Override
    public boolean isFinanType102() { return finanType == 102; }

    public static boolean isCategory22(int type) { return type == 22; }

    @Override
    public boolean isLockType5() { return lockType == 5; }

    public boolean isLockType17() { return lockType == 17; }

    @Override
    public boolean isFinanType103() { return finanType == 103; }

    public static boolean isCategory23(int type) { return type == 23; }

    @Override
    public boolean isLockType10() { return lockType == 10; }

    public static boolean isCategory24(int type) { return type == 24; }

    /**
     * True only for lockType 100; a parsed gift without a lockType key has 0 and reports false.
     */
    @Override
    public boolean isAvailable() { return lockType == 100; }

    public static boolean isCategory15(int type) { return type == 15; }

    public boolean isLockType15() { return lockType == 15; }

    @Override
    public int getLevelRequired() { return levelRequired; }

    public static boolean isCategory20(int type) { return type == 20; }

    @Override
    public String getName() { return name; }

    public int getClickStyle() { return clickStyle; }
    public String getH5NotesUrl() { return h5NotesUrl; }
    public int getDiamondAdd() { return diamondAdd; }
    public String getDrawPic() { return drawPic; }
    public double getExpAdd() { return expAdd; }
    /**
     * An unset finanType of 0 is reported as 0x65, and any other value passes through.
     * isFinanType102 and isFinanType103 read the raw field, so a gift with finanType 0 gives 0x65
     * here but false from both checks.
     */
    public int getFinanType() { return finanType == 0 ? 0x65 : finanType; }
    public GiftCount getCountInfo() { return selectedCount; }
    @Override
    public boolean isLockType4() { return lockType == 4; }
    @Override
    public int getSelectedCount() { return rank; }
    @Override
    public String getGiftKey() { return id; }
    public boolean isLockType16() { return lockType == 16; }
    public boolean isDone() { return done; }
    public boolean isShown() { return shown; }
    public void setAnimationType(int type) { this.animationType = type; }
    public void setClickStyle(int style) { this.clickStyle = style; }
    public void setDiamondAdd(int v) { this.diamondAdd = v; }
    public void setEnabled(boolean b) { this.enabled = b; }
    public void setExpAdd(double v) { this.expAdd = v; }
    public void setFinanType(int type) { this.finanType = type; }
    public void setGiftImage(String url) { this.giftImage = url; }
    public void setGold(String gold) { this.gold = gold; }
    public void setId(String id) { this.id = id; }
    public void setImg(String img) { this.img = img; }
    public void setLevelRequired(int level) { this.levelRequired = level; }
    public void setLockType(int type) { this.lockType = type; }
    public void setLuckyUrl(String v) { this.luckyUrl = v; }
    public void setNew(boolean v) { this.newGift = v; }
    @Override
    public void setPendingSend(GiftCount count) { this.selectedCount = count; }
    @Override
    public void setProgress(int progress) { this.rank = progress; }

    @Override
    public void setSelected(boolean v) { this.done = v; }

    public void setSelected2(boolean v) { this.selected = v; }
    public void setShowOrder(int v) { this.showOrder = v; }

    @Override
    public String toString() {
        return "GiftName: " + name + " GiftId: " + id + " gold: " + gold + " mUrl: " + img +
                " giftImage: " + giftImage + " downloaduri: " + resourceUrl +
                " animationType: " + animationType + " levelRequired: " + levelRequired +
                " timeStamp: " + timeStamp + " lockType: " + lockType + " sceneType: " + sceneType +
                " sourceType: " + sourceType + " expAdd: " + expAdd + " diamondAdd: " + diamondAdd +
                " isRain: " + rain + " originPrice: " + originPrice + " vipLevelRequired: " + vipLevelRequired;
    }
}
