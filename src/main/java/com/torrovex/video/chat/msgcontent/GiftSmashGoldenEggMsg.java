/*
 * Holds one golden-egg smash event: sender values (s-prefixed), receiver values (r-prefixed), egg
 * display and pricing values, a text shadow color and the list of gifts the egg contains. An
 * instance comes from either the JSON string constructor or GiftSmashGoldenEggMsgBuilder, whose
 * build copies each builder field through the matching setter. EggRewardFactory then turns an
 * instance into one header GiftMsgContent plus the contained gift list. It edits that list's gifts
 * in place, so the message's own list changes once the factory has run.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.GiftMsgContent;

import java.util.ArrayList;
import java.util.List;

import im.api.ServiceName;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@ServiceName("live:giftsmashgoldeneggmsg")
public class GiftSmashGoldenEggMsg extends AbsBaseMsgContent {

    private String sLogo;
    private String sName;
    private String sUid;
    private String sHeadFrameUrl;

    private String rLogo;
    private String rName;
    private String rUid;

    private String eggIconUrl;
    private String eggMsgImageUrl;
    /**
     * The JSON constructor reads eggTrayImageUrl and EggRewardFactory passes it on, but the
     * builder has no field for it, so a built message keeps it null.
     */
    private String eggTrayImageUrl;
    private String eggZipUrl;
    private String eggName;
    private String videoId;

    private int eggCount;
    private int eggType;
    private int eggAnimationType;
    private int expAdd;
    private int lockType;
    private int retryCount;
    private int originPrice;

    /**
     * This field is public and is also reached through getTextShadowColor and setTextShadowColor.
     * The JSON constructor sets it only after giftList has parsed without error.
     */
    public String textShadowColor;

    /**
     * This is null on a no-arg or builder instance whose gift list was never set, and an empty
     * list when the JSON has no giftList array. EggRewardFactory edits its elements and returns
     * this same list object.
     */
    private List<GiftMsgContent> giftList;

    public GiftSmashGoldenEggMsg() {
    }

    /**
     * Every key is optional: optString gives an empty string and optInt gives 0 when a key is
     * missing, so a JSON holding only sName still yields an instance with that name. A malformed
     * string makes the JSONObject constructor throw, and the catch leaves every field null or 0.
     */
    public GiftSmashGoldenEggMsg(String json){
        try {
            JSONObject obj = new JSONObject(json);
            sLogo = obj.optString("sLogo");
            sName = obj.optString("sName");
            sUid = obj.optString("sUid");
            rLogo = obj.optString("rLogo");
            rName = obj.optString("rName");
            rUid = obj.optString("rUid");
            // optInt also accepts a number sent as a string, so "3" becomes 3, and it yields 0 for
            // text that is not a number.
            eggCount = obj.optInt("eggCount");
            eggType = obj.optInt("eggType");
            eggMsgImageUrl = obj.optString("eggMsgImageUrl");
            eggTrayImageUrl = obj.optString("eggTrayImageUrl");
            eggZipUrl = obj.optString("eggZipUrl");
            eggName = obj.optString("eggName");
            eggAnimationType = obj.optInt("eggAnimationType");
            expAdd = obj.optInt("expAdd");
            lockType = obj.optInt("lockType");
            retryCount = obj.optInt("retryCount");
            originPrice = obj.optInt("originPrice");
            videoId = obj.optString("videoId");
            sHeadFrameUrl = obj.optString("sHeadFrameUrl");
            eggIconUrl = obj.optString("eggIconUrl");

            JSONArray jArray = obj.optJSONArray("giftList");
            // optJSONArray returns null when the key is missing or is not an array. The length is
            // then 0, the loop is skipped, and the field becomes an empty list rather than null.
            int jlen = jArray != null ? jArray.length() : 0;
            List<GiftMsgContent> giftList = new ArrayList<>(jlen);
            for(int i = 0;i < jlen;i++){
                // getJSONObject throws when an element is not an object. The catch then skips the
                // assignments to giftList and textShadowColor, so both stay null even though the
                // values above were already set.
                JSONObject gobj = jArray.getJSONObject(i);
                GiftMsgContent gift = GiftMsgContent.parseGiftMsgContent(gobj);
                giftList.add(gift);
            }
            // The field is assigned only after every element has parsed, so it never holds a
            // partly filled list.
            this.giftList = giftList;

            this.textShadowColor = obj.optString("textShadowColor");
        } catch (JSONException e) {
            // The message is read and then dropped, so a failed parse shows only through the null
            // or zero fields described above.
            e.getMessage();
        }
    }

    /**
     * A mutable builder with public fields, where each with-method stores one value and returns
     * this for chaining. retryCount, originPrice, videoId and eggIconUrl are copied by build but
     * have no with-method, so they are set through their public fields.
     */
    public static class GiftSmashGoldenEggMsgBuilder {
        public String senderLogo;
        public String senderName;
        public String senderUid;
        public String receiverLogo;
        public String receiverName;
        public String receiverUid;
        public String eggMsgImageUrl;
        public String eggZipUrl;
        public String eggName;
        public String videoId;
        public String headFrameUrl;
        public String eggIconUrl;
        public String textShadowColor;
        public int eggCount;
        public int eggType;
        public int eggAnimationType;
        public int expAdd;
        public int lockType;
        public int retryCount;
        public int originPrice;

        public List<GiftMsgContent> giftList;

        public GiftSmashGoldenEggMsgBuilder() {
        }

        public GiftSmashGoldenEggMsgBuilder withSenderLogo(String senderLogo) {
            this.senderLogo = senderLogo;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withSenderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withSenderUid(String senderUid) {
            this.senderUid = senderUid;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withReceiverLogo(String receiverLogo) {
            this.receiverLogo = receiverLogo;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withReceiverName(String receiverName) {
            this.receiverName = receiverName;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withReceiverUid(String receiverUid) {
            this.receiverUid = receiverUid;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withEggCount(int eggCount) {
            this.eggCount = eggCount;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withEggType(int eggType) {
            this.eggType = eggType;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withEggMsgImageUrl(String eggMsgImageUrl) {
            this.eggMsgImageUrl = eggMsgImageUrl;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withEggZipUrl(String eggZipUrl) {
            this.eggZipUrl = eggZipUrl;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withEggName(String eggName) {
            this.eggName = eggName;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withEggAnimationType(int eggAnimationType) {
            this.eggAnimationType = eggAnimationType;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withExpAdd(int expAdd) {
            this.expAdd = expAdd;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withLockType(int lockType) {
            this.lockType = lockType;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withTextShadowColor(String textShadowColor) {
            this.textShadowColor = textShadowColor;
            return this;
        }

        /**
         * Unlike the JSON constructor, this method turns each element into a GiftMsgContent by
         * handing its JSON text, as bytes in the platform default charset, to the byte[]
         * constructor. A null array yields an empty list. If element j is not an object, the gifts
         * before j are kept and the rest are dropped, so a three-element array whose index 1 is a
         * number gives a one-item list.
         */
        public GiftSmashGoldenEggMsgBuilder withGiftList(JSONArray jsonArray) {
            List<GiftMsgContent> giftContents = new ArrayList<>();
            if (jsonArray != null) {
                try {
                    for (int j = 0, length = jsonArray.length(); j < length; j++) {
                        JSONObject eggObject = jsonArray.getJSONObject(j);
                        giftContents.add(new GiftMsgContent(eggObject.toString().getBytes()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
             giftList= giftContents;
            return this;
        }

        public GiftSmashGoldenEggMsgBuilder withHeadFrameUrl(String headFrameUrl){
            this.headFrameUrl = headFrameUrl;
            return this;
        }

        /**
         * build maps builder names to message setters, such as senderLogo to setsLogo and
         * headFrameUrl to setsHeadFrameUrl. The giftList reference is passed over without copying,
         * so later changes to the builder's list show in the message.
         */
        public GiftSmashGoldenEggMsg build() {
            GiftSmashGoldenEggMsg content = new GiftSmashGoldenEggMsg();
            content.setsLogo(this.senderLogo);
            content.setsName(this.senderName);
            content.setsUid(this.senderUid);
            content.setrLogo(this.receiverLogo);
            content.setrName(this.receiverName);
            content.setrUid(this.receiverUid);
            content.setEggCount(this.eggCount);
            content.setEggType(this.eggType);
            content.setEggMsgImageUrl(this.eggMsgImageUrl);
            content.setEggZipUrl(this.eggZipUrl);
            content.setEggName(this.eggName);
            content.setEggAnimationType(this.eggAnimationType);
            content.setExpAdd(this.expAdd);
            content.setLockType(this.lockType);
            content.setRetryCount(this.retryCount);
            content.setOriginPrice(this.originPrice);
            content.setVideoId(this.videoId);
            content.setsHeadFrameUrl(this.headFrameUrl);
            content.setEggIconUrl(this.eggIconUrl);
            content.setGiftList(this.giftList);
            content.setTextShadowColor(this.textShadowColor);
            return content;
        }
    }

    /**
     * A stateless helper. Its method reads the message's private fields directly, which it can do
     * because the class is nested inside the message class.
     */
    public static class EggRewardFactory {
        // Builds the egg gift message and marks each contained gift as a random egg reward
        public static Pair<GiftMsgContent, List<GiftMsgContent>> buildEggReward(GiftSmashGoldenEggMsg msg) {
            // The header gift takes the sender values and the main egg values through the
            // constructor. The receiver, pricing and remaining egg values are copied in with the
            // setters below.
            GiftMsgContent msgContent = new GiftMsgContent(msg.sName,
                    msg.sLogo,
                    msg.sUid,
                    msg.eggMsgImageUrl,
                    msg.eggName,
                    msg.eggTrayImageUrl,
                    1,
                    msg.eggAnimationType,
                    "",
                    msg.eggCount,
                    msg.eggZipUrl);
            msgContent.setReceiverName(msg.rName);
            msgContent.setrLogo(msg.rLogo);
            msgContent.setrUid(msg.rUid);
            msgContent.setExpAdd(msg.expAdd);
            msgContent.setLockType(msg.lockType);
            msgContent.setTryCount(msg.retryCount);
            msgContent.setPrice(msg.originPrice);
            msgContent.setEggType(msg.eggType);
            // The header is marked as neither an egg reward message nor a random gift. Only the
            // contained gifts get setRandomGift(true), in the loop below.
            msgContent.setEggRewardGiftMsg(false);
            msgContent.setEggName(msg.eggName);
            msgContent.setEggCount(msg.eggCount);
            msgContent.setShowHeadBg(msg.sHeadFrameUrl);
            msgContent.setEggIconUrl(msg.eggIconUrl);
            // The header holds the same list object that the loop below edits and the Pair
            // returns, so all three see the same GiftMsgContent instances.
            msgContent.setEggGiftList(msg.giftList);
            msgContent.setRandomGift(false);
            msgContent.setTextShadowColor(msg.textShadowColor);

            // A null list, as from a builder where withGiftList was never called, skips the loop,
            // and the Pair's second value is then null.
            if(msg.giftList != null) {
               final int giftSize = msg.giftList.size();
                for (int i = 0; i < giftSize; i++) {
                    GiftMsgContent giftMsgContent = msg.giftList.get(i);
                    giftMsgContent.setRandomGift(true);
                    // Each gift takes its egg count from the header's getGiftCount rather than
                    // from msg.eggCount, so it follows whatever count the header constructor
                    // recorded.
                    giftMsgContent.setEggCount(msgContent.getGiftCount());
                    giftMsgContent.setEggName(msg.eggName);
                }
            }
            // Pair.create keeps the references as given, so a caller that changes the returned
            // list also changes msg.giftList.
            return Pair.create(msgContent,msg.giftList);
        }
    }

    public String getsLogo() {
        return sLogo;
    }

    public void setsLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsUid() {
        return sUid;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    public String getrLogo() {
        return rLogo;
    }

    public void setrLogo(String rLogo) {
        this.rLogo = rLogo;
    }

    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public String getrUid() {
        return rUid;
    }

    public void setrUid(String rUid) {
        this.rUid = rUid;
    }

    public int getEggCount() {
        return eggCount;
    }

    public void setEggCount(int eggCount) {
        this.eggCount = eggCount;
    }

    public int getEggType() {
        return eggType;
    }

    public void setEggType(int eggType) {
        this.eggType = eggType;
    }

    public String getEggMsgImageUrl() {
        return eggMsgImageUrl;
    }

    public void setEggMsgImageUrl(String eggMsgImageUrl) {
        this.eggMsgImageUrl = eggMsgImageUrl;
    }

    public String getEggTrayImageUrl() {
        return eggTrayImageUrl;
    }

    public void setEggTrayImageUrl(String eggTrayImageUrl) {
        this.eggTrayImageUrl = eggTrayImageUrl;
    }

    public String getEggZipUrl() {
        return eggZipUrl;
    }

    public void setEggZipUrl(String eggZipUrl) {
        this.eggZipUrl = eggZipUrl;
    }

    public String getEggName() {
        return eggName;
    }

    public void setEggName(String eggName) {
        this.eggName = eggName;
    }

    public int getEggAnimationType() {
        return eggAnimationType;
    }

    public void setEggAnimationType(int eggAnimationType) {
        this.eggAnimationType = eggAnimationType;
    }

    public int getExpAdd() {
        return expAdd;
    }

    public void setExpAdd(int expAdd) {
        this.expAdd = expAdd;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTextShadowColor() {
        return textShadowColor;
    }

    public void setTextShadowColor(String textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    /**
     * Returns the stored list itself, so the edits made by EggRewardFactory are visible through
     * it.
     */
    public List<GiftMsgContent> getGiftList() {
        return giftList;
    }

    /**
     * Stores the reference as passed. Null is accepted, and build passes null when no gift list
     * was set.
     */
    public void setGiftList(List<GiftMsgContent> giftList) {
        this.giftList = giftList;
    }

    public String getsHeadFrameUrl() {
        return sHeadFrameUrl;
    }

    public void setsHeadFrameUrl(String sHeadFrameUrl) {
        this.sHeadFrameUrl = sHeadFrameUrl;
    }

    public String getEggIconUrl() {
        return eggIconUrl;
    }

    public void setEggIconUrl(String eggIconUrl) {
        this.eggIconUrl = eggIconUrl;
    }
}
