/*
 * Holds one user's profile and account state and converts it between three forms: server JSON, an
 * Android Parcel, and a JSON snapshot of its own. parseAccountInfo unwraps a response's data
 * object and hands the user_info part to fromJsonObject, which reads it field by field.
 * parseAccountInfo then adds the counters, posters, rating, theme and comma-split lists.
 * toJsonObject writes the nested data.user shape back out, so toJsonString output can be parsed
 * again. writeToParcel and the Parcel constructor must move fields in the same order, after the
 * base class's own fields. Static helpers turn server codes, flag strings and levels into badge
 * types, drawable ids, role codes and icon file names.
 */
package com.cmcm.user.account;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.parcel.user.creator.AccountInfoCreator;
import app.parcel.user.creator.PosterItemCreator;
import app.parcel.user.creator.TagCreator;

import com.cmcm.livemecommon.R;
import com.cmcm.skinengine.entity.SkinEntity;
import com.cmcm.user.login.presenter.ILoginRunner;
import com.calvatra.immsgmodel.BaseContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equality and hashing go by uid alone, so two instances with the same uid match in sets and maps
 * even when every other field differs. Most fields mirror a server key of a similar name, and
 * fromJsonObject and toJsonObject spell out that mapping.
 */
public class AccountInfo extends BasicUserInfo {
    /**
     * getBadgeIcon returns this for every type it does not map. It is public, static and
     * non-final, so whatever a caller assigns here applies process-wide; until then it is -1.
     */
    public static int defaultIcon = -1;
    public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();
    public int extraState;
    public RatingInfo ratingInfo;
    public SkinEntity themeInfo;
    public boolean isActivate;
    public boolean extraFlag;
    public AccountInfoOptional.AccountOptionalRight mOptionalRight;
    public int serviceType;
    /**
     * Starts as LOGIN_TYPE(100) and is replaced from the reg_type key in fromJsonObject. That
     * yields LOGIN_TYPE(0) when the key is absent, because optInt defaults to 0.
     */
    public ILoginRunner.LOGIN_TYPE loginType = new ILoginRunner.LOGIN_TYPE(100);
    public String bigFace = "";
    public String sign = "";
    public String mobile = "";
    public String password = "";
    /**
     * Kept as "1", "0" or "-1": setGender maps any other input to "-1", and getGenderIcon returns
     * -1 for anything but "1" and "0". Direct writes to this public field bypass setGender;
     * isGenderValid reports whether the value is still one of the three.
     */
    public String gender = "-1";
    public int followNum = 0;
    public double money = 0.0d;
    public double currency = 0.0d;
    public double exchange = 0.0d;
    public String virtualCashDesc = "";
    public String email = "";
    public int is_verified = 0;
    public String star_is_verified = "0";
    public int msgNum = 0;
    public String praise = "";
    public String refreshCode = "";
    public String loginOrRegisterCode = "";
    public String birthday = "";
    public String verifiedInfo = "";
    public String suggestName = "";
    public String regTime = "";
    public String extraText = "";
    public String extraTextB = "";
    public String extraTextC = "";
    public String extraTextD = "";
    public String accessToken = "";
    public String bigCover = "";
    public String cover = "";
    public String bigGameCover = "";
    public String gameCover = "";
    public String anchor_level_name = "";
    public String prerogative = "";
    public String levelRight = "";
    /**
     * Only parseAccountInfo fills posters, interests, workList and schoolList; fromJsonObject does
     * not. An object built from a bare user_info object therefore keeps these empty lists.
     */
    public ArrayList<PosterItem> posters = new ArrayList<>();
    public ArrayList<String> interests = new ArrayList<>();
    public ArrayList<String> workList = new ArrayList<>();
    public ArrayList<String> schoolList = new ArrayList<>();
    /**
     * The six show flags default to true. The server and the parcel both carry the inverse, where
     * a stored 1 means hidden. fromJsonObject therefore sets a flag true unless its key is exactly
     * 1, and writeToParcel writes 1 for a false flag.
     */
    public boolean showDistance = true;
    public boolean showInterest = true;
    public boolean showBirthday = true;
    public boolean showSchool = true;
    public boolean showWork = true;
    public boolean showStar = true;
    public String work = "";
    public String school = "";
    public String short_id = "";
    public String age = "";
    public boolean isRecommended = false;
    public int badgeType = 0;
    public String country = "";
    public String city = "";
    public double latitude = 0.0d;
    public double longitude = 0.0d;
    public String levelIcon = "";
    public String badgeUrl = "";
    public int showFont = 0;
    public String shareUrl = "";
    public List<Tag> tags = new ArrayList<>();
    public String area = "";
    public String prime_family_id = "";
    public String prime_family_name = "";
    public String prime_family_icon = "";
    public int primeFamilyLevel = 0;
    public boolean deeplinkInvite = false;
    public String version = "";
    /**
     * Holds -1 only until fromJsonObject runs; there optInt supplies 0 when totalgold is absent.
     */
    public int totalGold = -1;
    public String videoid = "";
    public long timeStamp = 0L;
    public int following;
    public int count;
    public int follower;
    public int liveCount;
    public int replayCount;
    public int gold;
    public int isRelation;
    public long curExp;
    public long nextExp;
    public long levelStartExp;
    public int blockState;
    public boolean isFollow;
    public int gameCoverType;
    public int newIsSeller;
    public int isBindThird;
    public int isAdmin;
    public int forbidAdmin;
    public int isStar;
    public int isSigned;
    public int isVip;
    public int hasDailyCoin;
    public int anchor_level;
    public int isOpen;
    public int isExchange;
    public int gameLive;
    public int selChannel;
    public int friendsCount;
    public int star;
    public int isShowShortVideo;
    public int isBest;
    public int isRicher;
    public int showInvite;
    public int oldBri;
    public int isSign;
    public int isMillion;
    public int diamond;
    public int isLive;
    public int isShow;
    public int isNewAnchor;
    public int is_new_user;
    public int isNewLiver;
    public long liveTime;
    public int constellation;

    public AccountInfo() {
        this.videoid = "";
        this.timeStamp = 0;
    }

    /**
     * Pulls the four inputs out of an IM message's common data and applies getBadgeType, so chat
     * messages and profiles rank badges by the same rules.
     */
    public static int getBadgeTypeFromData(BaseContent.CommonData data) {
        return getBadgeType(data.mPrerogative, data.rewardRight, data.fanLevel, data.guardType);
    }

    /**
     * Picks one badge type by priority: guard type 2 gives 11, guard type 1 or 3 gives 1, a '1' at
     * index 1 of permissionStr gives 4, a positive fan level gives 10, and anything else gives -1.
     * rewardRight is used only in the first test, where two empty strings mean no badge even for a
     * guard. Example: permissionStr "01", fansLevle 5 and guardType 0 give 4, because the flag
     * test runs before the fan level test.
     */
    public static int getBadgeType(String permissionStr, String rewardRight, int fansLevle, int guardType) {
        if (TextUtils.isEmpty(permissionStr) && TextUtils.isEmpty(rewardRight)) {
            return -1;
        }
        if (guardType == 2) {
            return 11;
        }
        if (guardType == 1 || guardType == 3) {
            return 1;
        }
        // Index 1 is counted from the start of the string; isFlagSet returns false when the string
        // is shorter than two characters.
        if (isFlagSet(permissionStr, 1)) {
            return 4;
        }
        if (fansLevle > 0) {
            return 10;
        }
        return -1;
    }

    /**
     * Maps a badge type to a mipmap resource. Types 1 and 4, which getBadgeType can return, and -1
     * are not listed, so they fall through to defaultIcon along with every other unchecked number.
     * Each check is an independent equality test, so their order does not change the result.
     */
    public static int getBadgeIcon(int type) {
        if (type == 3) {
            return R.mipmap.verified_small;
        }
        if (type == 6) {
            return R.mipmap.live_showbadge;
        }
        if (type == 8) {
            return R.mipmap.rich_common;
        }
        if (type == 9) {
            return R.mipmap.big_rich;
        }
        if (type == 10) {
            return R.mipmap.diamond;
        }
        if (type == 11) {
            return R.mipmap.game_v;
        }
        if (type == 12) {
            return R.mipmap.verified_king;
        }
        if (type == 14) {
            return R.mipmap.verified_star;
        }
        if (type == 13) {
            return R.mipmap.verified_ambassador;
        }
        if (type == 15) {
            return R.mipmap.big_rich_man_activity;
        }
        return defaultIcon;
    }

    /**
     * Splits a comma-separated string into a new mutable list. Null or empty input gives an empty
     * list rather than null, so callers can iterate the result without a check.
     */
    public static ArrayList<String> splitToList(String data) {
        ArrayList<String> list = new ArrayList<>();
        if (data != null && !TextUtils.isEmpty(data)) {
            try {
                // String.split keeps inner empty pieces but drops trailing ones, so "a,,b," yields
                // three items: a, an empty string and b. Spaces are not trimmed, so "a, b" yields
                // "a" and " b".
                String[] tmp = data.split(",");
                for (int i = 0; i < tmp.length; i++) {
                    list.add(tmp[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Turns a JSON array of poster objects into PosterItems, in array order. Every item gets an
     * empty video URL, so each poster built here has hasNoVideo set. A null array gives an empty
     * list.
     */
    public static ArrayList<PosterItem> parsePosters(JSONArray array) {
        ArrayList<PosterItem> posters = new ArrayList<>();
        if (array != null) {
            JSONObject jsonObject;
            String posterUrl;
            String bigPosterUrl;
            int is_violation;
            int i;
            try {
                for (i = 0; i < array.length(); i++) {
                    // getJSONObject throws when an element is not an object. The catch below then
                    // ends the loop, so the result keeps the posters read before the bad element
                    // and drops the rest.
                    jsonObject = array.getJSONObject(i);
                    posterUrl = jsonObject.optString("poster");
                    bigPosterUrl = jsonObject.optString("big_poster");
                    is_violation = jsonObject.optInt("is_violation");
                    posters.add(new PosterItem(posterUrl, bigPosterUrl, "", is_violation));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return posters;
    }

    /**
     * Reads a full profile response and returns null in several cases: empty input, a missing data
     * object, a missing count_info, a missing follower_count or following_count, or a null from
     * fromJsonObject. It accepts two shapes: a nested data.user holding user_info, count_info,
     * poster and time, and a flat data holding user_info, count_info, poster and cover_video. The
     * from code is passed on to fromJsonObject, where from == 1 keeps the server's level checksum.
     */
    public static AccountInfo parseAccountInfo(String jsonStr, int from) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonStr).getJSONObject("data");
            JSONObject userJsonInfo = json.optJSONObject("user");
            JSONObject ratingInfoJson = json.optJSONObject("rating_info");
            String skinStr = json.optString("theme_info");
            String videoid = json.optString("videoid");
            // When data.user exists, its user_info is mandatory: getJSONObject throws and the
            // catch returns null. The flat shape uses optJSONObject instead.
            JSONObject userJsonBasicInfo = userJsonInfo == null ? json.optJSONObject("user_info") : userJsonInfo.getJSONObject("user_info");
            AccountInfo accountInfo = fromJsonObject(userJsonBasicInfo, from);
            if (accountInfo == null) {
                return null;
            }
            if (userJsonInfo != null) {
                // Only the nested shape carries time; in the flat shape timeStamp stays 0.
                accountInfo.timeStamp = Long.valueOf(userJsonInfo.optLong("time"));
            }
            // rating_info is optional. Without it ratingInfo stays null, so callers of
            // getRatingInfo must check for null before calling isValid.
            if (ratingInfoJson != null) {
                RatingInfo ratingInfo = new RatingInfo();
                ratingInfo.setImg(ratingInfoJson.optString("img"));
                ratingInfo.setRank(ratingInfoJson.optString("rank"));
                ratingInfo.setDescription(ratingInfoJson.optString("description"));
                accountInfo.ratingInfo = ratingInfo;
            }
            if (skinStr != null) {
                accountInfo.themeInfo = SkinEntity.fromJson(skinStr);
            }
            // count_info is required in both shapes. When it is missing, the flat shape returns
            // null here and the nested shape throws and returns null from the catch. This check
            // runs after the rating and theme have been set, so that work is discarded on failure.
            JSONObject userJson = userJsonInfo == null ? json.optJSONObject("count_info") : userJsonInfo.getJSONObject("count_info");
            if (userJson == null) {
                return null;
            }
            // The two follow counts use getInt and are mandatory; the other counters use optInt
            // and become 0 when absent.
            accountInfo.follower = userJson.getInt("follower_count");
            accountInfo.following = userJson.getInt("following_count");
            accountInfo.count = userJson.optInt("ad_num");
            accountInfo.liveCount = userJson.optInt("video_count");
            accountInfo.replayCount = userJson.optInt("replay_count");
            accountInfo.friendsCount = userJson.optInt("friends_count");
            JSONArray posterarray = userJsonInfo == null ? json.optJSONArray("poster") : userJsonInfo.optJSONArray("poster");
            accountInfo.posters = parsePosters(posterarray);
            // In the flat shape a cover video may be placed at the front of the posters.
            // parsePosters never stores a video URL, so the hasNoVideo test is true for any first
            // poster it produced, and the flat shape always reaches the cover_video lookup.
            if (userJsonInfo == null && (accountInfo.posters.size() == 0 || accountInfo.posters.get(0).hasNoVideo)) {
                String coverVideoUrl = "";
                String coverImageUrl = "";
                int is_violation = 0;
                JSONArray coverVideo = json.optJSONArray("cover_video");
                if (coverVideo != null && coverVideo.length() > 0) {
                    JSONObject cover = coverVideo.optJSONObject(0);
                    coverVideoUrl = cover.optString("video_url");
                    coverImageUrl = cover.optString("cover_url");
                    is_violation = cover.optInt("is_violation");
                }
                // The cover item is added only when both its image URL and its video URL are
                // non-empty, and it reuses the image URL for both poster sizes. Example: posters
                // [p1] with cover {cover_url c, video_url v} become [PosterItem(c, c, v), p1], and
                // the new first item has hasNoVideo false.
                if (!(TextUtils.isEmpty(coverImageUrl) || TextUtils.isEmpty(coverVideoUrl))) {
                    accountInfo.posters.add(0, new PosterItem(coverImageUrl, coverImageUrl, coverVideoUrl, is_violation));
                }
            }
            // These lists come from the user_info object, not from data or data.user, and
            // splitToList splits them on commas.
            accountInfo.interests = splitToList(userJsonBasicInfo.optString("interest"));
            accountInfo.workList = splitToList(userJsonBasicInfo.optString("work_list"));
            accountInfo.schoolList = splitToList(userJsonBasicInfo.optString("school_list"));
            // The videoid read from the data object overwrites the one fromJsonObject read from
            // user_info, even when the data value is empty.
            accountInfo.videoid = videoid;
            return accountInfo;
        } catch (JSONException e) {
            Log.d("parse", " " + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses a gender drawable. "1" and "0" each have five styled variants (styles 1, 3, 4, 5 and
     * 6) plus a plain fallback for any other style. Any other gender, including the "-1" unknown
     * value, returns -1, which callers must treat as no icon.
     */
    public static int getGenderIcon(String gender, int style) {
        if ("1".equals(gender)) {
            if (style == 3) {
                return R.drawable.male;
            }
            if (style == 1) {
                return R.drawable.male_red;
            }
            if (style == 4) {
                return R.drawable.ic_dialog_male;
            }
            if (style == 5) {
                return R.drawable.icon_gender_male_colorback;
            }
            if (style == 6) {
                return R.drawable.ic_male_black;
            }
            return R.drawable.man;
        }
        if ("0".equals(gender)) {
            if (style == 3) {
                return R.drawable.female;
            }
            if (style == 1) {
                return R.drawable.female_red;
            }
            if (style == 4) {
                return R.drawable.ic_dialog_female;
            }
            if (style == 5) {
                return R.drawable.icon_gender_female_colorback;
            }
            if (style == 6) {
                return R.drawable.ic_female_black;
            }
            return R.drawable.woman;
        }
        return -1;
    }

    /** Checks the flag counted from the end of the string. */
    public static boolean isFlagSetFromEnd(String data, int reverseIndex) {
        // reverseIndex 0 is the last character. Example: "0010" with reverseIndex 1 reads chars[4
        // - 2], which is '1', so the result is true. reverseIndex must be non-negative, because
        // the guard checks only the upper bound.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        char[] chars = data.toCharArray();
        return chars != null && reverseIndex < chars.length && chars[chars.length - (reverseIndex + 1)] == '1';
    }

    /**
     * Reports whether the character at index is '1'. Null or empty data, or an index at or past
     * the end, gives false; index must be non-negative because only the upper bound is checked.
     * Example: isFlagSet("0100", 1) is true and isFlagSet("01", 5) is false.
     */
    public static boolean isFlagSet(String data, int index) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        char[] chars = data.toCharArray();
        return chars != null && index < chars.length && chars[index] == '1';
    }

    public double getCurrency() {
        return this.currency;
    }

    public String getGender() {
        return this.gender;
    }

    public long getLiveTime() {
        return this.liveTime;
    }

    public String getPrerogative() {
        return this.prerogative;
    }

    public RatingInfo getRatingInfo() {
        return this.ratingInfo;
    }

    public String getStarIsVerified() {
        return this.star_is_verified;
    }

    /**
     * True only when the optional rights, their guarantor and the guarantor's name are all present
     * and the name is non-empty. A null anywhere along that chain gives false.
     */
    public boolean hasGuarantor() {
        return (this.mOptionalRight == null || this.mOptionalRight.getGuarantor() == null || TextUtils.isEmpty(this.mOptionalRight.getGuarantor().getName())) ? false : true;
    }

    /**
     * Reads the field directly, so it also sees values written to the public gender field without
     * going through setGender. gender must be non-null here.
     */
    public boolean isGenderValid() {
        return this.gender.equals("-1") || this.gender.equals("0") || this.gender.equals("1");
    }

    /**
     * Levels 3 and below count as low, including 0, which is the value left when anchor_level is
     * absent from the JSON.
     */
    public boolean isLowAnchorLevel() {
        return this.anchor_level <= 3;
    }

    public boolean isServiceEnabled() {
        return this.serviceType == 1;
    }

    public boolean isVip() {
        return this.isVip == 1;
    }

    public String getArea() {
        return this.area;
    }

    public void setCurrency(double currency) {
        this.currency = currency;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only uid, through TextUtils.equals, so two null uids are equal and subclass
        // instances also compare by uid.
        if (o instanceof AccountInfo) {
            return TextUtils.equals(this.uid, ((AccountInfo) o).uid);
        }
        return false;
    }

    public String getLevelRight() {
        return this.levelRight;
    }

    public SkinEntity getThemeInfo() {
        return this.themeInfo;
    }

    public String getVideoid() {
        return this.videoid;
    }

    @Override
    public int hashCode() {
        // Uses the uid's hash so that objects with equal uids land in the same hash bucket, as
        // equals requires.
        if (this.uid != null) {
            return this.uid.hashCode();
        }
        return super.hashCode();
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public boolean isNewUser() {
        return this.is_new_user == 1;
    }

    /**
     * Normalises the input: only "1" and "0" are kept, and everything else, null included, becomes
     * "-1". fromJsonObject passes the sex key through here.
     */
    public void setGender(String gender) {
        if ("1".equals(gender) || "0".equals(gender)) {
            this.gender = gender;
        } else {
            this.gender = "-1";
        }
    }

    public void setIsNewUser(int isNewUser) {
        this.is_new_user = isNewUser;
    }

    public void setLevelRight(String levelRight) {
        this.levelRight = levelRight;
    }

    public AccountInfoOptional.AccountOptionalRight getOptionalRight() {
        return this.mOptionalRight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // loginType is written as a nested Parcelable, so the reader needs the LOGIN_TYPE class
        // loader to rebuild it.
        dest.writeParcelable(this.loginType, flags);
        dest.writeString(this.sign);
        dest.writeInt(this.following);
        dest.writeInt(this.count);
        dest.writeInt(this.follower);
        dest.writeInt(this.liveCount);
        dest.writeInt(this.replayCount);
        dest.writeString(this.praise);
        dest.writeInt(this.gold);
        dest.writeDouble(this.money);
        dest.writeString(this.gender);
        dest.writeString(this.extraText);
        dest.writeString(this.bigFace);
        dest.writeDouble(this.currency);
        dest.writeDouble(this.exchange);
        dest.writeString(this.virtualCashDesc);
        dest.writeString(this.email);
        dest.writeInt(this.is_verified);
        dest.writeInt(this.msgNum);
        dest.writeString(this.birthday);
        dest.writeString(this.refreshCode);
        dest.writeString(this.loginOrRegisterCode);
        dest.writeString(this.mobile);
        dest.writeString(this.password);
        dest.writeString(this.verifiedInfo);
        dest.writeInt(this.isRelation);
        dest.writeInt(this.followNum);
        dest.writeString(this.suggestName);
        dest.writeString(this.regTime);
        dest.writeLong(this.curExp);
        dest.writeLong(this.nextExp);
        dest.writeLong(this.levelStartExp);
        dest.writeInt(this.blockState);
        // Booleans travel as single bytes with 1 for true, and the reader compares against 0.
        dest.writeByte((byte) (this.isFollow ? 1 : 0));
        dest.writeString(this.bigCover);
        dest.writeString(this.cover);
        dest.writeString(this.bigGameCover);
        dest.writeString(this.gameCover);
        dest.writeInt(this.gameCoverType);
        dest.writeInt(this.newIsSeller);
        dest.writeInt(this.isBindThird);
        dest.writeInt(this.isAdmin);
        dest.writeInt(this.forbidAdmin);
        dest.writeInt(this.isStar);
        dest.writeInt(this.isSigned);
        dest.writeString(this.star_is_verified);
        dest.writeInt(this.isVip);
        dest.writeInt(this.hasDailyCoin);
        dest.writeString(this.anchor_level_name);
        dest.writeInt(this.anchor_level);
        dest.writeInt(this.isOpen);
        dest.writeInt(this.isExchange);
        dest.writeString(this.prerogative);
        dest.writeString(this.levelRight);
        dest.writeInt(this.gameLive);
        dest.writeInt(this.selChannel);
        dest.writeInt(this.friendsCount);
        // The reader rebuilds these lists in the same order, using PosterItem.CREATOR for the
        // posters and createStringArrayList for the three string lists.
        dest.writeTypedList(this.posters);
        dest.writeStringList(this.interests);
        dest.writeStringList(this.workList);
        dest.writeStringList(this.schoolList);
        // The show flags are stored inverted, with 1 meaning hidden as in the server encoding, and
        // the reader turns a 1 back into false.
        dest.writeByte((byte) (!this.showBirthday ? 1 : 0));
        dest.writeByte((byte) (!this.showDistance ? 1 : 0));
        dest.writeByte((byte) (!this.showInterest ? 1 : 0));
        dest.writeByte((byte) (!this.showWork ? 1 : 0));
        dest.writeByte((byte) (!this.showSchool ? 1 : 0));
        dest.writeByte((byte) (!this.showStar ? 1 : 0));
        dest.writeString(this.work);
        dest.writeString(this.school);
        dest.writeString(this.short_id);
        dest.writeString(this.age);
        dest.writeByte((byte) (this.isRecommended ? 1 : 0));
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.star);
        dest.writeString(this.levelIcon);
        dest.writeInt(this.badgeType);
        dest.writeString(this.badgeUrl);
        dest.writeInt(this.showFont);
        dest.writeInt(this.isShowShortVideo);
        dest.writeInt(this.isBest);
        dest.writeInt(this.isRicher);
        dest.writeInt(this.showInvite);
        dest.writeInt(this.oldBri);
        dest.writeInt(this.isSign);
        dest.writeInt(this.isMillion);
        dest.writeInt(this.diamond);
        dest.writeString(this.shareUrl);
        dest.writeInt(this.isLive);
        dest.writeTypedList(this.tags);
        dest.writeInt(this.isShow);
        dest.writeInt(this.isNewAnchor);
        dest.writeString(this.area);
        dest.writeString(this.prime_family_id);
        dest.writeString(this.prime_family_name);
        dest.writeString(this.prime_family_icon);
        dest.writeInt(this.primeFamilyLevel);
        // deeplinkInvite goes out as a full int holding the inverted flag. The reader must use
        // readInt, not readByte, and treat 1 as false.
        dest.writeInt((byte) (!this.deeplinkInvite ? 1 : 0));
        dest.writeLong(this.timeStamp);
        dest.writeString(this.version);
        dest.writeInt(this.is_new_user);
        dest.writeInt(this.isNewLiver);
        dest.writeInt(this.totalGold);
        dest.writeLong(this.liveTime);
        dest.writeInt(this.constellation);
        // videoid is the last field. A new field appended after it needs a matching read appended
        // at the end of AccountInfo(Parcel).
        dest.writeString(this.videoid);
    }

    /**
     * Builds {status: "0", data: {user: {user_info, time, count_info}}}, the nested shape
     * parseAccountInfo accepts, and returns null if a put throws. posters, interests, the work and
     * school lists, tags, usign and the show flags are not written. A reparse therefore yields
     * empty lists and all show flags true.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject data;
            JSONObject user;
            JSONObject user_info;
            JSONObject dataHead = new JSONObject();
            dataHead.put("status", "0");
            data = new JSONObject();
            user = new JSONObject();
            user_info = new JSONObject();
            user_info.put("uid", this.uid);
            user_info.put("nickname", this.nickName);
            user_info.put("face", this.face);
            user_info.put("big_face", this.bigFace);
            user_info.put("praise", this.praise);
            user_info.put("gold", this.gold);
            user_info.put("money", this.money);
            user_info.put("sex", this.gender);
            // The login type is stored by its numeric value under reg_type, and fromJsonObject
            // wraps that value back into a LOGIN_TYPE.
            user_info.put("reg_type", this.loginType.value);
            user_info.put("currency", this.currency);
            user_info.put("exchange", this.exchange);
            user_info.put("virtual_cash_desc", this.virtualCashDesc);
            user_info.put("email", this.email);
            user_info.put("is_verified", this.is_verified);
            user_info.put("msgnum", this.msgNum);
            user_info.put("birthday", this.birthday);
            // These m-prefixed keys use the same spelling fromJsonObject reads, so the values
            // survive a round trip.
            user_info.put("mRefreshCode", this.refreshCode);
            user_info.put("mLoginOrRegisterCode", this.loginOrRegisterCode);
            user_info.put("mobile", this.mobile);
            user_info.put("mPassword", this.password);
            user_info.put("mCountry", this.mCountry);
            user_info.put("verified_info", this.verifiedInfo);
            user_info.put("is_relation", this.isRelation);
            user_info.put("follow_num", this.followNum);
            user_info.put("reg_time", this.regTime);
            user_info.put("is_activate", this.isActivate);
            user_info.put("level", this.mUserLevel);
            user_info.put("cur_exp", this.curExp);
            user_info.put("next_exp", this.nextExp);
            user_info.put("level_start_exp", this.levelStartExp);
            user_info.put("blockState", this.blockState);
            user_info.put("countryCode", this.countryCode);
            user_info.put("big_cover", this.bigCover);
            user_info.put("cover", this.cover);
            user_info.put("big_game_cover", this.bigGameCover);
            user_info.put("game_cover", this.gameCover);
            user_info.put("gamecover_type", this.gameCoverType);
            user_info.put("new_is_seller", this.newIsSeller);
            user_info.put("isbindthird", this.isBindThird);
            user_info.put("isAdmin", this.isAdmin);
            user_info.put("forbid_admin", this.forbidAdmin);
            user_info.put("is_star", this.isStar);
            user_info.put("isigned", this.isSigned);
            user_info.put("star_is_verified", this.star_is_verified);
            // The stored level checksum goes out under qilei. parseAccountInfo(json, 1) restores
            // it as-is, while any other from value recomputes it from uid and level.
            user_info.put("qilei", this.levelChecksum);
            user_info.put("isVIP", this.isVip);
            user_info.put("hasDailyCoin", this.hasDailyCoin);
            user_info.put("anchor_level_name", this.anchor_level_name);
            user_info.put("anchor_level", this.anchor_level);
            user_info.put("is_open", this.isOpen);
            user_info.put("is_exchange", this.isExchange);
            user_info.put("prerogative", this.prerogative);
            user_info.put("levelRight", this.levelRight);
            user_info.put("game_live", this.gameLive);
            user_info.put("selchannel", this.selChannel);
            user_info.put("short_id", this.short_id);
            user_info.put("worn_badge", this.badgeUrl);
            user_info.put("showfont", this.showFont);
            user_info.put("star", this.star);
            user_info.put("is_show_shortvideo", this.isShowShortVideo);
            user_info.put("is_best", this.isBest);
            user_info.put("is_richer", this.isRicher);
            user_info.put("show_invite", this.showInvite);
            user_info.put("oldbri", this.oldBri);
            user_info.put("is_sign", this.isSign);
            user_info.put("is_million", this.isMillion);
            user_info.put("diamond", this.diamond);
            user_info.put("share_url", this.shareUrl);
            user_info.put("is_live", this.isLive);
            user_info.put("isshow", this.isShow);
            user_info.put("is_newanchor", this.isNewAnchor);
            user_info.put("area", this.area);
            user_info.put("prime_family_id", this.prime_family_id);
            user_info.put("prime_family_name", this.prime_family_name);
            user_info.put("prime_family_icon", this.prime_family_icon);
            user_info.put("prime_family_level", this.primeFamilyLevel);
            // Written as 1 or 0 because fromJsonObject treats only an int 1 as true.
            user_info.put("deeplink_invite", this.deeplinkInvite ? 1 : 0);
            user_info.put("ver", this.version);
            user_info.put("is_new_user", this.is_new_user);
            user_info.put("is_new_liver", this.isNewLiver);
            user_info.put("totalgold", this.totalGold);
            user_info.put("livetime", this.liveTime);
            user_info.put("constellation", this.constellation);
            user_info.put("videoid", this.videoid);
            user_info.put("age", this.age);
            // user_info, time and count_info share one user object, so parseAccountInfo takes its
            // nested branch and finds all three.
            user.put("user_info", user_info);
            user.put("time", this.timeStamp);
            // The counter keys match the names parseAccountInfo reads, including the required
            // follower_count and following_count.
            JSONObject userCountObj = new JSONObject();
            userCountObj.put("following_count", this.following);
            userCountObj.put("follower_count", this.follower);
            userCountObj.put("ad_num", this.count);
            userCountObj.put("video_count", this.liveCount);
            userCountObj.put("replay_count", this.replayCount);
            userCountObj.put("friends_count", this.friendsCount);
            user.put("count_info", userCountObj);
            data.put("user", user);
            dataHead.put("data", data);
            return dataHead;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when toJsonObject fails, so a caller that stores the text must handle null.
     */
    public String toJsonString() {
        JSONObject json = toJsonObject();
        if (json != null) {
            return json.toString();
        }
        return null;
    }

    public int getConstellation() {
        return this.constellation;
    }

    /** Same as {@link #getBadgeType} but without the prerogative flag check. */
    public static int getBadgeTypeWithoutPrerogative(String permissionStr, String rewardRight, int fansLevle, int guardType) {
        if (TextUtils.isEmpty(permissionStr) && TextUtils.isEmpty(rewardRight)) {
            return -1;
        }
        if (guardType == 2) {
            return 11;
        }
        if (guardType == 1 || guardType == 3) {
            return 1;
        }
        if (fansLevle > 0) {
            return 10;
        }
        return -1;
    }

    /**
     * Returns defaultString when the first string is null, empty or the literal text "null";
     * otherwise it returns the first string unchanged.
     */
    public static String nonEmptyOrDefault(Context ctx, String nonEmptyString, String defaultString) {
        return TextUtils.isEmpty(nonEmptyString) ? defaultString : nonEmptyString.equals("null") ? defaultString : nonEmptyString;
    }

    @Override
    public AccountInfo clone() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.loginType = this.loginType.clone();
        accountInfo.uid = this.uid;
        accountInfo.nickName = this.nickName;
        accountInfo.suggestName = this.suggestName;
        accountInfo.face = this.face;
        accountInfo.extraText = this.extraText;
        accountInfo.gender = this.gender;
        accountInfo.follower = this.follower;
        accountInfo.following = this.following;
        accountInfo.count = this.count;
        accountInfo.liveCount = this.liveCount;
        accountInfo.replayCount = this.replayCount;
        accountInfo.praise = this.praise;
        accountInfo.gold = this.gold;
        accountInfo.money = this.money;
        accountInfo.bigFace = this.bigFace;
        accountInfo.currency = this.currency;
        accountInfo.exchange = this.exchange;
        accountInfo.virtualCashDesc = this.virtualCashDesc;
        accountInfo.email = this.email;
        accountInfo.is_verified = this.is_verified;
        accountInfo.msgNum = this.msgNum;
        accountInfo.birthday = this.birthday;
        accountInfo.refreshCode = this.refreshCode;
        accountInfo.loginOrRegisterCode = this.loginOrRegisterCode;
        accountInfo.mobile = this.mobile;
        accountInfo.password = this.password;
        accountInfo.mCountry = this.mCountry;
        accountInfo.verifiedInfo = this.verifiedInfo;
        accountInfo.isRelation = this.isRelation;
        accountInfo.followNum = this.followNum;
        accountInfo.sign = this.sign;
        accountInfo.regTime = this.regTime;
        accountInfo.isActivate = this.isActivate;
        accountInfo.mUserLevel = this.mUserLevel;
        accountInfo.curExp = this.curExp;
        accountInfo.nextExp = this.nextExp;
        accountInfo.levelStartExp = this.levelStartExp;
        accountInfo.blockState = this.blockState;
        accountInfo.countryCode = this.countryCode;
        accountInfo.isFollow = this.isFollow;
        accountInfo.bigCover = this.bigCover;
        accountInfo.cover = this.cover;
        accountInfo.bigGameCover = this.bigGameCover;
        accountInfo.gameCover = this.gameCover;
        accountInfo.gameCoverType = this.gameCoverType;
        accountInfo.newIsSeller = this.newIsSeller;
        accountInfo.isBindThird = this.isBindThird;
        accountInfo.isAdmin = this.isAdmin;
        accountInfo.forbidAdmin = this.forbidAdmin;
        accountInfo.isStar = this.isStar;
        accountInfo.isSigned = this.isSigned;
        accountInfo.star_is_verified = this.star_is_verified;
        accountInfo.levelChecksum = this.levelChecksum;
        accountInfo.isVip = this.isVip;
        accountInfo.hasDailyCoin = this.hasDailyCoin;
        accountInfo.anchor_level_name = this.anchor_level_name;
        accountInfo.anchor_level = this.anchor_level;
        accountInfo.isOpen = this.isOpen;
        accountInfo.isExchange = this.isExchange;
        accountInfo.prerogative = this.prerogative;
        accountInfo.levelRight = this.levelRight;
        accountInfo.gameLive = this.gameLive;
        accountInfo.selChannel = this.selChannel;
        accountInfo.friendsCount = this.friendsCount;
        accountInfo.posters = this.posters;
        accountInfo.interests = this.interests;
        accountInfo.workList = this.workList;
        accountInfo.schoolList = this.schoolList;
        accountInfo.showDistance = this.showDistance;
        accountInfo.showBirthday = this.showBirthday;
        accountInfo.showInterest = this.showInterest;
        accountInfo.showSchool = this.showSchool;
        accountInfo.showWork = this.showWork;
        accountInfo.showStar = this.showStar;
        accountInfo.work = this.work;
        accountInfo.school = this.school;
        accountInfo.short_id = this.short_id;
        accountInfo.age = this.age;
        accountInfo.isRecommended = this.isRecommended;
        accountInfo.country = this.country;
        accountInfo.city = this.city;
        accountInfo.latitude = this.latitude;
        accountInfo.longitude = this.longitude;
        accountInfo.star = this.star;
        accountInfo.levelIcon = this.levelIcon;
        accountInfo.badgeType = this.badgeType;
        accountInfo.badgeUrl = this.badgeUrl;
        accountInfo.showFont = this.showFont;
        accountInfo.isShowShortVideo = this.isShowShortVideo;
        accountInfo.isBest = this.isBest;
        accountInfo.isRicher = this.isRicher;
        accountInfo.showInvite = this.showInvite;
        accountInfo.oldBri = this.oldBri;
        accountInfo.isSign = this.isSign;
        accountInfo.isMillion = this.isMillion;
        accountInfo.shareUrl = this.shareUrl;
        accountInfo.isLive = this.isLive;
        accountInfo.diamond = this.diamond;
        accountInfo.tags = this.tags;
        accountInfo.isShow = this.isShow;
        accountInfo.isNewAnchor = this.isNewAnchor;
        accountInfo.area = this.area;
        accountInfo.prime_family_icon = this.prime_family_icon;
        accountInfo.prime_family_name = this.prime_family_name;
        accountInfo.prime_family_id = this.prime_family_id;
        accountInfo.mOptionalRight = this.mOptionalRight;
        accountInfo.primeFamilyLevel = this.primeFamilyLevel;
        accountInfo.deeplinkInvite = this.deeplinkInvite;
        accountInfo.version = this.version;
        accountInfo.serviceType = this.serviceType;
        accountInfo.timeStamp = this.timeStamp;
        accountInfo.is_new_user = this.is_new_user;
        accountInfo.isNewLiver = this.isNewLiver;
        accountInfo.totalGold = this.totalGold;
        accountInfo.liveTime = this.liveTime;
        accountInfo.constellation = this.constellation;
        accountInfo.videoid = this.videoid;
        return accountInfo;
    }

    /**
     * Returns a copy with one character replaced, using the same start-based indexing as
     * isFlagSet. Null, empty or too-short input comes back unchanged, and position must be
     * non-negative. Example: replaceCharAt("000", '1', 1) gives "010".
     */
    public static String replaceCharAt(String string, char c, int position) {
        if (TextUtils.isEmpty(string) || string.length() <= position) {
            return string;
        }
        char[] charArray = string.toCharArray();
        charArray[position] = c;
        return new String(charArray);
    }

    /**
     * Reads one user_info object into a new AccountInfo. uid and nickname are required: if either
     * is missing, getString throws JSONException and the method returns null. Every other key is
     * optional and falls back to the default given to its opt call, or else to 0, an empty string
     * or false. Tags are parsed afterwards in their own try, so bad tag data leaves tags empty but
     * the account is still returned.
     */
    public static AccountInfo fromJsonObject(JSONObject jsonObject, int from) {
        int i = 0;
        AccountInfo accountInfo;
        String tagsStr;
        try {
            accountInfo = new AccountInfo();
            accountInfo.uid = jsonObject.getString("uid");
            accountInfo.nickName = jsonObject.getString("nickname");
            if (accountInfo.nickName == null && AccountManager.getInstance() != null) {
                logEvent(7, "from = " + from + " " + accountInfo.uid);
            }
            // sex goes through setGender, so unexpected values become "-1".
            accountInfo.setGender(jsonObject.optString("sex"));
            accountInfo.face = jsonObject.optString("face");
            accountInfo.praise = jsonObject.optString("praise");
            accountInfo.gold = jsonObject.optInt("gold");
            accountInfo.money = jsonObject.optDouble("money", 0.0d);
            accountInfo.sign = jsonObject.optString("usign");
            accountInfo.bigFace = jsonObject.optString("big_face", "");
            accountInfo.currency = jsonObject.optDouble("currency", 0.0d);
            accountInfo.exchange = jsonObject.optDouble("exchange", 0.0d);
            accountInfo.virtualCashDesc = jsonObject.optString("virtual_cash_desc", "");
            accountInfo.email = jsonObject.optString("email", "");
            // Some fallbacks here differ from the field initialisers: is_verified falls back to 2,
            // gamecover_type to 2, and birthday to a fixed non-empty string.
            accountInfo.is_verified = jsonObject.optInt("is_verified", 2);
            accountInfo.msgNum = jsonObject.optInt("msgnum", 0);
            accountInfo.birthday = jsonObject.optString("birthday", "1989-03-06");
            accountInfo.refreshCode = jsonObject.optString("mRefreshCode", "");
            accountInfo.loginOrRegisterCode = jsonObject.optString("mLoginOrRegisterCode");
            accountInfo.mobile = jsonObject.optString("mobile");
            accountInfo.password = jsonObject.optString("mPassword");
            accountInfo.mCountry = jsonObject.optString("mCountry");
            accountInfo.verifiedInfo = jsonObject.optString("verified_info");
            accountInfo.isRelation = jsonObject.optInt("is_relation");
            accountInfo.suggestName = jsonObject.optString("suggest_name");
            accountInfo.followNum = jsonObject.optInt("follow_num");
            accountInfo.isActivate = jsonObject.optBoolean("is_activate");
            accountInfo.regTime = jsonObject.optString("reg_time");
            // level is read before the checksum because the branch below that does not trust qilei
            // combines the level with the uid hash.
            accountInfo.mUserLevel = jsonObject.optLong("level");
            // from == 1 keeps the checksum stored under qilei, the key toJsonObject writes. Every
            // other source gets hashUid(uid) XOR the level just read.
            if (from == 1) {
                accountInfo.levelChecksum = jsonObject.optLong("qilei");
            } else {
                accountInfo.levelChecksum = BasicUserInfo.hashUid(accountInfo.uid) ^ accountInfo.mUserLevel;
            }
            if (from == 1 || from == 2) {
                long userLevel = accountInfo.mUserLevel;
            }
            accountInfo.isVip = jsonObject.optInt("isVIP", 0);
            accountInfo.hasDailyCoin = jsonObject.optInt("hasDailyCoin", 0);
            accountInfo.anchor_level_name = jsonObject.optString("anchor_level_name");
            accountInfo.anchor_level = jsonObject.optInt("anchor_level");
            accountInfo.isOpen = jsonObject.optInt("is_open");
            accountInfo.isExchange = jsonObject.optInt("is_exchange");
            accountInfo.curExp = jsonObject.optLong("cur_exp");
            accountInfo.nextExp = jsonObject.optLong("next_exp");
            accountInfo.levelStartExp = jsonObject.optLong("level_start_exp");
            accountInfo.blockState = jsonObject.optInt("blockState", 0);
            accountInfo.countryCode = jsonObject.optString("countryCode", "");
            accountInfo.bigCover = jsonObject.optString("big_cover", "");
            accountInfo.cover = jsonObject.optString("cover", "");
            accountInfo.bigGameCover = jsonObject.optString("big_game_cover", "");
            accountInfo.gameCover = jsonObject.optString("game_cover", "");
            accountInfo.gameCoverType = jsonObject.optInt("gamecover_type", 2);
            accountInfo.newIsSeller = jsonObject.optInt("new_is_seller");
            accountInfo.isBindThird = jsonObject.optInt("isbindthird");
            accountInfo.isAdmin = jsonObject.optInt("isAdmin", 0);
            accountInfo.forbidAdmin = jsonObject.optInt("forbid_admin", 0);
            // A missing reg_type gives LOGIN_TYPE(0), not the field's initial value of 100.
            accountInfo.loginType = new ILoginRunner.LOGIN_TYPE(jsonObject.optInt("reg_type"));
            accountInfo.isStar = jsonObject.optInt("is_star");
            accountInfo.isSigned = jsonObject.optInt("isigned");
            accountInfo.star_is_verified = jsonObject.optString("star_is_verified");
            accountInfo.prerogative = jsonObject.optString("prerogative", "");
            accountInfo.levelRight = jsonObject.optString("levelRight", "");
            accountInfo.gameLive = jsonObject.optInt("game_live");
            accountInfo.selChannel = jsonObject.optInt("selchannel");
            // Only an explicit 1 hides an item; 0, any other number or a missing key leaves it
            // shown.
            accountInfo.showBirthday = jsonObject.optInt("show_birthday") != 1;
            accountInfo.showSchool = jsonObject.optInt("show_school") != 1;
            accountInfo.showWork = jsonObject.optInt("show_work") != 1;
            accountInfo.showStar = jsonObject.optInt("is_show_star") != 1;
            accountInfo.showInterest = jsonObject.optInt("show_interest") != 1;
            accountInfo.showDistance = jsonObject.optInt("show_distance") != 1;
            accountInfo.work = jsonObject.optString("work");
            accountInfo.school = jsonObject.optString("school");
            accountInfo.short_id = jsonObject.optString("short_id");
            accountInfo.age = jsonObject.optString("age");
            accountInfo.star = jsonObject.optInt("star", 0);
            accountInfo.badgeUrl = jsonObject.optString("worn_badge");
            accountInfo.showFont = jsonObject.optInt("showfont");
            accountInfo.isShowShortVideo = jsonObject.optInt("is_show_shortvideo");
            accountInfo.isBest = jsonObject.optInt("is_best");
            accountInfo.isRicher = jsonObject.optInt("is_richer");
            accountInfo.showInvite = jsonObject.optInt("show_invite");
            accountInfo.oldBri = jsonObject.optInt("oldbri");
            accountInfo.isSign = jsonObject.optInt("is_sign");
            accountInfo.isMillion = jsonObject.optInt("is_million");
            accountInfo.diamond = jsonObject.optInt("diamond");
            accountInfo.shareUrl = jsonObject.optString("share_url");
            accountInfo.isLive = jsonObject.optInt("is_live");
            accountInfo.isShow = jsonObject.optInt("isshow");
            accountInfo.isNewAnchor = jsonObject.optInt("is_newanchor");
            accountInfo.area = jsonObject.optString("area");
            accountInfo.prime_family_id = jsonObject.optString("prime_family_id");
            accountInfo.prime_family_name = jsonObject.optString("prime_family_name");
            accountInfo.prime_family_icon = jsonObject.optString("prime_family_icon");
            // parse is handed null when commonExt is absent; hasGuarantor copes with
            // mOptionalRight being null.
            accountInfo.mOptionalRight = AccountInfoOptional.AccountOptionalRight.parse(jsonObject.optJSONObject("commonExt"));
            accountInfo.is_new_user = jsonObject.optInt("is_new_user");
            accountInfo.isNewLiver = jsonObject.optInt("is_new_liver");
            accountInfo.totalGold = jsonObject.optInt("totalgold");
            accountInfo.liveTime = jsonObject.optLong("livetime");
            accountInfo.constellation = jsonObject.optInt("constellation");
            accountInfo.videoid = jsonObject.optString("videoid");
            accountInfo.primeFamilyLevel = jsonObject.optInt("prime_family_level");
            // Only an int 1 sets deeplinkInvite; any other value or a missing key leaves it false.
            accountInfo.deeplinkInvite = jsonObject.optInt("deeplink_invite") == 1;
            accountInfo.version = jsonObject.optString("ver");
            // isSer feeds serviceType, which isServiceEnabled compares with 1.
            accountInfo.serviceType = jsonObject.optInt("isSer", 0);
            // addr has the form country,city. Two or more parts fill both fields and ignore the
            // rest, while a single part is taken as the city and country stays empty. Example:
            // "A,B,C" gives country A and city B, and "B" alone gives only city B.
            String addr = jsonObject.optString("addr");
            if (!(addr == null || TextUtils.isEmpty(addr))) {
                String[] adds = addr.split(",");
                if (adds.length > 1) {
                    accountInfo.country = adds[0];
                    accountInfo.city = adds[1];
                } else if (adds.length == 1) {
                    accountInfo.city = adds[0];
                }
            }
            // latlon has the form lat,lon, and both parts must parse as doubles. With fewer than
            // two parts the coordinates stay 0.0.
            String latlon = jsonObject.optString("latlon");
            if (!(latlon == null || TextUtils.isEmpty(latlon))) {
                String[] ll = latlon.split(",");
                if (ll.length > 1) {
                    accountInfo.latitude = new Double(ll[0]).doubleValue();
                    accountInfo.longitude = new Double(ll[1]).doubleValue();
                }
            }
            // impression holds a JSON array encoded as a string, so it is parsed a second time
            // below.
            tagsStr = jsonObject.optString("impression");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // Runs outside the main try so that tag errors cannot turn the whole result into null.
        // taglist replaces the default only after every element is read. An element that is not an
        // object raises an exception inside the loop, and tags keeps its empty default.
        if (tagsStr != null) {
            try {
                if (!TextUtils.isEmpty(tagsStr)) {
                    JSONArray tagjsonArray = new JSONArray(tagsStr);
                    List<Tag> taglist = new ArrayList<>();
                    while (i < tagjsonArray.length()) {
                        Tag tag = new Tag();
                        JSONObject tagjsonObject = tagjsonArray.optJSONObject(i);
                        tag.tagId = tagjsonObject.optInt("tag_id");
                        tag.tagName = tagjsonObject.optString("tag_name");
                        tag.tagColor = tagjsonObject.optString("tag_color");
                        tag.num = tagjsonObject.optInt("num");
                        taglist.add(tag);
                        i++;
                    }
                    accountInfo.tags = taglist;
                }
            } catch (Exception e) {
                Log.d("accountInfo", e.toString());
            }
        }
        // Every successful parse passes through AccountManager.fillDefaultSign before it is
        // returned, including accounts whose tags failed to parse.
        AccountManager.fillDefaultSign(accountInfo);
        return accountInfo;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. super(in) consumes the base
     * fields first, which is why nickName and uid are already set when the check below runs.
     */
    public AccountInfo(Parcel in) {
        super(in);
        // The class loader is needed because loginType was written with writeParcelable.
        this.loginType = (ILoginRunner.LOGIN_TYPE) in.readParcelable(ILoginRunner.LOGIN_TYPE.class.getClassLoader());
        if (this.nickName == null && AccountManager.getInstance() != null) {
            logEvent(6, this.uid);
        }
        this.sign = in.readString();
        this.following = in.readInt();
        this.count = in.readInt();
        this.follower = in.readInt();
        this.liveCount = in.readInt();
        this.replayCount = in.readInt();
        this.praise = in.readString();
        this.gold = in.readInt();
        this.money = in.readDouble();
        this.gender = in.readString();
        this.extraText = in.readString();
        this.bigFace = in.readString();
        this.currency = in.readDouble();
        this.exchange = in.readDouble();
        this.virtualCashDesc = in.readString();
        this.email = in.readString();
        this.is_verified = in.readInt();
        this.msgNum = in.readInt();
        this.birthday = in.readString();
        this.refreshCode = in.readString();
        this.loginOrRegisterCode = in.readString();
        this.mobile = in.readString();
        this.password = in.readString();
        this.verifiedInfo = in.readString();
        this.isRelation = in.readInt();
        this.followNum = in.readInt();
        this.suggestName = in.readString();
        this.regTime = in.readString();
        this.curExp = in.readLong();
        this.nextExp = in.readLong();
        this.levelStartExp = in.readLong();
        this.blockState = in.readInt();
        this.isFollow = in.readByte() != (byte) 0;
        this.bigCover = in.readString();
        this.cover = in.readString();
        this.bigGameCover = in.readString();
        this.gameCover = in.readString();
        this.gameCoverType = in.readInt();
        this.newIsSeller = in.readInt();
        this.isBindThird = in.readInt();
        this.isAdmin = in.readInt();
        this.forbidAdmin = in.readInt();
        this.isStar = in.readInt();
        this.isSigned = in.readInt();
        this.star_is_verified = in.readString();
        this.isVip = in.readInt();
        this.hasDailyCoin = in.readInt();
        this.anchor_level_name = in.readString();
        this.anchor_level = in.readInt();
        this.isOpen = in.readInt();
        this.isExchange = in.readInt();
        this.prerogative = in.readString();
        this.levelRight = in.readString();
        this.gameLive = in.readInt();
        this.selChannel = in.readInt();
        this.friendsCount = in.readInt();
        this.posters = in.createTypedArrayList(PosterItem.CREATOR);
        this.interests = in.createStringArrayList();
        this.workList = in.createStringArrayList();
        this.schoolList = in.createStringArrayList();
        // A byte of 1 means hidden, so any other byte reads as shown.
        this.showBirthday = in.readByte() != (byte) 1;
        this.showDistance = in.readByte() != (byte) 1;
        this.showInterest = in.readByte() != (byte) 1;
        this.showWork = in.readByte() != (byte) 1;
        this.showSchool = in.readByte() != (byte) 1;
        this.showStar = in.readByte() != (byte) 1;
        this.work = in.readString();
        this.school = in.readString();
        this.short_id = in.readString();
        this.age = in.readString();
        this.isRecommended = in.readByte() != (byte) 0;
        this.country = in.readString();
        this.city = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.star = in.readInt();
        this.levelIcon = in.readString();
        this.badgeType = in.readInt();
        this.badgeUrl = in.readString();
        this.showFont = in.readInt();
        this.isShowShortVideo = in.readInt();
        this.isBest = in.readInt();
        this.isRicher = in.readInt();
        this.showInvite = in.readInt();
        this.oldBri = in.readInt();
        this.isSign = in.readInt();
        this.isMillion = in.readInt();
        this.diamond = in.readInt();
        this.shareUrl = in.readString();
        this.isLive = in.readInt();
        this.tags = in.createTypedArrayList(Tag.CREATOR);
        this.isShow = in.readInt();
        this.isNewAnchor = in.readInt();
        this.area = in.readString();
        this.prime_family_id = in.readString();
        this.prime_family_name = in.readString();
        this.prime_family_icon = in.readString();
        this.primeFamilyLevel = in.readInt();
        // Read as an int because the writer used writeInt; a 0 on the wire means true.
        this.deeplinkInvite = in.readInt() != 1;
        this.timeStamp = in.readLong();
        this.version = in.readString();
        this.is_new_user = in.readInt();
        this.isNewLiver = in.readInt();
        this.totalGold = in.readInt();
        this.liveTime = in.readLong();
        this.constellation = in.readInt();
        this.videoid = in.readString();
    }

    public static void logEvent(int from, String uid) {
    }

    /**
     * isTypeOne, isStateOne and isValueOne all test for exactly 1 and differ only in name.
     */
    public static boolean isTypeOne(int type) {
        return type == 1;
    }

    public static boolean isStateOne(int type) {
        return type == 1;
    }

    public static boolean isValueOne(int type) {
        return type == 1;
    }

    public static boolean isCode50008(int code) {
        return code == 50008;
    }

    /**
     * Codes 3, 6, 8, 9 and 10 are all types that getBadgeIcon maps to a dedicated icon.
     */
    public static boolean isRecommendedType(int code) {
        return code == 3 || code == 6 || code == 9 || code == 8 || code == 10;
    }

    /**
     * Maps role codes in pairs: 50003 and 50008 swap, 50009 becomes 50001, and 50001 or any
     * unknown code becomes 50009. Example: swapRoleCode(50008) is 50003, and swapRoleCode(12) is
     * 50009.
     */
    public static int swapRoleCode(int roleCode) {
        if (roleCode != 50001) {
            if (roleCode == 50003) {
                return 50008;
            }
            if (roleCode == 50008) {
                return 50003;
            }
            if (roleCode == 50009) {
                return 50001;
            }
        }
        return 50009;
    }

    /**
     * Picks an icon file for each block of ten levels: 10 to 19 gives level_10, and so on up to
     * 150 and above, which gives level_150. Blocks below 70 use png except the level_30 block;
     * level_30 and every block from 70 up use webp. Callers must therefore use the returned name
     * rather than build one. Example: level 35 gives level_30_icon.webp.
     */
    public static String getLevelIconName(long level) {
        String levelIconName = "level_1_icon.png";
        // Matches only level 0. Levels 1 to 9 and negative levels fail every test and reach the
        // final return, which gives the same level_1 name.
        if (level >= 0 && level <= 0) {
            return "level_1_icon.png";
        }
        if (level >= 10 && level < 20) {
            return "level_10_icon.png";
        }
        if (level >= 20 && level < 30) {
            return "level_20_icon.png";
        }
        if (level >= 30 && level < 40) {
            return "level_30_icon.webp";
        }
        if (level >= 40 && level < 50) {
            return "level_40_icon.png";
        }
        if (level >= 50 && level < 60) {
            return "level_50_icon.png";
        }
        if (level >= 60 && level < 70) {
            return "level_60_icon.png";
        }
        if (level >= 70 && level < 80) {
            return "level_70_icon.webp";
        }
        if (level >= 80 && level < 90) {
            return "level_80_icon.webp";
        }
        if (level >= 90 && level < 100) {
            return "level_90_icon.webp";
        }
        if (level >= 100 && level < 110) {
            return "level_100_icon.webp";
        }
        if (level >= 110 && level < 120) {
            return "level_110_icon.webp";
        }
        if (level >= 120 && level < 130) {
            return "level_120_icon.webp";
        }
        if (level >= 130 && level < 140) {
            return "level_130_icon.webp";
        }
        if (level >= 140 && level < 150) {
            return "level_140_icon.webp";
        }
        if (level >= 150) {
            return "level_150_icon.webp";
        }
        return levelIconName;
    }

    /**
     * True for 50001 and 50008, the two codes mapRoleCode can return when isPolice is set.
     */
    public static boolean isSpecialCode(int code) {
        return code == 50001 || code == 50008;
    }

    /**
     * Normalises a role code by the isPolice flag. 50001 and 50009 become 50001 when isPolice is
     * set, else 50009. 50003 and 50008 become 50008 when isPolice is set, else 50003. Unknown
     * codes give 50009. Example: mapRoleCode(50003, true) is 50008, and mapRoleCode(50009, false)
     * is 50009.
     */
    public static int mapRoleCode(int roleCode, boolean isPolice) {
        if (roleCode == 50001) {
            if (isPolice) {
                return 50001;
            }
            return 50009;
        } else if (roleCode == 50003 || roleCode == 50008) {
            if (isPolice) {
                return 50008;
            }
            return 50003;
        } else if (roleCode == 50009 && isPolice) {
            return 50001;
        } else {
            return 50009;
        }
    }

    public boolean isAvailable() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * parseAccountInfo fills this from rating_info; the fields start as empty strings rather than
     * null.
     */
    public static class RatingInfo {
        public String img = "";
        public String rank = "";
        public String description = "";

        public String getDescription() {
            return description;
        }

        public String getRank() {
            return rank;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        /**
         * Requires both the image and the rank; the description may be empty.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(img) && !TextUtils.isEmpty(rank);
        }

        public String getImg() {
            return img;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * One profile picture, optionally with a video. Both constructors derive hasNoVideo from
     * videoUrl; it is not written to the parcel but recomputed when the item is read back.
     */
    public static class PosterItem implements Parcelable {
        public static final Parcelable.Creator<PosterItem> CREATOR = new PosterItemCreator();
        public boolean hasNoVideo = true;
        public String posterUrl;
        public String bigPosterUrl;
        public String videoUrl;
        public int isViolation;

        public PosterItem(String posterUrl, String bigPosterUrl, String videoUrl, int isViolation) {
            this.posterUrl = posterUrl;
            this.bigPosterUrl = bigPosterUrl;
            this.videoUrl = videoUrl;
            this.isViolation = isViolation;
            // A null or empty videoUrl marks a picture-only poster.
            this.hasNoVideo = TextUtils.isEmpty(videoUrl);
        }

        @Override
        public boolean equals(Object o) {
            // Two posters are equal when both URLs match; the video and the violation flag are
            // ignored. The other item's posterUrl and bigPosterUrl must be non-null.
            if (o instanceof PosterItem) {
                PosterItem item = (PosterItem) o;
                return item.posterUrl.equals(posterUrl) && item.bigPosterUrl.equals(bigPosterUrl);
            }
            // A String argument matches when it equals either the small or the big URL.
            if (o instanceof String) {
                String s = String.valueOf(o);
                return s.equals(posterUrl) || s.equals(bigPosterUrl);
            }
            return false;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(posterUrl);
            parcel.writeString(bigPosterUrl);
            parcel.writeString(videoUrl);
            parcel.writeInt(isViolation);
        }

        public PosterItem(Parcel parcel) {
            posterUrl = parcel.readString();
            bigPosterUrl = parcel.readString();
            videoUrl = parcel.readString();
            isViolation = parcel.readInt();
            hasNoVideo = TextUtils.isEmpty(videoUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One impression tag read from the impression array in fromJsonObject; missing keys give 0 or
     * empty strings.
     */
    public static class Tag implements Parcelable {
        public static final Parcelable.Creator<Tag> CREATOR = new TagCreator();
        public String tagName = "";
        public String tagColor = "";
        public int tagId;
        public int num;

        public Tag() {}

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The order tagId, tagName, tagColor, num must match the reads in Tag(Parcel).
            parcel.writeInt(tagId);
            parcel.writeString(tagName);
            parcel.writeString(tagColor);
            parcel.writeInt(num);
        }

        public Tag(Parcel parcel) {
            tagId = parcel.readInt();
            tagName = parcel.readString();
            tagColor = parcel.readString();
            num = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
