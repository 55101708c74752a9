/*
 * Holds one live room or replay entry parsed from server JSON, and carries it between Android
 * components as a Parcelable. The JSON is wrapped in a VideoDataInfoProxy, and fillFromProxy
 * copies its keys into the public fields; reload and its many aliases re-run that copy, while the
 * getters at the end read the wrapped JSON directly on each call. Private rooms keep their
 * multi-source address strings undecoded until decryptVideoSources or decryptSmallSources is
 * called with a channel id. Parceling sends the JSON text plus a fixed list of client-side values,
 * and the receiving side rebuilds every JSON-backed field by parsing that text again. Equality and
 * hashing use only vid.
 */
package com.app.live.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.live.activity.fragment.VideoDataInfoProxy;
import com.app.user.account.AccountInfo;
import com.app.user.hostTag.model.TagModel;
import com.torrovex.video.chat.bulletin.BulletinInfo;

import base.json.proxy.AppIdentity;
import app.live.paid.PayloadDecoder;
import app.user.session.AccountHolder;
import app.live.config.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDataInfo implements Parcelable {

    /**
     * Identity of the entry: equals and hashCode compare only this value, and getVideoId and
     * getRoomId both return it.
     */
    public String vid;
    public String userId;
    public String title;
    public long videoTime;
    public String videoSource;
    public String videoCapture;
    public int videoLength;
    public int playNumber;
    public int watchNumber;
    public int likeNum;
    public String addr;
    public String shareUrl;
    /**
     * Filled from the status key; the alias block maps 0 to the live names (isLive, isOnline), 1
     * to the replay names and 2 to the delete and ended names.
     */
    public int status;
    public int isTop;
    public String uname;
    //用户头像地址
    public String uface;
    //是否认证
    public int isVerified;
    public String sex;
    public String smallSource;
    public String smallCover;
    public String roomVer;

    /**
     * Zero means a public room. isPrivateMode accepts only 1 and 2, but fillFromProxy and the
     * decrypt methods treat every non-zero value as private, so a value such as 3 keeps the
     * sources undecoded without counting as private mode.
     */
    public int isPvt;

    public int isLimit;
    public String topic;
    public String topicId;
    public String bgColor = "";

    public String countryCode;

    public boolean isLiveBirthday() {
        return liveBirthday;
    }

    /**
     * Starts true, but fillFromProxy sets it from live_birthday == 1, so a parsed entry without
     * that key reads false; only an instance never filled keeps the true default.
     */
    public boolean liveBirthday = true;

    public String cmsNewAnchor;

    public long level;
    public long anchorLevel;

    /**
     * After parsing or decrypting this is the fixed-size list from Arrays.asList, so add or remove
     * on it throws UnsupportedOperationException; replace it through setVideoSources instead.
     */
    public List<String> videoSources = new ArrayList<>();

    @NonNull
    public List<String> getVideoSources() {
        return videoSources;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getVideoSources.
     */
    public final void setVideoSources(@NonNull List<String> videoSources) {
        this.videoSources = videoSources;
    }

    @NonNull
    public List<String> getSmallSources() {
        return smallSources;
    }

    public final void setSmallSources(@NonNull List<String> smallSources) {
        this.smallSources = smallSources;
    }

    public List<String> smallSources = new ArrayList<>();

    /**
     * Undecoded videosourcemore and smallsourcemore text, kept only for private rooms and passed
     * to PayloadDecoder.decrypt by the decrypt methods; public rooms leave these empty because
     * their sources are split at once.
     */
    public String rawVideoSources = "";
    public String rawSmallSources = "";

    /**
     * Does nothing when channelId is empty, when isPvt is 0 or when no raw string was stored.
     * Otherwise it passes the raw string and the channel id to PayloadDecoder.decrypt and splits a
     * non-empty result on ";;;"; an empty result leaves the earlier list in place.
     */
    public void decryptVideoSources(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        if (getIsPvt() == 0) {
            return;
        }

        if (!TextUtils.isEmpty(rawVideoSources)) {
            String decryptSourec = PayloadDecoder.decrypt(rawVideoSources, channelId);

            String msg = "decryptVideoMutliSourcesPrivate: " + decryptSourec;

            if (!TextUtils.isEmpty(decryptSourec)) {
                // For a result "u1;;;u2" the list is [u1, u2]; String.split drops trailing empty
                // pieces, so "u1;;;" gives just [u1].
                videoSources = Arrays.asList(decryptSourec.split(";;;"));
            }
        }
    }

    /**
     * Same steps as decryptVideoSources, reading rawSmallSources and writing smallSources.
     */
    public void decryptSmallSources(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        if (getIsPvt() == 0) {
            return;
        }

        if (!TextUtils.isEmpty(rawSmallSources)) {
            String decryptSourec = PayloadDecoder.decrypt(rawSmallSources, channelId);

            String msg = "decryptSmallMutliSourcesPrivate: " + decryptSourec;

            if (!TextUtils.isEmpty(decryptSourec)) {
                smallSources = Arrays.asList(decryptSourec.split(";;;"));
            }
        }
    }

    /**
     * Room type code tested by isVideoTypeOne, isVideoTypeTwo, isTypeFour, isVideoTypeEight and
     * isVideoTypeTen, and by isPrivateOrTypeSix for 6.
     */
    public int vType;
    public int isWide;

    public int gScreen;

    /**
     * Parsed from the commonExt object on each fill; getOptionalRight parses the same JSON object
     * separately on every call.
     */
    public AccountHolder.FlashConfig commonExt;

    public int shareUv;

    public int getShareUv() {
        return shareUv;
    }

    public int livePbType;

    /**
     * Lazily parsed cache of hotLabelV2; fillFromProxy resets it to null so the next getHotLabel
     * call parses the new text.
     */
    public LabelInfo hotLabel;

    public LabelInfo secondLabel;

    /**
     * Returns the cached label, or parses hotLabelV2 as one JSON object and caches it. Empty text
     * or "[]" yields null, and a parse failure is printed and also yields null; since nothing is
     * cached then, the parse is tried again on the next call.
     */
    public LabelInfo getHotLabel() {
        if (hotLabel != null) {
            return hotLabel;
        }
        if (!TextUtils.isEmpty(hotLabelV2)) {
            // The literal "[]" is turned away before parsing, since new JSONObject would throw on
            // array text.
            if (!hotLabelV2.contentEquals("[]")) {
                try {
                    JSONObject jobjItem = new JSONObject(hotLabelV2);
                    LabelInfo labelInfo = new LabelInfo();
                    labelInfo.imgUrl = jobjItem.optString("img", "");
                    labelInfo.text = jobjItem.optString("text", "");
                    // Missing color and type fall back to the same values as the LabelInfo
                    // initialisers, so an object such as {"text":"x"} gives type 0, which
                    // isValidType rejects.
                    labelInfo.color = jobjItem.optString("color", "#99000000");
                    labelInfo.type = jobjItem.optInt("type", 0);
                    labelInfo.lid = jobjItem.optString("lid", "");
                    labelInfo.subText = jobjItem.optString("sub_text", "");
                    labelInfo.subImg = jobjItem.optString("sub_img", "");
                    hotLabel = labelInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return hotLabel;
    }

    /**
     * Same lazy parse as getHotLabel, over secondStageLabel and cached in secondLabel, but it
     * reads text_color and uses its own defaults; lid, subText and subImg stay null on this label.
     */
    public LabelInfo getSecondLabel() {
        if (secondLabel != null) {
            return secondLabel;
        }
        if (!TextUtils.isEmpty(secondStageLabel)) {
            if (!secondStageLabel.contentEquals("[]")) {
                try {
                    JSONObject jobjItem = new JSONObject(secondStageLabel);
                    LabelInfo labelInfo = new LabelInfo();
                    labelInfo.imgUrl = jobjItem.optString("img", "");
                    labelInfo.text = jobjItem.optString("text", "");
                    // This default holds two comma-separated hex colors, unlike the single value
                    // used for the hot label.
                    labelInfo.color = jobjItem.optString("color", "#7500FF,#FF53DE");
                    labelInfo.type = jobjItem.optInt("type", 0);
                    labelInfo.textColor = jobjItem.optString("text_color", "#FFFFFF");
                    secondLabel = labelInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return secondLabel;
    }

    public String hotLabelV2;
    public String secondStageLabel;


    public boolean isShowTopMarquee = true;//是否展示顶部跑马灯

    public boolean isShowTopMarquee() {
        return isShowTopMarquee;
    }

    /**
     * Mutable and shared by all instances: fillFromProxy uses it when the matching sdkstreamid
     * entry has no streamindex, so changing it affects every later parse.
     */
    public static int defaultStreamIndex = 4;
    /**
     * -1 means no playMode key was present. The play-mode checks return false for it first,
     * because -1 has every bit set and would otherwise pass any mask test.
     */
    public int playMode = -1;

    /**
     * These three keep their defaults when sdkstreamid is absent or has no entry for this userId;
     * a matching entry overwrites all three, and voicenumber then falls back to 0, not 5, when
     * that entry lacks it.
     */
    public String streamId = "";
    public int streamIndex = 1;
    public int voiceNumber = 5;

    public String guestUname = "";
    public String guestVideoCapture = "";


    public String getIdScore() {
        return idScore;
    }

    public String idScore;

    public String getGuestVideoCapture() {
        return guestVideoCapture;
    }

    public String getGuestUname() {
        return guestUname;
    }

    public String tagUrl = "";

    public String getUnionRoom() {
        return unionRoom;
    }

    public void setUnionRoom(String unionRoom) {
        this.unionRoom = unionRoom;
    }

    public String unionRoom = "";


    public String getImageUrl() {
        return imageUrl;
    }

    public String imageUrl;

    /**
     * Not read from JSON; it travels through the parcel and clone and is otherwise set only
     * through setGiftCount.
     */
    public int giftCount;

    public int roomState;

    public int getRoomState() {
        return roomState;
    }

    public int shopType;

    public String shopAppAndroidUrl;


    public int shopMsgInterval;

    public String tgIcon = "";
    public String tgEntryDesc;

    public String getTgIcon() {
        return tgIcon;
    }

    public boolean isCharades;

    public BulletinInfo getBulletin() {
        return bulletin;
    }

    /**
     * Starts as an empty BulletinInfo and is replaced on each fill by BulletinInfo.fromJson of the
     * announcement string.
     */
    public BulletinInfo bulletin = new BulletinInfo();

    public String getCodeC() {
        return codeC;
    }

    public String getCodeD() {
        return codeD;
    }

    /**
     * Builds a fresh list on every call from the impression JSON array. Each element needs
     * tag_name and tag_color, since getString throws when either is missing; the catch sits
     * outside the loop, so the tags parsed before the bad element are returned. For [{ok}, {no
     * tag_color}, {ok}] the result holds one tag.
     */
    public List<TagModel> getTagModels() {
        List<TagModel> models = new ArrayList<>();
        if (!StringUtils.isEmpty(impression)) {
            try {
                JSONArray array = new JSONArray(impression);
                for (int i = 0; i < array.length(); i++) {
                    TagModel model = new TagModel();
                    JSONObject object = array.getJSONObject(i);
                    String name = object.getString("tag_name");
                    model.setTagCode(object.getString("tag_color"));
                    model.setTagDesc(name);
                    models.add(model);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return models;
    }

    public String codeC = "";
    public String codeD = "";

    public String wornBadge = "";

    public String getWornBadge() {
        return wornBadge;
    }

    public int showStar;
    public int expireTime;

    public int getExpireTime() {
        return expireTime;
    }

    public String getShopEntryDesc() {
        return shopEntryDesc;
    }

    public String shopEntryDesc;

    public int getShopOrH5() {
        return shopOrH5;
    }

    public int shopOrH5;

    public int getIsVerifiedValue() {
        return isVerified;
    }

    public void setShopH5Url(String shopH5Url) {
        this.shopH5Url = shopH5Url;
    }

    public String getShopH5Url() {
        return shopH5Url;
    }

    public String shopH5Url;

    public String getShopIcon() {
        return shopIcon;
    }

    /**
     * False for both a null and an empty shopIcon.
     */
    public boolean hasShopIcon() {
        return !TextUtils.isEmpty(shopIcon);
    }

    public String shopIcon;

    // The room's shop, from its shop announcement.
    public String shopId = "";

    public String getShopId() {
        return shopId;
    }



    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public VideoDataInfo() {
    }

    /**
     * Only wraps the JSON in a proxy; none of the public fields are filled, so callers follow it
     * with reload or an alias such as build before reading them. Null or empty input becomes "{}".
     * Unparsable text is printed and leaves proxy null, while reload, clone and writeToParcel need
     * a non-null proxy.
     */
    public VideoDataInfo(String json) {
        String source = TextUtils.isEmpty(json) ? "{}" : json;
        try {
            proxy = AppIdentity.create(new JSONObject(source), VideoDataInfoProxy.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: the JSON text first, then the client-side
     * values. The JSON is parsed last through fillFromJson, which rebuilds proxy and every
     * JSON-backed field but sets none of the values just read, so they survive. A bad JSON string
     * is printed, leaving JSON-backed fields at their defaults and proxy null.
     */
    public VideoDataInfo(Parcel parcel) {
        String jsonString = parcel.readString();
        isRecording = parcel.readByte() != 0;
        isShielded = parcel.readByte() != 0;
        isSeller = parcel.readInt();
        productId = parcel.readString();
        extraInfo = parcel.readString();
        entryId = parcel.readString();
        extraUrl = parcel.readString();
        isMirror = parcel.readByte() != 0;
        extraCount = parcel.readInt();
        extraText = parcel.readString();
        isInteractive = parcel.readByte() != 0;
        isPkStatus = parcel.readByte() != 0;
        giftCount = parcel.readInt();
        extraCode = parcel.readInt();
        try {
            fillFromJson(this, new JSONObject(jsonString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null proxy. Values changed through setters that map to JSON keys, such as
     * setVideoCapture or setTqavType, come back as the JSON had them, and rid, rank, sourceType,
     * feedId, recommendLive and decrypted source lists come back at their defaults. Any change to
     * a write must be mirrored at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proxy.getInnerJSONObject().toString());
        dest.writeByte((byte) (isRecording ? 1 : 0));
        dest.writeByte((byte) (isShielded ? 1 : 0));
        dest.writeInt(isSeller);
        dest.writeString(productId);
        dest.writeString(extraInfo);
        dest.writeString(entryId);
        dest.writeString(extraUrl);
        dest.writeByte((byte) (isMirror ? 1 : 0));
        dest.writeInt(extraCount);
        dest.writeString(extraText);
        dest.writeByte((byte) (isInteractive ? 1 : 0));
        dest.writeByte((byte) (isPkStatus ? 1 : 0));
        dest.writeInt(giftCount);
        dest.writeInt(extraCode);
    }

    /**
     * Android looks this public static field up by name to recreate instances; createFromParcel
     * defers to the Parcel constructor.
     */
    public static final Creator<VideoDataInfo> CREATOR = new Creator<VideoDataInfo>() {
        @Override
        public VideoDataInfo createFromParcel(Parcel in) {
            return new VideoDataInfo(in);
        }

        @Override
        public VideoDataInfo[] newArray(int size) {
            return new VideoDataInfo[size];
        }
    };

    /**
     * 将秒数格式化为 时:分:秒
     */
    public static String formatDuration(long seconds) {
        // Splits whole hours first, then minutes and seconds from the remainder: 3725 gives 1 hour
        // with 125 left, then 2 minutes and 5 seconds, printed as "01:02:05". Hours are not
        // capped, so 360000 prints as "100:00:00"; Locale.US keeps the digits ASCII whatever the
        // device locale.
        long hours = seconds / 3600L;
        long rest = seconds % 3600L;
        long minutes = rest / 60L;
        long secs = rest % 60L;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }

    /**
     * Returns null when fillFromProxy hits a JSONException.
     */
    public static VideoDataInfo fromJson(JSONObject jobj) {
        VideoDataInfo vdi = new VideoDataInfo();
        return fillFromJson(vdi, jobj);
    }

    /**
     * Replaces vdi's proxy with a new one around jobj before copying, so later reload calls on vdi
     * read this object.
     */
    public static VideoDataInfo fillFromJson(VideoDataInfo vdi, JSONObject jobj) {
        VideoDataInfoProxy proxy = AppIdentity.create(jobj, VideoDataInfoProxy.class);
        vdi.proxy = proxy;
        return fillFromProxy(vdi, proxy);
    }

    /**
     * Copies keys of the proxy's JSON into vdi and returns vdi; it does not store proxy on vdi,
     * which fillFromJson and reload handle. Most keys use opt getters, which give 0, "" or the
     * stated default when missing, so earlier values are overwritten; isshowtopmarquee,
     * impression, tg_info, announcement_shop, tqavuser, sdkstreamid and the private raw sources
     * instead keep earlier values when absent.
     */
    public static VideoDataInfo fillFromProxy(VideoDataInfo vdi, VideoDataInfoProxy proxy) {

        JSONObject newObj = proxy.getInnerJSONObject();

        // The nested parses of announcement_shop and sdkstreamid throw JSONException on malformed
        // text; the catch below then returns null, with vdi filled only up to the failing step.
        try {
            vdi.vid = newObj.optString("vid");
            vdi.userId = newObj.optString("userid");
            vdi.title = newObj.optString("title");
            vdi.videoTime = newObj.optLong("vtime");
            vdi.videoSource = newObj.optString("videosource");
            vdi.smallSource = newObj.optString("smallsource");
            vdi.isPvt = newObj.optInt("ispvt");
            vdi.isLimit = newObj.optInt("isLimit");

            vdi.roomVer = newObj.optString("room_ver");

            String multiSources = newObj.optString("videosourcemore");
            String multiSmallSources = newObj.optString("smallsourcemore");

            // 非私密房间直接使用多路地址，私密房间保存原始数据，待解密
            if (vdi.isPvt == 0) {

                if (!TextUtils.isEmpty(multiSources)) {

                    // Example: "a;;;b" gives [a, b] and videoSource becomes a; for ";;;b" the
                    // first piece is empty, so videoSource keeps the value of the videosource key.
                    vdi.setVideoSources(Arrays.asList(multiSources.split(";;;")));
                    if (vdi.videoSources.size() >= 1) {
                        if (!TextUtils.isEmpty(vdi.videoSources.get(0))) {
                            vdi.videoSource = vdi.videoSources.get(0);
                        }
                    }
                }

                if (!TextUtils.isEmpty(multiSmallSources)) {
                    vdi.setSmallSources(Arrays.asList(multiSmallSources.split(";;;")));
                    if (vdi.smallSources.size() >= 1) {
                        if (!TextUtils.isEmpty(vdi.smallSources.get(0))) {
                            vdi.smallSource = vdi.smallSources.get(0);
                        }
                    }
                }
            } else {
                // A private room keeps the undecoded strings for the decrypt methods; an empty key
                // leaves any raw string from an earlier fill in place, and videoSources is not
                // reset here.
                if(!TextUtils.isEmpty(multiSources)) {
                    vdi.rawVideoSources = multiSources;
                }
                if(!TextUtils.isEmpty(multiSmallSources)) {
                    vdi.rawSmallSources = multiSmallSources;
                }
            }


            vdi.videoCapture = newObj.optString("videocapture");
            vdi.videoLength = newObj.optInt("videolength");
            vdi.playNumber = newObj.optInt("playnumber");
            vdi.watchNumber = newObj.optInt("watchnumber");
            vdi.likeNum = newObj.optInt("likenum");
            vdi.addr = newObj.optString("addr");
            vdi.shareUrl = newObj.optString("shareurl");
            vdi.status = newObj.optInt("status");
            vdi.isTop = newObj.optInt("istop");
            vdi.uname = newObj.optString("uname");
            vdi.uface = newObj.optString("uface");
            vdi.isVerified = newObj.optInt("is_verified");
            vdi.sex = newObj.optString("sex");
            vdi.roomState = newObj.optInt("roomstate");
            vdi.shopType = newObj.optInt("shopType");
            vdi.shopAppAndroidUrl = newObj.optString("shop_app_android_url");
            vdi.shopMsgInterval = newObj.optInt("shopMsgInterval");

            vdi.level = newObj.optLong("level");
            vdi.anchorLevel = newObj.optLong("anchor_level");
            vdi.area = newObj.optString("area");
            vdi.countryCode = newObj.optString("countryCode");
            vdi.smallCover = newObj.optString("smallcover", "");
            vdi.topic = newObj.optString("topic", "");
            // Defaults differ per key: topicid falls back to "0", chatSystem to 1, and further
            // down playMode to -1 and heat to -1, the value hasHeat reads as no heat.
            vdi.topicId = newObj.optString("topicid", "0");
            vdi.chatSystem = newObj.optInt("chatSystem", 1);
            vdi.distance = newObj.optString("distance", "");
            vdi.liveFlag = newObj.optString("liveflag");

            // optDouble gives NaN rather than 0 when lat or lnt is missing.
            vdi.lat = newObj.optDouble("lat");
            vdi.lnt = newObj.optDouble("lnt");

            // tg_info is a nested object; when it is absent the tg fields keep their earlier
            // values, tgIcon starting as "".
            JSONObject tgIconObject = newObj.optJSONObject("tg_info");
            if (tgIconObject != null) {
                vdi.tgIcon = tgIconObject.optString("tg_icon", "");
                vdi.tgEntryDesc = tgIconObject.optString("tg_entry_desc", "");

            }

            // announcement_shop arrives as JSON text inside a string, so it is parsed a second
            // time; malformed text throws and ends the whole fill with null.
            String announcement = newObj.optString("announcement_shop");
            if (!TextUtils.isEmpty(announcement)) {
                JSONObject shopAnnounObject = new JSONObject(announcement);
                vdi.shopOrH5 = shopAnnounObject.optInt("shopOrH5");
                vdi.shopEntryDesc = shopAnnounObject.optString("shop_entry_dec");
                vdi.shopIcon = shopAnnounObject.optString("shop_icon");
                vdi.shopH5Url = shopAnnounObject.optString("shop_h5_android_url");
                vdi.shopId = shopAnnounObject.optString("shop_id");
            }


            vdi.idScore = newObj.optString("idscore", "");
            vdi.shareUv = newObj.optInt("shareuv");
            vdi.gScreen = newObj.optInt("gscreen");
            vdi.vType = newObj.optInt("vtype");
            vdi.livePbType = newObj.optInt("livebptype");
            vdi.coinTask = newObj.optInt("coin_task");
            // Overwritten only when the key exists, so a reload over JSON without impression keeps
            // the earlier tag text.
            if (newObj.has("impression")) {
                vdi.impression = newObj.optString("impression", "");
            }
            vdi.isVidCon = newObj.optInt("is_vidcon");


            vdi.hotLabelV2 = newObj.optString("hot_label_v2");
            // Clearing the caches makes getHotLabel and getSecondLabel parse the new strings on
            // next use.
            vdi.hotLabel = null;

            vdi.secondStageLabel = newObj.optString("second_stage_label");
            vdi.secondLabel = null;

            vdi.codeC = newObj.optString("c");
            vdi.codeD = newObj.optString("d");
            vdi.tcRoomId = newObj.optString("TCRoomId");
            vdi.tcLine = newObj.optInt("isTCLine");
            vdi.playMode = newObj.optInt("playMode", -1);
            // Any non-zero charades value counts as true.
            vdi.isCharades = (newObj.optInt("charades") != 0);
            vdi.bulletin = BulletinInfo.fromJson(newObj.optString("announcement"));
            vdi.wornBadge = newObj.optString("worn_badge");
            vdi.showStar = newObj.optInt("showstar");
            vdi.expireTime = newObj.optInt("expire_time");
            vdi.programmeId = newObj.optInt("programme_id", 0);
            vdi.programmeBorder = newObj.optString("programme_border", "");
            vdi.programmeName = newObj.optString("programme_name", "");
            vdi.programmeSimulate = newObj.optInt("programme_simulate", 0);
            vdi.heat = newObj.optInt("heat", -1);
            vdi.imageUrl = newObj.optString("image_url", "");

            vdi.guestUname = newObj.optString("guest_uname");

            vdi.liveBirthday = newObj.optInt("live_birthday") == 1;
            vdi.guestVideoCapture = newObj.optString("guest_videocapture");
            vdi.bgColor = newObj.optString("bgcolor");

            // Only overwritten when the key is present; otherwise the true default or the earlier
            // value stays, and only exactly 1 sets it true.
            if (newObj.has("isshowtopmarquee")) {
                vdi.isShowTopMarquee = newObj.optInt("isshowtopmarquee") == 1;
            }
            // Only the first three entries are looked at, and an entry is kept only when
            // AccountInfo.isValidGender accepts its sex, so the list can hold fewer than three. A
            // missing array leaves the earlier list, which is null on a fresh instance.
            JSONArray tqavuserArray = newObj.optJSONArray("tqavuser");
            if (tqavuserArray != null) {

                vdi.tqavUsers = new ArrayList<>();
                int length = tqavuserArray.length();
                for (int i = 0; i < length; i++) {
                    if (i >= 3) {
                        break;
                    }
                    JSONObject ua = tqavuserArray.optJSONObject(i);
                    AccountInfo user = new AccountInfo();
                    user.gender = ua.optString("sex");
                    user.face = ua.optString("faceUrl");
                    if (user.isValidGender()) {
                        vdi.tqavUsers.add(user);
                    }
                }
            }

            // sdkstreamid is a JSON array inside a string; the first element whose uid equals
            // userId ignoring case supplies the stream fields, and the loop stops there. userId
            // came from optString, so it is "" rather than null. Example: userId "AB12" matches
            // uid "ab12", and with no streamindex key streamIndex becomes defaultStreamIndex, 4.
            String sdkstreamidString = newObj.optString("sdkstreamid");
            if (!StringUtils.isEmpty(sdkstreamidString)) {
                JSONArray sdkstreamArray = new JSONArray(sdkstreamidString);
                int length = sdkstreamArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject so = sdkstreamArray.getJSONObject(i);
                    if (so != null && vdi.userId.equalsIgnoreCase(so.optString("uid"))) {
                        vdi.streamId = so.optString("streamid");
                        vdi.voiceNumber = so.optInt("voicenumber");
                        if (so.has("streamindex")) {
                            vdi.streamIndex = so.optInt("streamindex", defaultStreamIndex);
                        } else {
                            vdi.streamIndex = defaultStreamIndex;
                        }
                        break;
                    }
                }
            }
            vdi.subtype = newObj.optInt("subtype", 0);
            vdi.serverAgent = newObj.optInt("server_agent", 0);
            vdi.isWide = newObj.optInt("iswide", 0);
            vdi.commonExt = AccountHolder.FlashConfig.fromJson(newObj.optJSONObject("commonExt"));
            vdi.extension = newObj.optString("extension");
            vdi.tqavType = newObj.optString("tqavtype");
            vdi.unionRoom = newObj.optString("union_room");
            vdi.newCapture = parseNewCapture(newObj.optString("newcapture"));
            vdi.cmsNewAnchor = newObj.optString("cms_new_anchor");
            return vdi;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String liveFlag;
    public double lat;
    public double lnt;

    public double getLat() {
        return lat;
    }

    public double getLnt() {
        return lnt;
    }

    /**
     * Returns null for empty or malformed text and a new CaptureInfo otherwise.
     */
    public static CaptureInfo parseNewCapture(String news) {
        if (TextUtils.isEmpty(news)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(news);
            CaptureInfo captureInfo = new CaptureInfo();
            jo.optString("url");
            jo.optInt("width");
            jo.optInt("height");
            return captureInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public CaptureInfo newCapture;

    /**
     * Wrapper around the server JSON and the source for fillFromProxy, writeToParcel, clone and
     * the json()-based getters; setters on this class do not write back into it.
     */
    public VideoDataInfoProxy proxy;

    public String getVid() {
        return vid;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public String getVideoCapture() {
        return videoCapture;
    }

    public void setVideoCapture(String videoCapture) {
        this.videoCapture = videoCapture;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public String getAddr() {
        return addr;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatus() {
        return status;
    }

    public boolean isStatusZero() {
        return status == 0;
    }

    public boolean isStatusOne() {
        return status == 1;
    }

    public boolean isStatusTwo() {
        return status == 2;
    }

    public int getIsTop() {
        return isTop;
    }

    public boolean isTopVideo() {
        return getIsTop() == 1;
    }

    public String getUname() {
        return uname;
    }

    public String getUface() {
        return uface;
    }

    public String getSex() {
        return sex;
    }

    public String getRoomVer() {
        return roomVer;
    }

    public int getIsPvt() {
        return isPvt;
    }

    /**
     * Accepts only 1 and 2, whereas the decrypt methods and fillFromProxy treat every non-zero
     * isPvt as private.
     */
    public boolean isPrivateMode() {
        return isPvt == 1 || isPvt == 2;
    }

    public boolean isPvtStatusTwo() {
        return isPvt == 2;
    }

    /**
     * Needs both vType 8 and subtype 1.
     */
    public boolean isPrivateSubtype() {
        return isVideoTypeEight() && subtype == 1;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public boolean isVideoTypeOne() {
        return vType == 1;
    }

    public boolean isVideoTypeTwo() {
        return vType == 2;
    }

    public boolean isTypeFour() {
        return vType == 4;
    }

    public boolean isVideoTypeEight() {
        return vType == 8;
    }

    public boolean isVideoTypeTen() {
        return vType == 10;
    }

    public int getVType() {
        return vType;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getLevel() {
        return level;
    }

    public long getAnchorLevel() {
        return anchorLevel;
    }

    public String getArea() {
        return area;
    }

    public String area;

    public String getDistance() {
        return distance;
    }

    public String distance;

    public int chatSystem;

    public int getChatSystem() {
        return chatSystem;
    }

    public int getLivePbType() {
        return livePbType;
    }

    public int getCoinTask() {
        return coinTask;
    }

    public String getTcRoomId() {
        return tcRoomId;
    }

    public int getTcLine() {
        return tcLine;
    }

    public int getExtraCode() {
        return extraCode;
    }

    public void setExtraCode(int extraCode) {
        this.extraCode = extraCode;
    }

    public int extraCode;

    /**
     * Display data for a room label, built by getHotLabel or getSecondLabel and parcelable on its
     * own.
     */
    public static class LabelInfo implements Parcelable {
        public String imgUrl = "";
        public String text = "";
        public String color = "#99000000";
        public int type = 0;
        public String lid;
        public String subText;
        public String subImg;
        public String textColor;

        /**
         * Accepts types 1 through 5 inclusive; the default 0 fails.
         */
        public boolean isValidType() {
            return type >= 1 && type <= 5;
        }

        public LabelInfo() {

        }

        /**
         * Reads the eight fields in the same order writeToParcel writes them; both must change
         * together.
         */
        public LabelInfo(Parcel in) {
            imgUrl = in.readString();
            text = in.readString();
            color = in.readString();
            type = in.readInt();
            lid = in.readString();
            subText = in.readString();
            subImg = in.readString();
            textColor = in.readString();
        }

        public static final Creator<LabelInfo> CREATOR = new Creator<LabelInfo>() {
            @Override
            public LabelInfo createFromParcel(Parcel in) {
                return new LabelInfo(in);
            }

            @Override
            public LabelInfo[] newArray(int size) {
                return new LabelInfo[size];
            }
        };

        @Override
        public LabelInfo clone() {
            LabelInfo newLabel = new LabelInfo();
            newLabel.imgUrl = this.imgUrl;
            newLabel.text = this.text;
            newLabel.color = this.color;
            newLabel.type = this.type;
            newLabel.lid = this.lid;
            newLabel.subText = this.subText;
            newLabel.subImg = this.subImg;
            newLabel.textColor = this.textColor;
            return newLabel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgUrl);
            dest.writeString(text);
            dest.writeString(color);
            dest.writeInt(type);
            dest.writeString(lid);
            dest.writeString(subText);
            dest.writeString(subImg);
            dest.writeString(textColor);
        }
    }

    public static class CaptureInfo {
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    public int getVoiceNumber() {
        return voiceNumber;
    }

    public String getStreamId() {
        return streamId;
    }

    /**
     * Tests mask 2, that is 1 << 1: for playMode 6, binary 110, it returns true, and for 5, binary
     * 101, false.
     */
    public boolean hasPlayModeBit2() {
        if (playMode == -1) return false;
        return (playMode & (1 << 1)) == (1 << 1);
    }

    /**
     * Tests mask 65536, that is 1 << 16; the next method tests 131072, that is 1 << 17.
     */
    public boolean hasPlayModeBit16() {
        if (playMode == -1) return false;
        return (playMode & (1 << 16)) == (1 << 16);
    }

    public boolean hasPlayModeBit17() {
        if (playMode == -1) return false;
        return (playMode & (1 << 17)) == (1 << 17);
    }

    /**
     * True for any vType 10 room whatever playMode holds; otherwise the lowest bit decides, so
     * playMode 5 gives true and 4 gives false.
     */
    public boolean isPlayModeFlagOne() {
        if (isVideoTypeTen() || (playMode != -1 && (playMode & 1) == 1)) {
            return true;
        }
        return false;
    }

    /**
     * Needs all three of a set playMode, status 0 and mask 4: playMode 5 with status 0 is true,
     * the same with status 1 is false.
     */
    public boolean isPlayModeFlagFour() {
        if (playMode != -1 && isStatusZero() && (playMode & (1 << 2)) == (1 << 2)) {
            return true;
        }
        return false;
    }

    public int getServerAgent() {
        return serverAgent;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public boolean isWide() {
        return isWide == 1;
    }

    public AccountHolder.FlashConfig getCommonExt() {
        return commonExt;
    }

    /**
     * Re-copies fields from the current proxy onto this instance and returns this, or null when a
     * nested parse fails; proxy must be non-null.
     */
    public VideoDataInfo reload() {
        return VideoDataInfo.fillFromProxy(this, this.proxy);
    }

    @Override
    public VideoDataInfo clone() {
        VideoDataInfo copy = new VideoDataInfo();
        fillFromJson(copy, proxy.getInnerJSONObject());
        try {
            JSONObject innerJSONObject = proxy.getInnerJSONObject();
            if (innerJSONObject == null) {
                return new VideoDataInfo();
            }
            copy.proxy = AppIdentity.create(new JSONObject(innerJSONObject.toString()), VideoDataInfoProxy.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        copy.isRecording = isRecording;
        copy.isShielded = isShielded;
        copy.isSeller = isSeller;
        copy.productId = productId;
        copy.extraInfo = extraInfo;
        copy.entryId = entryId;
        copy.extraUrl = extraUrl;
        copy.isMirror = isMirror;
        copy.extraCount = extraCount;
        copy.extraText = extraText;
        copy.isInteractive = isInteractive;
        copy.isPkStatus = isPkStatus;
        copy.giftCount = giftCount;
        copy.extraCode = extraCode;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoDataInfo) {
            return TextUtils.equals(((VideoDataInfo) o).getVid(), getVid());
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (vid == null) {
            return 0;
        }
        return vid.hashCode();
    }

    /**
     * Counts isPvt 1 or 2 as isPrivateMode does, plus any vType 6 room.
     */
    public boolean isPrivateOrTypeSix() {
        return vType == 6 || isPvt == 1 || isPvt == 2;
    }

    public String getExtension() {
        return extension;
    }

    public String getTqavType() {
        String msg = "getTqavtype:" + tqavType + "   this:  " + this;
        return tqavType;
    }

    public void setTqavType(String tqavType) {

        String msg = "setTqavtype:" + tqavType + "   this:  " + this;
        this.tqavType = tqavType;
    }

    public List<AccountInfo> getTqavUsers() {
        return tqavUsers;
    }

    public int getHeat() {
        return heat;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public boolean isRecording() {
        return isRecording;
    }


    public void setShielded(boolean shielded) {
        isShielded = shielded;
    }

    public boolean isSeller() {
        return isSeller == 1;
    }

    /**
     * Overwrites isSeller from new_is_seller and productId from productid and returns this; a null
     * object leaves both alone. Both travel in the parcel and clone rather than the JSON, so a
     * reload does not undo them.
     */
    public VideoDataInfo parseSellerInfo(JSONObject object) {
        if (object == null) {
            return this;
        }
        isSeller = object.optInt("new_is_seller");
        productId = object.optString("productid");
        return this;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public void setShopEntryDesc(String shopEntryDesc) {
        this.shopEntryDesc = shopEntryDesc;
    }

    public void setShopOrH5(int shopOrH5) {
        this.shopOrH5 = shopOrH5;
    }

    public void setMirror(boolean mirror) {
        isMirror = mirror;
    }

    public boolean isMirror() {
        return isMirror;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * programme_id defaults to 0 during a fill, so an entry without that key reports false.
     */
    public boolean hasProgrammeId() {
        return getProgrammeId() > 0;
    }

    public int getProgrammeId() {
        return programmeId;
    }

    public String getProgrammeBorder() {
        return programmeBorder;
    }

    public String getProgrammeName() {
        return programmeName;
    }

    public int getProgrammeSimulate() {
        return programmeSimulate;
    }

    /**
     * True only when programme_simulate is exactly 1.
     */
    public boolean isGiftOne() {
        return getProgrammeSimulate() == 1;
    }

    public boolean isInteractive() {
        return isInteractive;
    }

    public void setInteractive(boolean interactive) {
        isInteractive = interactive;
    }

    public boolean isPkStatus() {
        return isPkStatus;
    }

    public void setPkStatus(boolean pkStatus) {
        isPkStatus = pkStatus;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public boolean hasSmallSource() {
        return !TextUtils.isEmpty(smallSource);
    }

    public String getSmallSource() {
        return smallSource;
    }

    public String getSmallCover() {
        return smallCover;
    }

    /**
     * A fill without the heat key stores -1 and reports false; on an instance never filled, heat
     * is 0, so this reports true.
     */
    public boolean hasHeat() {
        return heat != -1;
    }

    /**
     * True only for the exact text "1"; cmsNewAnchor must be non-null, as it is after a completed
     * fill, since optString gives "" for a missing key.
     */
    public boolean isCmsNewAnchor() {
        return cmsNewAnchor.equals("1");
    }

    /**
     * Null until a fill sees a tqavuser array.
     */
    public List<AccountInfo> tqavUsers;
    public String tqavType;
    public String extension;
    public int serverAgent;
    public int coinTask;
    public String tcRoomId;
    public int tcLine;
    public int heat;
    public int subtype;
    public int isVidCon;

    public String impression;

    /**
     * Client-side flag, not read from JSON; it travels in the parcel and clone, and setShortVideo,
     * setShared, setShareMode and setFromFeed all write this one flag.
     */
    public boolean isRecording;

    public boolean isShielded;

    public int isSeller;

    public String productId;

    public String extraInfo;

    public String entryId;

    public String extraUrl;

    public boolean isMirror;

    public int extraCount;

    public String extraText;

    public boolean isInteractive;

    public boolean isPkStatus;

    public int programmeId;


    public String programmeBorder;

    public String programmeName;

    public int programmeSimulate;

    // Callers written against other generations of this class read its members under these
    // names; each answers from the field or the server JSON it stands for.
    public String rid = "";
    /**
     * Set only through their setters; neither the parcel nor clone carries these values.
     */
    public int sourceType;
    public int rank;
    public String feedId;

    /**
     * Falls back to a new empty object when there is no proxy or no inner JSON, so the getters
     * below return 0, "" or false instead of throwing; the empty object is not stored, so nothing
     * written into it persists.
     */
    private JSONObject json() {
        JSONObject j = proxy != null ? proxy.getInnerJSONObject() : null;
        return j != null ? j : new JSONObject();
    }

    /** Re-parses the proxy after its access_x setters; same as reload(). */
    public VideoDataInfo build() { return reload(); }
    /**
     * Each of these returns reload's result, including its null when a nested parse fails.
     */
    public VideoDataInfo refresh() { return reload(); }
    public VideoDataInfo prepare() { return reload(); }
    public VideoDataInfo syncFields() { return reload(); }
    public VideoDataInfo updateStatus() { return reload(); }
    public VideoDataInfo prepareShare() { return reload(); }
    public VideoDataInfo prepareShareData() { return reload(); }
    public VideoDataInfo updateShareData() { return reload(); }
    /**
     * Both delegate to fromJson and so can return null.
     */
    public static VideoDataInfo fromJSon(JSONObject jobj) { return fromJson(jobj); }
    public static VideoDataInfo parse(JSONObject jobj) { return fromJson(jobj); }
    public VideoDataInfo applyProductInfo(JSONObject object) { return parseSellerInfo(object); }

    /**
     * Several names return the same field: getVideoId and getRoomId both give vid, and
     * getVideoTitle and getVideoDesc both give title.
     */
    public String getVideoId() { return vid; }
    public String getRoomId() { return vid; }
    public String getVideoTitle() { return title; }
    public String getVideoDesc() { return title; }
    public String getVideoName() { return uname; }
    public String getUserName() { return uname; }
    public String getVideosrc() { return videoSource; }
    public String getReplayUrl() { return videoSource; }
    public String getSmallsource() { return smallSource; }
    public String getCaptureUrl() { return videoCapture; }
    public String getUid() { return userId; }
    public String getHostId() { return userId; }
    public String getmCountryCode() { return countryCode; }
    public String getmActorSex() { return sex; }
    public String getTCRoomId() { return tcRoomId; }
    public int getisTCLine() { return tcLine; }
    public String getIdscore() { return idScore; }
    public String getC() { return codeC; }
    public String getTqavtype() { return tqavType; }
    public String getTopic() { return topic; }
    public String getTopicId() { return topicId; }
    public String getBadgeUrl() { return wornBadge; }
    public int getVtype() { return vType; }
    public int getIspvt() { return isPvt; }
    /**
     * Unlike getIspvt, this answers through isPrivateMode, so only isPvt 1 or 2 gives true.
     */
    public boolean isPvt() { return isPrivateMode(); }
    public int getIsVerified() { return isVerified; }
    public int getUser_verify_type() { return isVerified; }
    public int getCoin_task() { return coinTask; }
    public int getLiveBpType() { return livePbType; }
    public int getmIMType() { return chatSystem; }
    public int getWatchLivePerson() { return watchNumber; }
    public int getHotValue() { return heat; }
    public boolean isHotLive() { return hasHeat(); }
    public long getStartTick() { return videoTime; }
    public long getLiveTime() { return videoTime; }
    public int getExtraNum() { return extraCount; }
    public void setExtraNum(int extraNum) { extraCount = extraNum; }
    public boolean isBirthdayLive() { return liveBirthday; }

    public int getProgramme_id() { return programmeId; }
    public int getOfficialChannelId() { return programmeId; }
    public boolean isOfficialChannelLive() { return hasProgrammeId(); }
    public String getProgramme_name() { return programmeName; }
    public String getProgramName() { return programmeName; }
    public String getProgramme_border() { return programmeBorder; }
    /**
     * Reads programme_cover from the wrapped JSON on every call; no field holds it.
     */
    public String getProgrammeCover() { return json().optString("programme_cover"); }

    public boolean isOnline() { return isStatusZero(); }
    public boolean isLive() { return isStatusZero(); }
    public boolean isLiving() { return isStatusZero(); }
    public boolean isReplay() { return isStatusOne(); }
    public boolean isPlayback() { return isStatusOne(); }
    public boolean isPlayable() { return isStatusOne(); }
    public boolean isDelete() { return isStatusTwo(); }
    public boolean isLiveEnded() { return isStatusTwo(); }

    /** Short videos are the entries set to recording (see LiveVideoPlayerFragment.isShortVideo). */
    public boolean isShortVideo() { return isRecording(); }
    public void setShortVideo(boolean shortVideo) { setRecording(shortVideo); }
    /**
     * Sharing and feed entry share the short-video flag, so after setShared(true) or
     * setFromFeed(true) isShortVideo also reports true.
     */
    public void setShared(boolean shared) { setRecording(shared); }
    public void setShareMode(boolean shared) { setRecording(shared); }
    public void setFromFeed(boolean fromFeed) { setRecording(fromFeed); }
    public void setFeedId(String feedId) { this.feedId = feedId; }

    /**
     * These aliases are grouped by the vType value they test, 1, 2, 4, 8 or 10; isNineBeamAudio
     * additionally needs subtype 1.
     */
    public boolean isNormalVideo() { return isVideoTypeOne(); }
    public boolean isGameLive() { return isVideoTypeTwo(); }
    public boolean isGameType() { return isVideoTypeTwo(); }
    public boolean isVtypeTwo() { return isVideoTypeTwo(); }
    public boolean isUnionVideo() { return isTypeFour(); }
    public boolean isCoBroadcast() { return isTypeFour(); }
    public boolean isTypeFown() { return isTypeFour(); }
    public boolean isVtypeFour() { return isTypeFour(); }
    public boolean isNineVideo() { return isVideoTypeEight(); }
    public boolean isMultiBeam() { return isVideoTypeEight(); }
    public boolean isVtypeEight() { return isVideoTypeEight(); }
    public boolean isNineBeamAudio() { return isPrivateSubtype(); }
    public boolean isAudioLive() { return isVideoTypeTen(); }
    public boolean isPrepareMarked() { return isVideoTypeTen(); }
    public boolean hidesLoading() { return isVideoTypeTen(); }
    public boolean isFullLandscape() { return isWide(); }

    public int getVcallPlyeyMode() { return playMode; }
    /**
     * Each alias answers through the matching play-mode check, so all of them return false while
     * playMode is -1, except that a vType 10 room still passes getIsJoinRoomVcallPlay.
     */
    public boolean getIsJoinRoomVcallPlay() { return isPlayModeFlagOne(); }
    public boolean getIsExitBeamVcallPlay() { return hasPlayModeBit2(); }
    public boolean getIsVcallPlayServer() { return hasPlayModeBit16(); }
    public boolean getIsVcallPlayIJKDeCode() { return hasPlayModeBit17(); }
    public String getHostStreamId() { return streamId; }
    public int getBeamHostIndex() { return streamIndex; }

    public List<String> getVideoMutliSources() { return videoSources; }
    public List<String> getSmallMutliSources() { return smallSources; }
    /**
     * True only with two or more entries; on a freshly parsed private room the list stays empty
     * until decryptVideoSources succeeds.
     */
    public boolean hasMultiVideoSource() { return videoSources != null && videoSources.size() > 1; }
    public void decryptVideoMutliSourcesPrivate(String channelId) { decryptVideoSources(channelId); }
    public void decryptSmallMutliSourcesPrivate(String channelId) { decryptSmallSources(channelId); }

    public LabelInfo getLabelInfo() { return getHotLabel(); }
    public LabelInfo getMillionLabel() { return getSecondLabel(); }
    /**
     * Parses commonExt from the wrapped JSON on every call, separately from the commonExt field
     * filled by fillFromProxy.
     */
    public com.app.user.account.AccountInfoOptional.AccountOptionalRight getOptionalRight() {
        return com.app.user.account.AccountInfoOptional.AccountOptionalRight.parse(json().optJSONObject("commonExt"));
    }

    public void setRid(String rid) { this.rid = rid; }
    public String getRid() { return rid; }
    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public int getSourceType() { return sourceType; }
    public void setRank(int rank) { this.rank = rank; }
    public int getRankIndex() { return rank; }
    public int getReportPosition() { return rank; }
    public void setRecommendLive(boolean recommend) { this.recommendLive = recommend; }
    public boolean recommendLive;

    /**
     * These read the wrapped JSON on each call rather than a parsed field, so they reflect the
     * proxy's current contents without a reload; a missing key gives 0, "" or false.
     */
    public int getTrivia() { return json().optInt("trivia"); }
    public int getTopicFlag() { return json().optInt("topic_flag"); }
    public int getShowCategory() { return json().optInt("show_category"); }
    /**
     * Only exactly 1 counts as true for these flags; any other number, or a missing key, gives
     * false.
     */
    public boolean getIsUseSrt() { return json().optInt("use_srt") == 1; }
    public boolean getPullServer() { return json().optInt("pull_server") == 1; }
    public String getPreloadUrl() { return json().optString("preload_url"); }
    public String getAudienceUid() { return json().optString("audience_uid"); }
    public String getVideoItemBg() { return json().optString("video_item_bg"); }
    /**
     * getVerifyImgUrl and getVerifiedImage both read the same verify_img key.
     */
    public String getVerifyImgUrl() { return json().optString("verify_img"); }
    public String getVerifiedImage() { return json().optString("verify_img"); }
    public boolean isFollowGuideDisabled() { return json().optInt("follow_guide_disabled") == 1; }
}
