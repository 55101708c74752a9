/*
 * Represents one video or live-room record that is parsed from a server JSON object. The raw JSON
 * is kept inside a VideoDataInfoProxy, and parseFields copies its values into the public fields.
 * There are two ways to create an instance: fromJson or wrapProxy parse in one step, while the
 * String constructor only stores the proxy and build() must be called later to fill the fields.
 * Parceling writes the JSON text plus the fields that never come from JSON, and the receiver
 * rebuilds everything else by parsing again. For private rooms, the multi-source lists stay
 * encrypted in the pending strings until a decrypt method is called with a key.
 */
package com.cmcm.cmlive.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cm.common.util.StringUtil;
import com.cmcm.cmlive.activity.fragment.VideoDataInfoProxy;
import com.cmcm.live.pay.PaidLiveDecipher;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountInfoOptional;
import com.dotwater.propertydynimic.PropertyObjectFactory;
import com.torrovex.cmvideo.chat.bulletin.BulletinInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are identified only by video id for equals and hashCode. Most fields are public and
 * are overwritten on every parseFields pass, so direct edits to them last only until the next
 * parse.
 */
public class VideoDataInfo implements Parcelable {
    public String address;
    public String area;
    public String badgeUrl = "";
    public BulletinInfo bulletinInfo = new BulletinInfo();
    public long anchorLevel;
    public String idScore;
    public String sex;
    /**
     * -1 means no play mode was given, and parseFields uses the same default. Every playMode bit
     * helper treats -1 as "no bits set".
     */
    public int playMode = -1;
    public int hotValue;

    /**
     * Replaces smallSources with the decrypted list. This runs only when the key is non-empty, the
     * record is private (isPrivate not 0) and parseFields stored an encrypted string. If the
     * decrypted text is empty, the old list is kept. Unlike the public path in parseFields,
     * smallSource is not replaced by the first entry.
     */
    public void decryptSmallSources(String key) {
        if (!TextUtils.isEmpty(key) && getIsPrivate() != 0
                && !TextUtils.isEmpty(pendingSmallSources)) {
            String json = PaidLiveDecipher.decrypt(pendingSmallSources, key);
            Log.d("video-retry", "decryptSmallMutliSourcesPrivate: " + json);
            if (!TextUtils.isEmpty(json)) {
                // Decrypted text such as "a;;;b" gives the list ["a", "b"]. Arrays.asList returns
                // a fixed-size list, so callers cannot add to or remove from it.
                smallSources = Arrays.asList(json.split(";;;"));
            }
        }
    }

    /**
     * Works the same way as decryptSmallSources, but for videoSources and pendingVideoSources.
     * videoSource keeps the value parsed from "videosource".
     */
    public void decryptVideoSources(String key) {
        if (!TextUtils.isEmpty(key) && getIsPrivate() != 0
                && !TextUtils.isEmpty(pendingVideoSources)) {
            String json = PaidLiveDecipher.decrypt(pendingVideoSources, key);
            Log.d("video-retry", "decryptVideoMutliSourcesPrivate: " + json);
            if (!TextUtils.isEmpty(json)) {
                videoSources = Arrays.asList(json.split(";;;"));
            }
        }
    }

    /**
     * A label decoded from a JSON string by parseHotLabel or parseSecondStageLabel. The string
     * fields start as "" or a default color, except id, subText, subImg and textColor, which start
     * as null.
     */
    public static class LabelInfo implements Parcelable {
        public String img = "";
        public String text = "";
        public String color = "#99000000";
        public int type;
        public String id;
        public String subText;
        public String subImg;
        public String textColor; // 该颜色只在二级标签中生效

        public LabelInfo() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. If a field is added to one
         * side and not the other, every later value shifts.
         */
        public LabelInfo(Parcel in) {
            img = in.readString();
            text = in.readString();
            color = in.readString();
            type = in.readInt();
            id = in.readString();
            subText = in.readString();
            subImg = in.readString();
            textColor = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeString(text);
            dest.writeString(color);
            dest.writeInt(type);
            dest.writeString(id);
            dest.writeString(subText);
            dest.writeString(subImg);
            dest.writeString(textColor);
        }

        @Override
        public int describeContents() {
            return 0;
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

        /**
         * Only types 1 to 4 inclusive count as valid. The parsers default a missing "type" to 0,
         * so a label without a type is invalid.
         */
        public boolean isValid() {
            return type >= 1 && type <= 4;
        }

        /**
         * A field-by-field copy. All fields are Strings or an int, so sharing the String
         * references is enough for an independent copy.
         */
        @Override
        public LabelInfo clone() {
            LabelInfo source = new LabelInfo();
            source.img = img;
            source.text = text;
            source.color = color;
            source.type = type;
            source.id = id;
            source.subText = subText;
            source.subImg = subImg;
            source.textColor = textColor;
            return source;
        }
    }

    public String bgColor = "";
    public int heat;

    /**
     * 直播中=0，删除=2
     */
    public int status;
    public int subtype;
    /**
     * 直播的类型
     */
    public int vtype;

    public String tcRoomId;
    public String topic;
    public String countryCode;

    public String topicId;
    public String flag;
    public String distance;
    /**
     * parseFields defaults this to 1 when "chatSystem" is missing.
     */
    public int chatSystem;

    public int programme_id;
    public String programme_name;
    public String programmeBorder;

    public String extraC = "";
    public String extraD = "";
    public String tgIcon = "";
    public String tgEntryDesc = "";
    public String secondStageLabel;

    /**
     * Stays null unless the JSON has a "tqavuser" array. When the array is present, the list
     * exists even if no entry passes the gender check.
     */
    public List<AccountInfo> tqavUsers;
    public AccountInfoOptional.AccountOptionalRight mOptionalRight;


    /**
     * Static and shared by every instance. parseFields uses it as the fallback streamIndex when
     * the matching stream entry has no usable "streamindex".
     */
    public static int defaultChatSystem = 1;

    public String getCountryCode() {
        return countryCode;
    }

    public void setVideoCapture(String link) {
        videoCapture = link;
    }

    public String getVideoCapture() {
        return videoCapture;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getChatSystem() {
        return chatSystem;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRid() {
        return rid;
    }

    public String getExtraC() {
        return extraC;
    }

    public String getExtraD() {
        return extraD;
    }

    public long getUserLevel() {
        return mUserLevel;
    }

    /**
     * parseFields stores -1 when "heat" is absent, so this tells a missing heat apart from a real
     * value of 0.
     */
    public boolean hasHeat() {
        return heat != -1;
    }

    public int getHeat() {
        return heat;
    }

    /**
     * The list is never null from parseFields. Lists built there or by the decrypt methods come
     * from Arrays.asList and are fixed-size.
     */
    @NonNull
    public List<String> getVideoSources() {
        return videoSources;
    }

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

    /**
     * Rebuilds instances through the Parcel constructor, which parses the parceled JSON again.
     */
    public static final Parcelable.Creator<VideoDataInfo> CREATOR
            = new Parcelable.Creator<VideoDataInfo>() {

        @Override
        public VideoDataInfo createFromParcel(Parcel source) {
            return new VideoDataInfo(source);
        }

        @Override
        public VideoDataInfo[] newArray(int size) {
            return new VideoDataInfo[size];
        }
    };

    public boolean recommended;
    public String rid = "";
    public long mUserLevel;

    public void setRecommended(boolean reco) {
        recommended = reco;
    }

    public boolean isRecommended() {
        return recommended;
    }

    /**
     * Two records are equal when their video ids match. TextUtils.equals also treats two null ids
     * as equal, and hashCode returns 0 for both, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoDataInfo) {
            return TextUtils.equals(((VideoDataInfo) o).getVideoId(), getVideoId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return videoId == null ? 0 : videoId.hashCode();
    }

    public String getGuestUname() {
        return guestUname;
    }

    public String getGuestVideoCapture() {
        return guestVideoCapture;
    }

    public boolean isBirthdayLive() {
        return birthdayLive;
    }

    public VideoDataInfoProxy proxy;

    /**
     * Returns whatever parseFields returns, so the result is null when a nested JSON string inside
     * the object is malformed.
     */
    public static VideoDataInfo fromJson(JSONObject jsonObject) {
        VideoDataInfo dateInfo = new VideoDataInfo();
        return wrapProxy(dateInfo, jsonObject);
    }

    /**
     * Builds a new proxy around the given object and fills the fields of result from it. Because
     * the proxy wraps that object, later changes to the JSONObject are visible through
     * result.proxy.
     */
    public static VideoDataInfo wrapProxy(VideoDataInfo result, JSONObject jsonObject) {
        result.proxy = PropertyObjectFactory.create(jsonObject, VideoDataInfoProxy.class);
        return parseFields(result, result.proxy);
    }

    /**
     * Fills the fields from the proxy already stored on this instance. It is needed after the
     * String constructor, which only creates the proxy. It returns null on a JSONException, just
     * like parseFields.
     */
    public VideoDataInfo build() {
        return parseFields(this, this.proxy);
    }

    /**
     * Only parses the text and stores the proxy; no field is filled until build() is called. If
     * the text is not valid JSON, the exception is printed and proxy stays null.
     */
    public VideoDataInfo(String json) {
        // Null or empty input becomes an empty JSON object, so the proxy still exists and build()
        // produces default values.
        final String jsonStr = TextUtils.isEmpty(json) ? "{}" : json;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            proxy = PropertyObjectFactory.create(jsonObject, VideoDataInfoProxy.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VideoDataInfo() {
    }

    /**
     * Sets the seller fields from a separate JSON object and returns this for chaining. A null
     * object changes nothing. Missing keys give 0 and "".
     */
    public VideoDataInfo mergeSellerInfo(JSONObject sources) {
        if (sources == null) {
            return this;
        }
        this.isNewSeller = sources.optInt("new_is_seller");
        this.productId = sources.optString("productid");
        return this;
    }

    public boolean liveAllowed;

    public boolean isLiveAllowed() {
        return liveAllowed;
    }

    public void setLiveAllowed(boolean liveAllowed) {
        this.liveAllowed = liveAllowed;
    }

    public boolean pkAllowed;

    public void setPkAllowed(boolean pkAllowed) {
        this.pkAllowed = pkAllowed;
    }

    public int isNewSeller;

    public boolean isNewSeller() {
        return isNewSeller == 1;
    }

    public String productId;
    public String extraId;
    public String localPath;
    public String coverPath;

    public boolean promoted;

    public boolean isPromoted() {
        return promoted;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * Reads the JSON text first and then the fields that parseFields never sets, in the same order
     * as writeToParcel.
     */
    public VideoDataInfo(Parcel in) {
        String json = in.readString();
        liveAllowed = in.readByte() != 0;
        pkAllowed = in.readByte() != 0;
        isNewSeller = in.readInt();
        productId = in.readString();
        extraId = in.readString();
        localPath = in.readString();
        coverPath = in.readString();
        promoted = in.readByte() != 0;
        hotValue = in.readInt();
        rid = in.readString();
        recommended = in.readByte() != 0;
        linked = in.readByte() != 0;
        chatMode = in.readInt();
        rankIndex = in.readInt();
        // Parsing happens after the scalars are read. parseFields does not touch liveAllowed, rid,
        // rankIndex or the other parceled scalars, so their values survive. If the parceled text
        // cannot be parsed, the instance keeps only those scalars and its default values.
        try {
            JSONObject jsonObject = new JSONObject(json);
            wrapProxy(this, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The JSON-derived state travels as the proxy's JSON text only. Values changed on those fields
     * after parsing, such as decrypted source lists or a new videoCapture, are not written, and
     * the receiver re-derives them from the JSON.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // proxy must be set before parceling, for example through fromJson, wrapProxy or a
        // successful String constructor.
        JSONObject json = proxy.getInnerJSONObject();
        dest.writeString(json.toString());
        dest.writeByte((byte) (liveAllowed ? 1 : 0));
        dest.writeByte((byte) (pkAllowed ? 1 : 0));
        dest.writeInt(isNewSeller);
        dest.writeString(productId);
        dest.writeString(extraId);
        dest.writeString(localPath);
        dest.writeString(coverPath);
        dest.writeByte((byte) (promoted ? 1 : 0));
        dest.writeInt(hotValue);
        dest.writeString(rid);
        dest.writeByte((byte) (recommended ? 1 : 0));
        dest.writeByte((byte) (linked ? 1 : 0));
        dest.writeInt(chatMode);
        dest.writeInt(rankIndex);
    }

    /**
     * wrapProxy first builds the fields from the original JSON object, which the two proxies would
     * then share.
     */
    @Override
    public VideoDataInfo clone() {
        // This fills the fields of source from the original JSON. The next block then gives source
        // its own proxy over a copied object.
        VideoDataInfo source = new VideoDataInfo();
        wrapProxy(source, proxy.getInnerJSONObject());
        try {
            JSONObject json = proxy.getInnerJSONObject();
            // If there is no inner JSON object, a blank instance is returned instead of the partly
            // built one.
            if (json == null) {
                return new VideoDataInfo();
            }
            // Serializing to text and parsing it back gives a deep copy, so later edits to one
            // record's JSON do not reach the other.
            JSONObject jsonCopy = new JSONObject(json.toString());
            source.proxy = PropertyObjectFactory.create(jsonCopy, VideoDataInfoProxy.class);
        } catch (Exception o) {
            o.printStackTrace();
        }
        // These are the same fields that writeToParcel carries outside the JSON, because parsing
        // never restores them.
        source.setLiveAllowed(liveAllowed);
        source.setPkAllowed(pkAllowed);
        source.isNewSeller = isNewSeller;
        source.productId = productId;

        source.extraId = extraId;
        source.localPath = localPath;
        source.coverPath = coverPath;
        source.promoted = promoted;
        source.hotValue = hotValue;
        source.rid = rid;
        source.recommended = recommended;
        source.linked = linked;
        source.chatMode = chatMode;
        source.rankIndex = rankIndex;

        return source;
    }

    /**
     * Copies each known key from the proxy's JSON into result and returns result. opt* lookups
     * return defaults for missing keys, so only malformed nested JSON strings or stream entries
     * raise a JSONException. In that case the method prints it and returns null, and fields
     * assigned before the failure remain set.
     */
    public static VideoDataInfo parseFields(VideoDataInfo result, VideoDataInfoProxy proxy) {
        JSONObject data = proxy.getInnerJSONObject();
        try {
            result.videoId = data.optString("vid");
            result.userId = data.optString("userid");
            result.title = data.optString("title");
            result.videoTime = data.optLong("vtime");
            result.videoSource = data.optString("videosource");
            result.smallSource = data.optString("smallsource");
            //如果有付费内容视频源
            String vids = data.optString("videosourcemore");
            String smallvids = data.optString("smallsourcemore");
            // Public records (ispvt 0) split the multi-source strings right away. Private records
            // keep them as pending strings for the decrypt methods.
            result.isPrivate = data.optInt("ispvt");
            if (result.isPrivate == 0) {
                if (!TextUtils.isEmpty(vids)) {
                    result.setVideoSources(Arrays.asList(vids.split(";;;")));
                    // When the first source is non-empty, it replaces videoSource. For example,
                    // "x;;;y" sets videoSource to "x". With ";;;x" the split gives ["", "x"], so
                    // videoSource keeps the value from "videosource".
                    if (result.videoSources.size() >= 1
                            && !TextUtils.isEmpty(result.videoSources.get(0))) {
                        result.videoSource = result.videoSources.get(0);
                    }
                }
                if (!TextUtils.isEmpty(smallvids)) {
                    result.setSmallSources(Arrays.asList(smallvids.split(";;;")));
                    if (result.smallSources.size() >= 1
                            && !TextUtils.isEmpty(result.smallSources.get(0))) {
                        result.smallSource = result.smallSources.get(0);
                    }
                }
            } else {
                // An empty string leaves the pending value unchanged, so a later build() on the
                // same instance keeps an earlier encrypted string.
                if (!TextUtils.isEmpty(vids)) {
                    result.pendingVideoSources = vids;
                }
                if (!TextUtils.isEmpty(smallvids)) {
                    result.pendingSmallSources = smallvids;
                }
            }
            result.setVideoCapture(data.optString("videocapture"));
            result.videoLength = data.optInt("videolength");
            result.playNumber = data.optInt("playnumber");
            result.watchNumber = data.optInt("watchnumber");
            result.likeNum = data.optInt("likenum");
            result.address = data.optString("addr");
            result.shareUrl = data.optString("shareurl");
            result.status = data.optInt("status");
            result.isTop = data.optInt("istop");
            result.uname = data.optString("uname");
            result.serverAgent = data.optInt("server_agent", 0);
            result.isVerified = data.optInt("is_verified");
            result.userFace = data.optString("uface");
            result.sex = data.optString("sex");
            result.roomState = data.optInt("roomstate");
            result.shopType = data.optInt("shopType");
            result.shopAppUrl = data.optString("shop_app_android_url");
            result.shopMsgInterval = data.optInt("shopMsgInterval");
            result.mUserLevel = data.optLong("level");
            result.anchorLevel = data.optLong("anchor_level");

            result.area = data.optString("area");
            result.countryCode = data.optString("countryCode");
            result.smallCover = data.optString("smallcover", "");
            result.topic = data.optString("topic", "");
            result.topicId = data.optString("topicid", "0");
            result.chatSystem = data.optInt("chatSystem", 1);
            result.distance = data.optString("distance", "");
            result.flag = data.optString("liveflag");
            // optDouble returns NaN when "lat" or "lnt" is missing or not numeric.
            result.lat = data.optDouble("lat");
            result.longitude = data.optDouble("lnt");

            // When "tg_info" is absent, tgIcon and tgEntryDesc keep their current values, which
            // start as "".
            JSONObject tgJson = data.optJSONObject("tg_info");
            if (tgJson != null) {
                result.tgIcon = tgJson.optString("tg_icon", "");
                result.tgEntryDesc = tgJson.optString("tg_entry_desc", "");
            }

            // The shop announcement arrives as a JSON string, not an object. If it is malformed,
            // new JSONObject throws and parseFields returns null.
            String shopAnnouncementJson = data.optString("announcement_shop");
            if (!TextUtils.isEmpty(shopAnnouncementJson)) {
                JSONObject shopInfo = new JSONObject(shopAnnouncementJson);
                result.setShopOrH5(shopInfo.optInt("shopOrH5"));
                result.setShopEntryDesc(shopInfo.optString("shop_entry_dec"));
                result.setShopIcon(shopInfo.optString("shop_icon"));
                result.setShopH5Url(shopInfo.optString("shop_h5_android_url"));
            }

            result.idScore = data.optString("idscore", "");
            result.shareUv = data.optInt("shareuv");
            result.gScreen = data.optInt("gscreen");
            result.vtype = data.optInt("vtype");
            result.coinTask = data.optInt("coin_task");
            // The key is checked first so that a missing "impression" leaves the current value,
            // which starts as null, unchanged.
            if(data.has("impression")) {
                result.impression = data.optString("impression", "");
            }
            result.isVidcon = data.optInt("is_vidcon");
            result.hotLabelJson = data.optString("hot_label_v2");
            result.secondStageLabel = data.optString("second_stage_label");
            result.extraC = data.optString("c");
            result.extraD = data.optString("d");
            result.tcRoomId = data.optString("TCRoomId");
            result.isTcLine = data.optInt("isTCLine");
            result.playMode = data.optInt("playMode", -1);
            result.charades = data.optInt("charades") != 0;
            // The announcement is also passed as a string. BulletinInfo.fromJson decides how empty
            // or missing text is handled.
            result.bulletinInfo = BulletinInfo.fromJson(data.optString("announcement"));

            result.badgeUrl = data.optString("worn_badge");
            result.trivia = data.optInt("trivia");
            result.showStar = data.optInt("showstar");
            result.expireTime = data.optInt("expire_time");
            result.programme_id = data.optInt("programme_id", 0);
            result.programmeBorder = data.optString("programme_border", "");
            result.programme_name = data.optString("programme_name", "");
            result.programmeSimulate = data.optInt("programme_simulate", 0);
            // -1 marks heat as absent for hasHeat.
            result.heat = data.optInt("heat", -1);
            result.imageUrl = data.optString("image_url", "");
            result.guestUname = data.optString("guest_uname");
            // Only the value 1 counts as a birthday live. A missing key makes this false, even
            // though the field starts as true.
            result.birthdayLive = data.optInt("live_birthday") == 1;
            result.guestVideoCapture = data.optString("guest_videocapture");
            result.bgColor = data.optString("bgcolor");

            // Builds the guest user list from "tqavuser". Each entry keeps only sex and face URL,
            // and entries whose gender is invalid are dropped.
            JSONArray tqavuserArray = data.optJSONArray("tqavuser");
            if (tqavuserArray != null) {
                result.tqavUsers = new ArrayList<>();
                // at most three users are kept
                for (int i = 0; i < tqavuserArray.length() && i < 3; i++) {
                    JSONObject userInfo = tqavuserArray.optJSONObject(i);
                    AccountInfo info = new AccountInfo();
                    info.gender = userInfo.optString("sex");
                    info.faceUrl = userInfo.optString("faceUrl");
                    if (info.isGenderValid()) {
                        result.tqavUsers.add(info);
                    }
                }
            }

            // "sdkstreamid" holds a JSON array as a string. The first entry whose uid matches this
            // record's userId supplies the stream fields.
            String sdkstreamid = data.optString("sdkstreamid");
            if (!StringUtil.isEmpty(sdkstreamid)) {
                JSONArray sdkStreamJson = new JSONArray(sdkstreamid);
                for (int i = 0; i < sdkStreamJson.length(); i++) {
                    JSONObject sdkInfo = sdkStreamJson.getJSONObject(i);
                    if (sdkInfo != null
                            && result.userId.equalsIgnoreCase(sdkInfo.optString("uid"))) {
                        result.streamId = sdkInfo.optString("streamid");
                        result.voiceNumber = sdkInfo.optInt("voicenumber");
                        // A missing or non-numeric "streamindex" falls back to the shared
                        // defaultChatSystem.
                        if (sdkInfo.has("streamindex")) {
                            result.streamIndex = sdkInfo.optInt("streamindex", defaultChatSystem);
                        } else {
                            result.streamIndex = defaultChatSystem;
                        }
                        // Only the first matching entry is used.
                        break;
                    }
                }
            }

            result.subtype = data.optInt("subtype", 0);
            result.isWide = data.optInt("iswide", 0);
            // The JSON object for "commonExt" may be null, and AccountOptionalRight.parse receives
            // it as it is.
            result.mOptionalRight =
                    AccountInfoOptional.AccountOptionalRight.parse(data.optJSONObject("commonExt"));
            return result;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only for vtype 8 with subtype 1.
     */
    public boolean isSpecialVideo() {
        return isDynamicVideoType() && subtype == 1;
    }

    public boolean isDynamicVideoType() {
        return vtype == 8;
    }

    public boolean isTypeFour() {
        return vtype == 4;
    }

    public boolean isVtypeTen() {
        return vtype == 10;
    }

    public int isWide;

    public boolean isWide() {
        return isWide == 1;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public String getSmallSource() {
        return smallSource;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getTopic() {
        return topic;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * isOnline, isDelete and isActive each compare status with one exact value: 0, 2 and 1.
     */
    public boolean isOnline() {
        return status == 0;
    }

    public boolean isDelete() {
        return status == 2;
    }

    public boolean isActive() {
        return status == 1;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUname() {
        return uname;
    }

    public String getUserFace() {
        return userFace;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public String getSex() {
        return sex;
    }

    public int getRoomState() {
        return roomState;
    }

    public long getAnchorLevel() {
        return anchorLevel;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public String getTgIcon() {
        return tgIcon;
    }

    public String getTgEntryDesc() {
        return tgEntryDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    public int getVoiceNumber() {
        return voiceNumber;
    }

    public String getSecondaryCover() {
        return secondaryCover;
    }

    public int getServerAgent() {
        return serverAgent;
    }

    public List<AccountInfo> getTqavUsers() {
        return tqavUsers;
    }

    public AccountInfoOptional.AccountOptionalRight getOptionalRight() {
        return mOptionalRight;
    }

    public int getProgramme_id() {
        return programme_id;
    }

    public String getProgramme_name() {
        return programme_name;
    }

    /**
     * Any positive programme id counts as a programme. parseFields defaults the id to 0.
     */
    public boolean hasProgramme() {
        return getProgramme_id() > 0;
    }

    public String getProgrammeBorder() {
        return programmeBorder;
    }

    public String getShopEntryDesc() {
        return shopEntryDesc;
    }

    public void setShopEntryDesc(String shopEntryDesc) {
        this.shopEntryDesc = shopEntryDesc;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public boolean hasShopIcon() {
        return !TextUtils.isEmpty(shopIcon);
    }

    public int getShopOrH5() {
        return shopOrH5;
    }

    public void setShopOrH5(int shopOrH5) {
        this.shopOrH5 = shopOrH5;
    }

    public String getShopH5Url() {
        return shopH5Url;
    }

    public int likeNum;
    public String shareUrl;
    public int isTop;

    /**
     * 视频来源
     */
    public String videoSource;
    public String smallSource;
    public String videoId;
    public int watchNumber;
    public String userId;
    public String title;
    /**
     * 视频时长
     */
    public int videoLength;

    public int rankIndex;

    public int getRankIndex() {
        return rankIndex;
    }

    public void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    public int getVtype() {
        return vtype;
    }

    public int getShareUv() {
        return shareUv;
    }

    public int shareUv;
    /**
     * 视频产生的时间
     */
    public long videoTime;
    /**
     * 视频的封面
     */
    public String videoCapture;
    public int playNumber;
    public String uname;
    public String userFace;
    public int gScreen = 2;

    public String smallCover;

    public String impression;
    public int isVerified;
    public int isVidcon;

    public int getCoinTask() {
        return coinTask;
    }

    public int coinTask;
    public int roomState;
    public int shopType;
    public String shopAppUrl;// 商品路由
    public int shopMsgInterval; //控制上屏消息间隔
    public String shopH5Url;
    public int shopOrH5;
    public String shopEntryDesc;
    public String shopIcon;
    public int expireTime;
    public String imageUrl;
    public int serverAgent;
    public double lat;
    public double longitude;
    /**
     * Empty until parseFields splits a public "videosourcemore" or "smallsourcemore", or a decrypt
     * method runs.
     */
    public List<String> videoSources = new ArrayList<>();
    public List<String> smallSources = new ArrayList<>();

    /**
     * Encrypted multi-source text for private records. It is filled only by parseFields and read
     * only by the decrypt methods.
     */
    public String pendingVideoSources = "";
    public String pendingSmallSources = "";

    /**
     * These defaults remain when no "sdkstreamid" entry matches userId.
     */
    public String streamId = "";
    public int streamIndex = 1;

    public int voiceNumber = 5;

    // 主播连接某人连麦
    public String guestUname = "";

    public String guestVideoCapture = "";

    public String secondaryCover = "";

    public boolean birthdayLive = true;

    public int isPrivate;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getIsTcLine() {
        return isTcLine;
    }

    public int isTcLine;

    public int getPlayMode() {
        return playMode;
    }

    /**
     * The -1 guard is needed because -1 has every bit set in two's complement. Without it, every
     * bit test would return true for "no play mode".
     */
    public boolean hasPlayModeBitTwo() {
        if (playMode == -1) return false;
        return (playMode & 2) == 2;
    }

    public boolean hasPlayModeBitOne() {
        // && binds tighter than ||, so vtype 10 gives true whatever playMode is. Otherwise bit 1
        // must be set; for example, playMode 3 gives true and playMode 2 gives false.
        return isVtypeTen() || playMode != -1 && ((playMode & 1) == 1);
    }

    /**
     * Requires all three: a play mode is given, status is 0, and bit 4 is set. For example,
     * playMode 5 with status 0 gives true.
     */
    public boolean isOnlineWithPlayModeBitFour() {
        return playMode != -1 && isOnline() && (playMode & 4) == 4;
    }

    /**
     * Tests a single bit. Any playMode containing it, such as 131072 + 1, gives true.
     */
    public boolean hasPlayModeBit131072() {
        if (playMode == -1) return false;
        return (playMode & 131072) == 131072;
    }

    /**
     * Uses the same -1 guard as the other bit helpers.
     */
    public boolean hasPlayModeBit65536() {
        if (playMode == -1) return false;
        return (playMode & 65536) == 65536;
    }

    public int getChatMode() {
        return chatMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public int chatMode;

    public boolean charades = false;

    public int trivia = 0;

    public int getTrivia() {
        return trivia;
    }

    public int showStar = 0;

    public BulletinInfo getBulletinInfo() {
        return bulletinInfo;
    }

    public boolean hasSmallSource() {
        return !TextUtils.isEmpty(smallSource);
    }

    public void setShopH5Url(String shopH5Url) {
        this.shopH5Url = shopH5Url;
    }

    public boolean isTypeOne() {
        return vtype == 1;
    }

    public boolean isTypeTwo() {
        return vtype == 2;
    }

    public String getTcRoomId() {
        return tcRoomId;
    }

    public String getSmallCover() {
        return smallCover;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public int getProgrammeSimulate() {
        return programmeSimulate;
    }

    public boolean isProgrammeSimulate() {
        return getProgrammeSimulate() == 1;
    }

    public int programmeSimulate;

    public String getIdScore() {
        return idScore;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public boolean linked;

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public String hotLabelJson;

    /**
     * Decodes hotLabelJson again on each call and returns a new label. It returns null when the
     * text is empty or malformed, since the exception is thrown before result is assigned. The
     * type is not validated, so callers should check isValid().
     */
    public LabelInfo parseHotLabel() {
        LabelInfo result = null;
        if (!TextUtils.isEmpty(hotLabelJson)) {
            try {
                JSONObject jsonObject = new JSONObject(hotLabelJson);
                result = new LabelInfo();
                result.img = jsonObject.optString("img", "");
                result.text = jsonObject.optString("text", "");
                result.color = jsonObject.optString("color", "#99000000");
                result.type = jsonObject.optInt("type", 0);
                result.id = jsonObject.optString("lid", "");
                result.subText = jsonObject.optString("sub_text", "");
                result.subImg = jsonObject.optString("sub_img", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Works like parseHotLabel, but id, subText and subImg are never set and stay null. The
     * default color is two comma-separated colors, and textColor defaults to white.
     */
    public LabelInfo parseSecondStageLabel() {
        LabelInfo result = null;
        if (!TextUtils.isEmpty(secondStageLabel)) {
            try {
                JSONObject jsonObject = new JSONObject(secondStageLabel);
                result = new LabelInfo();
                result.img = jsonObject.optString("img", "");
                result.text = jsonObject.optString("text", "");
                result.color = jsonObject.optString("color", "#7500FF,#FF53DE");
                result.type = jsonObject.optInt("type", 0);
                result.textColor = jsonObject.optString("text_color", "#FFFFFF");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public String getArea() {
        return area;
    }

    public String getDistance() {
        return distance;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLat() {
        return lat;
    }
}
