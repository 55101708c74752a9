/*
 * Holds one user's account and profile fields and moves them between three forms: server JSON, a
 * JSON snapshot and an Android Parcel. It also offers static helpers that turn badge types, gender
 * codes, levels and room modes into icons, file names or other codes. parseFromJson unwraps the
 * response's "data" object and hands the "user_info" object to parseUserInfo, which fills most
 * fields and calls UserSession.prepareAccount; parseFromJson then adds counts, posters, rating and
 * theme. toJsonObject writes the nested data.user shape that parseFromJson reads back, and
 * writeToParcel and the Parcel constructor must walk the fields in the same order. The static
 * saveUserInfoResponse and defaultBadgeRes are shared by every instance.
 */
package com.app.user.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import app.skin.model.SkinTheme;
import app.user.session.AccountHolder;
import app.user.session.UserSession;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;
import com.app.livecommon.R;
import com.app.user.hostTag.model.TagModel;
import com.app.user.login.presenter.ILoginRunner;
import com.ralviria.recordlib.service.util.LogHelper;
import com.live.immsgmodel.BaseContent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two instances are equal when their uid strings match, and hashCode hashes that same uid. uid,
 * nickname, face and qilei are not declared here and come from BasicUserInfo. Its parcel
 * constructor and writeToParcel run before this class's own fields are read or written.
 */
public class AccountInfo extends BasicUserInfo {
    /**
     * Static, so one value is shared by all accounts. Within this class it is only read, in
     * reportAccountInfo's log line for an unrecognised login type, and it starts empty.
     */
    public static String saveUserInfoResponse = "";
    /**
     * Static, mutable and shared: getBadgeIcon returns this for every type it has no mapping for,
     * including the 1, 4 and -1 that the badge-type methods produce.
     */
    public static int defaultBadgeRes = -1;
    /**
     * Matches the -1 that getBadgeType and getSimpleBadgeType return when neither the flags nor
     * the info string is set.
     */
    public static final int VERIFIED_IMG_NONE = -1;
    /**
     * Android rebuilds an AccountInfo through this creator, which calls the Parcel constructor, so
     * that constructor's read order has to mirror writeToParcel.
     */
    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel parcel) {
            return new AccountInfo(parcel);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
    /**
     * Filled from the "commonExt" object in parseUserInfo. hasCommonExtValue and hasGuarantor
     * check it for null before reading, and clone shares the same reference rather than a copy.
     */
    public AccountHolder.FlashConfig commonExt;
    public boolean isActivate;
    /**
     * Kept as an int; isServiceUser() treats only 1 as true, and isSendLimitExempt builds on that.
     */
    public int isServiceUser;
    public boolean flag;
    /**
     * Set only by parseFromJson, and only when the response carries a "rating_info" object;
     * otherwise it stays null, so callers must check before calling hasRating.
     */
    public RatingInfo rating;
    public SkinTheme themeInfo;
    public int weight;
    /**
     * A fresh instance starts with login type 100, which isAnonymous reports as a guest.
     * parseUserInfo replaces it with "reg_type", defaulting to 0, so a parsed account without that
     * key is no longer anonymous.
     */
    public ILoginRunner.LOGIN_TYPE loginType = new ILoginRunner.LOGIN_TYPE(100);
    public String bigFace = "";
    public String signature = "";
    public String mobile = "";
    public String password = "";
    /**
     * Held as a string code. setGender folds anything other than "1" or "0" into "-1", and
     * getGenderIcon picks male icons for "1" and female icons for "0".
     */
    public String gender = "1";
    public int followNum = 0;
    /**
     * Kept as text, not a number. refresh() overwrites it later with whatever string the host
     * callback supplies.
     */
    public String gold = "0";
    public double money = 0.0;
    public double currency = 0.0;
    /**
     * Read by getBalance and formatted by formatGold. currency is a separate value that
     * getDiamondString truncates.
     */
    public double currencyBalance = 0.0;
    public double exchange = 0.0;
    public String virtualCashDesc = "";
    public String email = "";
    /**
     * The field default is 0, but parseUserInfo uses 2 when "is_verified" is missing, so a parsed
     * account and a new one differ here.
     */
    public int isVerified = 0;
    public String starIsVerified = "0";
    public int msgNum = 0;
    public String praise = "";
    public String refreshCode = "";
    public String loginOrRegisterCode = "";
    public String birthday = "";
    public String verifiedInfo = "";
    public String suggestName = "";
    public String regTime = "";
    public String remark = "";
    public String bigCover = "";
    public String cover = "";
    public String bigGameCover = "";
    public String gameCover = "";
    public String anchorLevelName = "";
    public String prerogative = "";
    public String levelRight = "";
    /**
     * parsePosters replaces this list. In the unwrapped response shape, parseFromJson may then
     * insert a cover video at index 0.
     */
    public ArrayList<PosterItem> posters = new ArrayList<>();
    public ArrayList<String> interests = new ArrayList<>();
    public ArrayList<String> workList = new ArrayList<>();
    public ArrayList<String> schoolList = new ArrayList<>();
    /**
     * True means the item is shown. The server's value is inverted: parseUserInfo sets false only
     * for a 1, and the parcel stores the negation as a byte.
     */
    public boolean showDistance = true;
    public boolean showInterest = true;
    public boolean showBirthday = true;
    public boolean showSchool = true;
    public boolean showWork = true;
    public boolean showStar = true;
    public String work = "";
    public String school = "";
    public String shortId = "";
    public String age = "";
    /**
     * Not touched by either parser; only the parcel and clone carry it over.
     */
    public boolean hasHiddenInfo = false;
    public int priority = 0;
    public String province = "";
    public String city = "";
    public double latitude = 0.0;
    public double longitude = 0.0;
    public String star = "0";
    public String starText = "";
    public String wornBadge = "";
    public int showFont = 0;
    public String shareUrl = "";
    /**
     * Replaced only when "impression" parses without error; otherwise it keeps this empty list.
     */
    public List<TagModel> tags = new ArrayList<>();
    /**
     * Defaults to 1 both here and when parsing. parseFromJson reads it from the data level, not
     * from user_info, and toJsonObject writes it under both "isShowOff" in user_info and
     * "isshowoff" in data.
     */
    public int isShowOff = 1;
    public String area = "";
    public String primeFamilyId = "";
    public String primeFamilyName = "";
    public String primeFamilyIcon = "";
    public int primeFamilyLevel = 0;
    public boolean deeplinkInvite = false;
    public String version = "";
    /**
     * The field default is "-1", but parseUserInfo overwrites it with optString("totalgold"),
     * which gives "" when the key is absent.
     */
    public String totalGold = "-1";
    public String videoId = "";
    public String hostVid = "";
    /**
     * Both the field and the parser default to -1 rather than 0, so "missing" can be told apart
     * from an explicit 0.
     */
    public int isUnionAdmin = -1;
    public String project = "";
    public String projectUrl = "";
    public int exclusiveCs = 0;
    public String sobotService = "";
    public String workId = "";
    public int isNewUserSendGift = 0;
    public int totalGoldSum = 0;
    public int lastLoginInfo = 0;
    public int isReseller = 0;
    /**
     * Only the wrapped response shape supplies it (user.time); with the unwrapped shape it stays
     * 0.
     */
    public long time = 0L;
    public int isShowDiamond = 1;
    public int hasGoldCard = 0;
    public int followingCount;
    public int adNum;
    public int followerCount;
    public int videoCount;
    public int replayCount;
    public int isRelation;
    /**
     * curExp, nextExp and levelStartExp are read as longs from "cur_exp", "next_exp" and
     * "level_start_exp", and written back under the same keys.
     */
    public long curExp;
    public long nextExp;
    public long levelStartExp;
    public int blockState;
    public boolean isBlocked;
    public int gameCoverType;
    public int newIsSeller;
    public int isBindThird;
    public int isAdmin;
    public int forbidAdmin;
    public int isStar;
    public int isSigned;
    public int isVip;
    public int hasDailyCoin;
    public int anchorLevel;
    public int isOpen;
    public int isExchange;
    public int gameLive;
    public int selChannel;
    public int friendsCount;
    public int myGroupCount;
    public int isShowShortVideo;
    public int isBest;
    public int isRicher;
    public int oldBri;
    public int isSign;
    public int isMillion;
    public int diamond;
    public int isLive;
    public int isShow;
    public int isNewAnchor;
    public int isNewUser;
    public int isNewLiver;
    public long liveTime;
    public int constellation;
    public int isSigner;
    public BaseContent.VipLevelInfo vipInfo;
    public int isVisibleLevel;
    /** 1: the short-video entrance shows (ABTestUtil). */
    public int shortVideoEntranceFlag;
    /** 1: the live data page shows its simple view (LiveDataUtil). */
    public int dataViewType;
    public int isVisibleVip;
    /** 1: the room's audience icon reports its showing (LiveAudiencePresenter); key guessed from the name. */
    public int audienceReport;
    /** 1: the watch room may open the for-you panel by itself (LiveRecommendPresenter); key guessed from the name. */
    public int forYou;
    public int isSuper;
    public int dmClose;
    public int isVipBlack;
    public int isNewUserUpmai;
    public int isNewUserSendMsg;
    /**
     * Separate from isNewUser. It comes from the "isNewUser" key with default -1, while isNewUser
     * comes from "is_new_user". isNewUserState() is true only for 1.
     */
    public int newUserState;
    public String displayName;
    public String aliasName;
    public int isActBanner;
    /**
     * Combined with the uid hash to derive qilei when parseUserInfo is not called with from == 1.
     */
    public long level;
    public String country = "";
    public String countryCode = "";
    public boolean get_form_profile;
    public int data_from;
    public boolean mShowInvite;
    public boolean isBirthdayHasModify;
    // Read by the profile card: whether the viewer follows this user, the user's device, avatar
    // frame and the app the account comes from.
    public boolean isFollow;
    /**
     * Defaults to empty, unlike avatarFrame, which starts null.
     */
    public String deviceId = "";
    public String avatarFrame;
    public String fromApp = "";
    // Read state of the gift messages in a letter conversation (MsgBO), carried with the chat partner.
    public int giftMsgReadStatus;

    /**
     * Leaves every field at its declared default, including login type 100, gender "1" and the
     * empty lists.
     */
    public AccountInfo() {
    }

    /**
     * Only types 1, 2 and 3 can yield a badge. Type 2 gives 11, types 1 and 3 give 1, and anything
     * else gives -1, provided flags or info is non-empty. level plays no part in the result.
     * Unlike getBadgeType, it never looks at the flag characters: flags "1", info "" and type 0
     * give -1 here but 4 there.
     */
    public static int getSimpleBadgeType(String flags, String info, int level, int type) {
        if (TextUtils.isEmpty(flags) && TextUtils.isEmpty(info)) {
            return -1;
        }
        if (type == 2) {
            return 11;
        }
        if (type != 1 && type != 3) {
            return -1;
        }
        return 1;
    }

    /**
     * Feeds VerifyData's prerogative, verifiedInfo, level and verifiedType into getBadgeType as
     * flags, info, level and type.
     */
    public static int getBadgeTypeOf(BaseContent.VerifyData data) {
        return getBadgeType(data.prerogative, data.verifiedInfo, data.level, data.verifiedType);
    }

    /**
     * Uses the same badge rules on chat content: prerogative becomes the flags, rewardRight the
     * info, fanLevel the level and guardType the type.
     */
    public static int getUserTypeOfContent(BaseContent.CommonData data) {
        return getBadgeType(data.prerogative, data.rewardRight, data.fanLevel, data.guardType);
    }

    /**
     * The checks run in order: no flags and no info gives -1; type 2 gives 11; types 1 and 3 give
     * 1. For any other type, a '1' at flag position 0 gives 4, otherwise -1. For example, flags
     * "10", info "" and type 5 give 4.
     */
    public static int getBadgeType(String flags, String info, int level, int type) {
        if (TextUtils.isEmpty(flags) && TextUtils.isEmpty(info)) {
            return -1;
        }
        if (type == 2) {
            return 11;
        }
        if (type != 1 && type != 3) {
            if (isFlagSet(flags, 0)) {
                return 4;
            }
            return -1;
        }
        return 1;
    }

    /**
     * Returns the fallback when the value is empty or "null", but only for some flavors.
     */
    public static String getValueOrFallback(String value, String fallback) {
        // Outside the three listed flavors the value comes back untouched, even when it is empty
        // or the text "null".
        if (!CommonsSDK.isCalvaTraFlavor() && !CommonsSDK.isWelvarexFlavor() && !CommonsSDK.isRoyalFlavor()) {
            return value;
        }
        // Catches both an empty string and the literal word "null", which JSON-derived values can
        // carry. For example, ("null", "Guest") returns "Guest" in a listed flavor.
        if (!TextUtils.isEmpty(value) && !value.equals("null")) {
            return value;
        }
        return fallback;
    }

    /**
     * Maps the badge codes to icon resources. Codes without a case, such as the 1 and 4 produced
     * by getBadgeType, fall through to defaultBadgeRes. So getBadgeIcon(getBadgeType(f, i, l, 2))
     * gives the game_v icon, while type 1 yields whatever defaultBadgeRes holds.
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
        return defaultBadgeRes;
    }

    /**
     * Checks the flag character at the given position counted from the end of the string.
     */
    public static boolean isFlagSetFromEnd(String flags, int pos) {
        if (TextUtils.isEmpty(flags)) {
            return false;
        }
        char[] chars = flags.toCharArray();
        // Counts from the right-hand end: for "0110", pos 0 reads the last char ('0', false) and
        // pos 1 reads index 2 ('1', true). pos must not be negative, since -1 would index one past
        // the end.
        return chars != null && pos < chars.length && chars[chars.length - (pos + 1)] == '1';
    }

    public static boolean isFlagSet(String flags, int pos) {
        if (TextUtils.isEmpty(flags)) {
            return false;
        }
        char[] chars = flags.toCharArray();
        // Counts from the left, the same indexing replaceCharAt uses. For "0110", pos 0 is false
        // and pos 1 is true, and a pos at or beyond the length is false. getBadgeType relies on
        // position 0.
        return chars != null && pos < chars.length && chars[pos] == '1';
    }

    /**
     * Accepts two layouts: data.user holding user_info and count_info, or data holding them
     * directly. It returns null for empty input, a missing "data" object, a user_info parse
     * failure, a missing count_info or a missing follower/following count. Fields parsed before
     * the failure are discarded with the object. from is passed through to parseUserInfo, where 1
     * means qilei is read rather than derived.
     */
    public static AccountInfo parseFromJson(String json, int from) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // getJSONObject throws when "data" is absent, and the catch below turns that into a
            // null result.
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONObject user = data.optJSONObject("user");
            JSONObject ratingJson = data.optJSONObject("rating_info");
            String themeJson = data.optString("theme_info");
            String videoId = data.optString("videoid");
            String hostVid = data.optString("hostvid");
            JSONObject userInfo;
            // The wrapped shape demands user_info, since getJSONObject throws if it is missing.
            // The unwrapped shape reads it optionally.
            if (user == null) {
                userInfo = data.optJSONObject("user_info");
            } else {
                userInfo = user.getJSONObject("user_info");
            }
            // UserSession.prepareAccount runs inside this call, before counts, posters, rating,
            // theme, videoId and hostVid are set below.
            AccountInfo info = parseUserInfo(userInfo, from);
            if (info == null) {
                return null;
            }
            // Read from the data level with default 1, which matches what toJsonObject writes
            // under "isshowoff".
            info.isShowOff = data.optInt("isshowoff", 1);
            if (user != null) {
                info.time = user.optLong("time");
            }
            // The three rating strings come from "img", "rank" and "description"; any that are
            // missing become empty, so hasRating can still be false.
            if (ratingJson != null) {
                RatingInfo rating = new RatingInfo();
                rating.setImage(ratingJson.optString("img"));
                rating.setRank(ratingJson.optString("rank"));
                rating.setDescription(ratingJson.optString("description"));
                info.rating = rating;
            }
            // optString returns "" for a missing key, never null. So SkinTheme.parse also runs
            // with an empty string when the response has no theme.
            if (themeJson != null) {
                info.themeInfo = SkinTheme.parse(themeJson);
            }
            // In the wrapped shape count_info is mandatory and throws if absent; in the unwrapped
            // shape a missing one is caught by the null check. Either way the account is dropped.
            JSONObject countInfo;
            if (user == null) {
                countInfo = data.optJSONObject("count_info");
            } else {
                countInfo = user.getJSONObject("count_info");
            }
            if (countInfo == null) {
                return null;
            }
            // follower_count and following_count use getInt, so a missing or non-numeric value
            // throws and the whole parse returns null. The remaining counts default to 0.
            info.followerCount = countInfo.getInt("follower_count");
            info.followingCount = countInfo.getInt("following_count");
            info.adNum = countInfo.optInt("ad_num");
            info.videoCount = countInfo.optInt("video_count");
            info.replayCount = countInfo.optInt("replay_count");
            info.friendsCount = countInfo.optInt("friends_count");
            info.myGroupCount = countInfo.optInt("my_group_count");
            // Posters are taken from the same level that user_info came from.
            ArrayList<PosterItem> posters = info.posters = parsePosters(user == null ? data.optJSONArray("poster")
                    : user.optJSONArray("poster"));
            // Without a video poster, the first cover video is put in front
            if (user == null && (posters.size() == 0 || info.posters.get(0).isImage)) {
                // Runs only for the unwrapped shape. When posters is empty or starts with an
                // image, the first "cover_video" entry with both a cover_url and a video_url is
                // put in front. For example, [image A] plus a cover video (c, v) becomes [video(c,
                // c, v), A], and the new item's isImage is false because v is non-empty.
                JSONArray coverVideos = data.optJSONArray("cover_video");
                String coverUrl = "";
                int violation;
                String videoUrl;
                // With no cover_video array, coverUrl stays "", so the check below skips the
                // insert.
                if (coverVideos != null && coverVideos.length() > 0) {
                    JSONObject coverVideo = coverVideos.optJSONObject(0);
                    videoUrl = coverVideo.optString("video_url");
                    coverUrl = coverVideo.optString("cover_url");
                    violation = coverVideo.optInt("is_violation");
                } else {
                    videoUrl = "";
                    violation = 0;
                }
                if (!TextUtils.isEmpty(coverUrl) && !TextUtils.isEmpty(videoUrl)) {
                    info.posters.add(0, new PosterItem(coverUrl, coverUrl, videoUrl, violation));
                }
            }
            // Comma-separated strings in user_info become lists; see splitList for how empty and
            // trailing parts are handled.
            info.interests = splitList(userInfo.optString("interest"));
            info.workList = splitList(userInfo.optString("work_list"));
            info.schoolList = splitList(userInfo.optString("school_list"));
            // These data-level values overwrite the "videoid" and "hostvid" that parseUserInfo
            // read from user_info. If data lacks them, both become "" even when user_info had
            // values.
            info.videoId = videoId;
            info.hostVid = hostVid;
            // sobotService and workId exist only at the data level, so parseUserInfo alone never
            // sets them.
            info.sobotService = data.optString("sobotservice");
            info.workId = data.optString("workid");
            return info;
        } catch (JSONException e) {
            // Any JSONException anywhere above discards the partly filled object and yields null.
            String message = " " + e.toString();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills a new account from one user_info object and returns null when a JSONException is
     * thrown. uid and nickname are read with getString, so either key missing ends the parse. Most
     * other keys use opt* reads with defaults. UserSession.prepareAccount is called near the end.
     */
    public static AccountInfo parseUserInfo(JSONObject object, int from) {
        AccountInfo info;
        try {
            info = new AccountInfo();
            info.uid = object.getString("uid");
            info.displayName = object.optString("c");
            info.aliasName = object.optString("d");
            if ((info.nickname = object.getString("nickname")) == null && UserSession.getInstance() != null) {
                logAccount(7, "from = " + from + " " + info.uid);
            }
            // setGender normalises the "sex" value, so "2" or a missing key is stored as "-1".
            info.setGender(object.optString("sex"));
            info.face = object.optString("face");
            info.praise = object.optString("praise");
            info.gold = object.optString("gold");
            info.money = object.optDouble("money", 0.0);
            // Outside these four flavors the signature keeps its "" default even when "usign" is
            // present.
            if (CommonsSDK.isCalvaTraFlavor() || CommonsSDK.isWelvarexFlavor() || CommonsSDK.isRoyalFlavor()
                    || CommonsSDK.isTwooFlavor()) {
                info.signature = object.optString("usign");
            }
            info.bigFace = object.optString("big_face", "");
            info.currency = object.optDouble("currency", 0.0);
            info.currencyBalance = object.optDouble("currency_bal", 0.0);
            info.exchange = object.optDouble("exchange", 0.0);
            info.virtualCashDesc = object.optString("virtual_cash_desc", "");
            info.email = object.optString("email", "");
            info.isVerified = object.optInt("is_verified", 2);
            info.msgNum = object.optInt("msgnum", 0);
            // When "birthday" is missing, a fixed default date string is stored instead of "".
            info.birthday = object.optString("birthday", "1989-03-06");
            // These "m"-prefixed keys are the ones toJsonObject writes, so a saved snapshot read
            // back here keeps the codes, password and country.
            info.refreshCode = object.optString("mRefreshCode", "");
            info.loginOrRegisterCode = object.optString("mLoginOrRegisterCode");
            info.mobile = object.optString("mobile");
            info.password = object.optString("mPassword");
            info.country = object.optString("mCountry");
            info.verifiedInfo = object.optString("verified_info");
            info.isRelation = object.optInt("is_relation");
            info.suggestName = object.optString("suggest_name");
            info.followNum = object.optInt("follow_num");
            info.isActivate = object.optBoolean("is_activate");
            info.regTime = object.optString("reg_time");
            info.level = object.optLong("level");
            // With from == 1, qilei is trusted from the JSON, which is what toJsonObject writes.
            // Otherwise it is hashUid(uid) XOR level, so for a hash h and level 5 it becomes h ^
            // 5, and a level-0 user gets the bare hash.
            if (from == 1) {
                info.qilei = object.optLong("qilei");
            } else {
                info.qilei = BasicUserInfo.hashUid(info.uid) ^ info.level;
            }
            info.isVip = object.optInt("isVIP", 0);
            info.hasDailyCoin = object.optInt("hasDailyCoin", 0);
            info.anchorLevelName = object.optString("anchor_level_name");
            info.anchorLevel = object.optInt("anchor_level");
            info.isOpen = object.optInt("is_open");
            info.isExchange = object.optInt("is_exchange");
            info.curExp = object.optLong("cur_exp");
            info.nextExp = object.optLong("next_exp");
            info.levelStartExp = object.optLong("level_start_exp");
            info.blockState = object.optInt("blockState", 0);
            info.countryCode = object.optString("countryCode", "");
            info.bigCover = object.optString("big_cover", "");
            info.cover = object.optString("cover", "");
            info.bigGameCover = object.optString("big_game_cover", "");
            info.gameCover = object.optString("game_cover", "");
            info.gameCoverType = object.optInt("gamecover_type", 2);
            info.newIsSeller = object.optInt("new_is_seller");
            info.isBindThird = object.optInt("isbindthird");
            info.isAdmin = object.optInt("isAdmin", 0);
            info.isSuper = object.optInt("isSuper", 0);
            info.exclusiveCs = object.optInt("exclusiveCs");
            info.forbidAdmin = object.optInt("forbid_admin", 0);
            // A missing "reg_type" gives 0, not the field's default of 100.
            info.loginType = new ILoginRunner.LOGIN_TYPE(object.optInt("reg_type"));
            info.isStar = object.optInt("is_star");
            info.isSigned = object.optInt("isigned");
            info.starIsVerified = object.optString("star_is_verified");
            info.prerogative = object.optString("prerogative", "");
            info.levelRight = object.optString("levelRight", "");
            info.gameLive = object.optInt("game_live");
            info.selChannel = object.optInt("selchannel");
            // The server flags hiding: a 1 hides the item, and 0 or a missing key shows it. For
            // example, "show_school": 1 makes showSchool false.
            info.showBirthday = object.optInt("show_birthday") != 1;
            info.showSchool = object.optInt("show_school") != 1;
            info.showWork = object.optInt("show_work") != 1;
            info.showStar = object.optInt("is_show_star") != 1;
            info.showInterest = object.optInt("show_interest") != 1;
            info.showDistance = object.optInt("show_distance") != 1;
            info.work = object.optString("work");
            info.school = object.optString("school");
            info.shortId = object.optString("short_id");
            info.age = object.optString("age");
            info.star = object.optString("star", "0");
            info.wornBadge = object.optString("worn_badge");
            info.showFont = object.optInt("showfont");
            info.isShowShortVideo = object.optInt("is_show_shortvideo");
            info.isBest = object.optInt("is_best");
            info.isRicher = object.optInt("is_richer");
            info.oldBri = object.optInt("oldbri");
            info.isSign = object.optInt("is_sign");
            info.isMillion = object.optInt("is_million");
            info.diamond = object.optInt("diamond");
            info.shareUrl = object.optString("share_url");
            info.isLive = object.optInt("is_live");
            info.project = object.optString("project");
            info.projectUrl = object.optString("project_url");
            info.isShow = object.optInt("isshow");
            info.isNewAnchor = object.optInt("is_newanchor");
            info.area = object.optString("area");
            info.primeFamilyId = object.optString("prime_family_id");
            info.primeFamilyName = object.optString("prime_family_name");
            info.primeFamilyIcon = object.optString("prime_family_icon");
            info.commonExt = AccountHolder.FlashConfig.fromJson(object.optJSONObject("commonExt"));
            info.isNewUser = object.optInt("is_new_user");
            info.isNewLiver = object.optInt("is_new_liver");
            info.totalGold = object.optString("totalgold");
            info.liveTime = object.optLong("livetime");
            info.constellation = object.optInt("constellation");
            info.videoId = object.optString("videoid");
            info.hostVid = object.optString("hostvid");
            info.isSigner = object.optInt("is_signer");
            info.isUnionAdmin = object.optInt("is_union_admin", -1);
            info.primeFamilyLevel = object.optInt("prime_family_level");
            // Only the value 1 turns deeplinkInvite on; 2 or a missing key leave it off.
            info.deeplinkInvite = object.optInt("deeplink_invite") == 1;
            info.version = object.optString("ver");
            info.isServiceUser = object.optInt("isSer", 0);
            info.dmClose = object.optInt("dmclose", 0);
            info.isReseller = object.optInt("is_reseller", 0);
            info.isVipBlack = object.optInt("isVipBlack", 0);
            info.audienceReport = object.optInt("audience_report", 0);
            info.forYou = object.optInt("for_you", 0);
            info.isNewUserUpmai = object.optInt("is_new_user_upmai", 0);
            info.isNewUserSendMsg = object.optInt("is_new_user_sendmsg", 0);
            info.isShowDiamond = object.optInt("is_show_diamond", 1);
            info.hasGoldCard = object.optInt("has_goldcard", 0);
            // "addr" holds "province,city" or just the city
            String addr = object.optString("addr");
            // "province,city" fills both and a single part fills only city. Java's split drops
            // trailing empty parts, so "A," yields just ["A"] and A becomes the city. ",B" gives
            // an empty province and city B, and "A,B,C" ignores C.
            if (addr != null && !TextUtils.isEmpty(addr)) {
                String[] parts = addr.split(",");
                if (parts.length > 1) {
                    info.province = parts[0];
                    info.city = parts[1];
                } else if (parts.length == 1) {
                    info.city = parts[0];
                }
            }
            // "12.5,30.1" sets latitude 12.5 and longitude 30.1; a value with one part leaves both
            // at 0. A non-numeric part throws NumberFormatException, which the JSONException
            // handler does not catch, so it leaves this method.
            String latLon = object.optString("latlon");
            if (latLon != null && !TextUtils.isEmpty(latLon)) {
                String[] parts = latLon.split(",");
                if (parts.length > 1) {
                    info.latitude = new Double(parts[0]);
                    info.longitude = new Double(parts[1]);
                }
            }
            // "impression" is a JSON array held as a string; each element becomes a TagModel whose
            // name and description both come from "tag_name". tags is replaced only after the loop
            // completes. Any error, including a null element, is swallowed and leaves the earlier
            // tags in place.
            String impression = object.optString("impression");
            if (impression != null) {
                try {
                    if (!TextUtils.isEmpty(impression)) {
                        JSONArray array = new JSONArray(impression);
                        List<TagModel> list = new ArrayList<>();
                        for (int index = 0; index < array.length(); index++) {
                            TagModel model = new TagModel();
                            JSONObject tagJson = array.optJSONObject(index);
                            model.setTagCode(tagJson.optString("tag_id"));
                            model.setTagName(tagJson.optString("tag_name"));
                            model.setTagDesc(tagJson.optString("tag_name"));
                            model.setTagColor(tagJson.optString("tag_color"));
                            model.setFontColor(tagJson.optString("font_color"));
                            list.add(model);
                        }
                        info.tags = list;
                    }
                } catch (Exception e) {
                    e.toString();
                }
            }
            info.isVisibleVip = object.optInt("isVisibleVip");
            // Defaults to 1, so a missing key counts as visible for isVisibleLevel().
            info.isVisibleLevel = object.optInt("isVisibleLevel", 1);
            info.shortVideoEntranceFlag = object.optInt("short_video_entrance_flag");
            info.dataViewType = object.optInt("data_view_type");
            // vipInfo is set only when "vip_info" is an object; otherwise it keeps any prior
            // value, which is null on a new instance.
            JSONObject vipJson = object.optJSONObject("vip_info");
            if (vipJson != null) {
                info.setVipInfo(new BaseContent.VipLevelInfo(vipJson));
            }
            // UserSession.prepareAccount runs before the last four fields below are read. The
            // callback sees isNewUserSendGift, totalGoldSum, newUserState and isActBanner still at
            // their field defaults. Moving those assignments above this call changes what the
            // callback observes.
            UserSession.prepareAccount(info);
            info.isNewUserSendGift = object.optInt("is_new_user_sendgift", 0);
            info.totalGoldSum = object.optInt("totalgoldsum");
            info.newUserState = object.optInt("isNewUser", -1);
            info.isActBanner = object.optInt("is_act_banner", -1);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null array gives an empty list. An element that is not an object throws and ends the loop,
     * keeping the items read so far, so [obj, 5, obj] yields one poster. The items have no video
     * URL, so every one has isImage true.
     */
    public static ArrayList<PosterItem> parsePosters(JSONArray array) {
        ArrayList<PosterItem> list = new ArrayList<>();
        if (array != null) {
            int index = 0;
            try {
                for (; index < array.length(); index++) {
                    JSONObject jsonObject = array.getJSONObject(index);
                    String poster = jsonObject.optString("poster");
                    String bigPoster = jsonObject.optString("big_poster");
                    int violation = jsonObject.optInt("is_violation");
                    list.add(new PosterItem(poster, bigPoster, "", violation));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Splits on commas with Java's split, so "a,,b" gives [a, "", b] while trailing empties
     * vanish: "a,b," gives [a, b]. null or "" gives an empty list.
     */
    public static ArrayList<String> splitList(String value) {
        ArrayList<String> list = new ArrayList<>();
        if (value != null && !TextUtils.isEmpty(value)) {
            try {
                String[] parts = value.split(",");
                for (int index = 0; index < parts.length; index++) {
                    list.add(parts[index]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Pairs with isFlagSet's left-based indexing: ("0000", '1', 2) returns "0010". An empty string
     * or a pos at or beyond the length returns s unchanged, and a negative pos throws.
     */
    public static String replaceCharAt(String s, char c, int pos) {
        if (!TextUtils.isEmpty(s) && s.length() > pos) {
            char[] chars = s.toCharArray();
            chars[pos] = c;
            return new String(chars);
        }
        return s;
    }

    /**
     * Turns the account's login type into a report code "kid" and sends it with the source and uid
     * under event "kewl_20002". Login type 112 maps to 12 and 301 to 20, and the switch handles
     * 101 to 110. Type 120 sends nothing, and any other value logs the details and reports kid 0.
     * For example, login type 106 reports kid 7.
     */
    public static void reportAccountInfo(AccountInfo info, int source) {
        int value = info.loginType.value;
        int kid;
        if (value != 112) {
            if (value != 301) {
                switch (value) {
                    case 101:
                        kid = 1;
                        break;
                    case 102:
                        kid = 3;
                        break;
                    case 103:
                        kid = 2;
                        break;
                    case 104:
                    case 106:
                    case 107:
                        kid = 7;
                        break;
                    case 105:
                        kid = 5;
                        break;
                    case 108:
                    case 109:
                        kid = 9;
                        break;
                    case 110:
                        kid = 11;
                        break;
                    default:
                        // Login type 120 returns before anything is reported.
                        if (value == 120) {
                            return;
                        }
                        // The log carries the shared saveUserInfoResponse together with the uid,
                        // for login types that have no mapping.
                        LogHelper.d("login",
                                "reportAccountInfo bad arg :" + info.loginType.value + " saveUserInfo Resp : "
                                + saveUserInfoResponse + " accountInfo : " + info.uid);
                        kid = 0;
                        break;
                }
            } else {
                kid = 20;
            }
        } else {
            kid = 12;
        }
        Map<String, String> map = new HashMap<>();
        map.put("kid", "" + kid);
        map.put("k_source", "" + source);
        map.put("userid2", info.uid);
        ApplicationDelegate.getCommonInfo().reportData("kewl_20002", map, true, true, false);
    }

    /**
     * Only "1" and "0" pick an icon; "-1" or any other code returns -1. type selects a variant,
     * and unlisted types use the plain icon: ("0", 5) gives icon_gender_female_colorback, and
     * ("1", 2) gives man.
     */
    public static int getGenderIcon(String gender, int type) {
        if ("1".equals(gender)) {
            if (type == 3) {
                return R.drawable.male;
            }
            if (type == 1) {
                return R.drawable.male_red;
            }
            if (type == 4) {
                return R.drawable.ic_dialog_male;
            }
            if (type == 5) {
                return R.drawable.icon_gender_male_colorback;
            }
            if (type == 6) {
                return R.drawable.ic_male_black;
            }
            return R.drawable.man;
        }
        if ("0".equals(gender)) {
            if (type == 3) {
                return R.drawable.female;
            }
            if (type == 1) {
                return R.drawable.female_red;
            }
            if (type == 4) {
                return R.drawable.ic_dialog_female;
            }
            if (type == 5) {
                return R.drawable.icon_gender_female_colorback;
            }
            if (type == 6) {
                return R.drawable.ic_female_black;
            }
            return R.drawable.woman;
        }
        return -1;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public void setHostVid(String hostVid) {
        this.hostVid = hostVid;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    /**
     * Does nothing when vipInfo is null. It does not create a VipLevelInfo; createDefaultVipInfo
     * only builds one and leaves the field alone.
     */
    public void setVipLevelValue(int value) {
        BaseContent.VipLevelInfo vipInfo = this.vipInfo;
        if (vipInfo == null) {
            return;
        }
        vipInfo.setVipLevel(value);
    }

    public void setLastLoginInfo(int lastLoginInfo) {
        this.lastLoginInfo = lastLoginInfo;
    }

    public AccountHolder.FlashConfig getCommonExt() {
        return commonExt;
    }

    public void setLevelRight(String levelRight) {
        this.levelRight = levelRight;
    }

    public String getPrerogative() {
        return prerogative;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public RatingInfo getRating() {
        return rating;
    }

    public void setDmClose(int dmClose) {
        this.dmClose = dmClose;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getStarIsVerified() {
        return starIsVerified;
    }

    public void setVipInfo(BaseContent.VipLevelInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public SkinTheme getThemeInfo() {
        return themeInfo;
    }

    public int getTotalGoldSum() {
        return totalGoldSum;
    }

    public String getVideoId() {
        return videoId;
    }

    public BaseContent.VipLevelInfo getVipInfo() {
        return vipInfo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getArea() {
        return area;
    }

    public boolean hasGoldCard() {
        return hasGoldCard == 1;
    }

    /**
     * True only when commonExt, its extra and that extra's value are all present and the value is
     * non-empty.
     */
    public boolean hasCommonExtValue() {
        AccountHolder.FlashConfig config = commonExt;
        return config != null && config.getExtra() != null && !TextUtils.isEmpty(commonExt.getExtra().getValue());
    }

    public boolean isFromOtherApp() {
        return !TextUtils.isEmpty(fromApp);
    }

    /**
     * commonExt may be null, so the guarantor is looked up only when it exists. A guarantor whose
     * name is empty counts as absent.
     */
    public boolean hasGuarantor() {
        AccountHolder.GuarantorInfo guarantor = commonExt != null ? commonExt.getGuarantor() : null;
        return guarantor != null && !TextUtils.isEmpty(guarantor.getName());
    }

    // Login type 100 marks the guest account (UserSession.isLoggedIn asks here).
    public boolean isAnonymous() {
        return loginType.value == 100;
    }

    public int getVipLevel() {
        // With no vipInfo the level reads as 0, the same level createDefaultVipInfo sets.
        return vipInfo == null ? 0 : vipInfo.getVipLevel();
    }

    public String getDiamondString() {
        // The cast truncates toward zero: 12.9 gives "12" and -1.5 gives "-1".
        return String.valueOf((long) currency);
    }

    public boolean isNoSendGiftUser() {

        // True for the default 0, which is both the field default and the parser's default for
        // "is_new_user_sendgift".
        return isNewUserSendGift == 0;
    }

    public boolean hasProject() {
        return !TextUtils.isEmpty(project);
    }

    public boolean isValidGender() {
        // setGender only ever stores one of these three codes. The Parcel constructor and direct
        // field writes skip that normalisation, so other values can reach here.
        return gender.equals("-1") || gender.equals("0") || gender.equals("1");
    }

    public boolean isDmClose() {
        return dmClose == 1;
    }

    /**
     * Builds {status, data: {isshowoff, user: {user_info, time, count_info}}} plus root-level
     * keys, the wrapped layout parseFromJson reads. It writes qilei so a read with from == 1 can
     * restore it, and reg_type so loginType survives. Returns null if any put throws.
     */
    public JSONObject toJsonObject() {
        JSONObject root = new JSONObject();
        try {
            // status is always the string "0" here.
            root.put("status", "0");
            JSONObject data = new JSONObject();
            JSONObject user = new JSONObject();
            JSONObject userInfo = new JSONObject();
            userInfo.put("uid", uid);
            userInfo.put("nickname", nickname);
            userInfo.put("c", displayName);
            userInfo.put("d", aliasName);
            userInfo.put("face", this.face);
            userInfo.put("big_face", bigFace);
            userInfo.put("praise", praise);
            userInfo.put("gold", gold);
            userInfo.put("money", money);
            userInfo.put("sex", gender);
            // Stored as the raw login-type number, which parseUserInfo turns back into a
            // LOGIN_TYPE.
            userInfo.put("reg_type", loginType.value);
            userInfo.put("currency", currency);
            userInfo.put("currency_bal", currencyBalance);
            userInfo.put("exchange", exchange);
            userInfo.put("virtual_cash_desc", virtualCashDesc);
            userInfo.put("email", email);
            userInfo.put("is_verified", isVerified);
            userInfo.put("msgnum", msgNum);
            userInfo.put("birthday", birthday);
            userInfo.put("mRefreshCode", refreshCode);
            userInfo.put("mLoginOrRegisterCode", loginOrRegisterCode);
            userInfo.put("mobile", mobile);
            userInfo.put("mPassword", password);
            userInfo.put("mCountry", country);
            userInfo.put("verified_info", verifiedInfo);
            userInfo.put("is_relation", isRelation);
            userInfo.put("follow_num", followNum);
            userInfo.put("reg_time", regTime);
            userInfo.put("is_activate", isActivate);
            userInfo.put("level", level);
            userInfo.put("cur_exp", curExp);
            userInfo.put("next_exp", nextExp);
            userInfo.put("level_start_exp", levelStartExp);
            userInfo.put("blockState", blockState);
            userInfo.put("countryCode", countryCode);
            userInfo.put("big_cover", bigCover);
            userInfo.put("cover", cover);
            userInfo.put("big_game_cover", bigGameCover);
            userInfo.put("game_cover", gameCover);
            userInfo.put("gamecover_type", gameCoverType);
            userInfo.put("new_is_seller", newIsSeller);
            userInfo.put("isbindthird", isBindThird);
            userInfo.put("isAdmin", isAdmin);
            userInfo.put("forbid_admin", forbidAdmin);
            userInfo.put("is_star", isStar);
            userInfo.put("isigned", isSigned);
            userInfo.put("star_is_verified", starIsVerified);
            userInfo.put("qilei", qilei);
            userInfo.put("isVIP", isVip);
            userInfo.put("hasDailyCoin", hasDailyCoin);
            userInfo.put("anchor_level_name", anchorLevelName);
            userInfo.put("anchor_level", anchorLevel);
            userInfo.put("is_open", isOpen);
            userInfo.put("is_exchange", isExchange);
            userInfo.put("prerogative", prerogative);
            userInfo.put("levelRight", levelRight);
            userInfo.put("game_live", gameLive);
            userInfo.put("selchannel", selChannel);
            userInfo.put("short_id", shortId);
            userInfo.put("worn_badge", wornBadge);
            userInfo.put("showfont", showFont);
            userInfo.put("star", star);
            userInfo.put("is_show_shortvideo", isShowShortVideo);
            userInfo.put("is_best", isBest);
            userInfo.put("is_richer", isRicher);
            userInfo.put("oldbri", oldBri);
            userInfo.put("is_sign", isSign);
            userInfo.put("is_million", isMillion);
            userInfo.put("diamond", diamond);
            userInfo.put("share_url", shareUrl);
            userInfo.put("is_live", isLive);
            userInfo.put("isshow", isShow);
            userInfo.put("is_newanchor", isNewAnchor);
            // isShowOff goes under two keys; parseFromJson reads only the data-level "isshowoff".
            userInfo.put("isShowOff", isShowOff);
            data.put("isshowoff", isShowOff);
            userInfo.put("area", area);
            userInfo.put("prime_family_id", primeFamilyId);
            userInfo.put("prime_family_name", primeFamilyName);
            userInfo.put("prime_family_icon", primeFamilyIcon);
            userInfo.put("prime_family_level", primeFamilyLevel);
            userInfo.put("deeplink_invite", deeplinkInvite ? 1 : 0);
            userInfo.put("ver", version);
            userInfo.put("is_new_user", isNewUser);
            userInfo.put("is_new_liver", isNewLiver);
            userInfo.put("totalgold", totalGold);
            userInfo.put("livetime", liveTime);
            userInfo.put("constellation", constellation);
            userInfo.put("videoid", videoId);
            userInfo.put("hostvid", hostVid);
            userInfo.put("is_signer", isSigner);
            userInfo.put("project", project);
            userInfo.put("project_url", projectUrl);
            userInfo.put("age", age);
            userInfo.put("isVisibleLevel", isVisibleLevel);
            userInfo.put("isVisibleVip", isVisibleVip);
            userInfo.put("is_union_admin", isUnionAdmin);
            userInfo.put("isSuper", isSuper);
            userInfo.put("exclusiveCs", exclusiveCs);
            userInfo.put("dmclose", dmClose);
            userInfo.put("is_reseller", isReseller);
            userInfo.put("isVipBlack", isVipBlack);
            userInfo.put("audience_report", audienceReport);
            userInfo.put("for_you", forYou);
            userInfo.put("is_new_user_upmai", isNewUserUpmai);
            userInfo.put("is_new_user_sendmsg", isNewUserSendMsg);
            userInfo.put("is_show_diamond", isShowDiamond);
            userInfo.put("has_goldcard", hasGoldCard);
            // vip_info is omitted when vipInfo is null, and parseUserInfo then leaves vipInfo
            // unset.
            BaseContent.VipLevelInfo vipInfo = this.vipInfo;
            if (vipInfo != null) {
                userInfo.put("vip_info", vipInfo.toJson());
            }
            user.put("user_info", userInfo);
            user.put("time", time);
            JSONObject countInfo = new JSONObject();
            countInfo.put("following_count", followingCount);
            countInfo.put("follower_count", followerCount);
            countInfo.put("ad_num", adNum);
            countInfo.put("video_count", videoCount);
            countInfo.put("replay_count", replayCount);
            countInfo.put("friends_count", friendsCount);
            countInfo.put("my_group_count", myGroupCount);
            user.put("count_info", countInfo);
            data.put("user", user);
            root.put("data", data);
            // These five values sit at the root of the snapshot rather than inside user_info.
            root.put("lastLoginInfo", lastLoginInfo);
            root.put("is_new_user_sendgift", isNewUserSendGift);
            root.put("totalgoldsum", totalGoldSum);
            root.put("isNewUser", newUserState);
            root.put("is_act_banner", isActBanner);
            return root;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isNewLiver() {
        // In the Twoo flavor every account counts as a new liver; elsewhere only isNewLiver == 1
        // does.
        return isNewLiver == 1 || CommonsSDK.isTwooFlavor();
    }

    /**
     * Returns null whenever toJsonObject returns null.
     */
    public String toJsonString() {
        JSONObject object = toJsonObject();
        if (object != null) {
            return object.toString();
        }
        return null;
    }

    public boolean isLowAnchorLevel() {
        // False outside test mode. In test mode, anchor level 3 gives true and 4 gives false.
        return CalvaTraCommonFlavor.isTestMode() && anchorLevel <= 3;
    }

    public boolean isNewUserState() {
        return newUserState == 1;
    }

    /**
     * Compares only uid, through TextUtils.equals, so two accounts that both have a null uid also
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AccountInfo) {
            return TextUtils.equals(uid, ((AccountInfo) o).uid);
        }
        return false;
    }

    public int getIsSigner() {
        return isSigner;
    }

    public int getIsUnionAdmin() {
        return isUnionAdmin;
    }

    public boolean isVip() {
        return isVip == 1;
    }

    /**
     * Letters from VIP and service accounts are not rate-limited (LetterChatAct and its keyboard
     * skip the dispatcher's send-frequency check for them).
     */
    public boolean isSendLimitExempt() {
        return isVip() || isServiceUser();
    }


    @Override
    public int hashCode() {
        // Hashes the uid to match equals. Without a uid it falls back to the inherited hash.
        String id = uid;
        if (id != null) {
            return id.hashCode();
        }
        return super.hashCode();
    }

    public boolean isNewUser() {
        return isNewUser == 1;
    }

    /**
     * Builds a new object and copies fields one by one, cloning only loginType. The lists
     * (posters, interests, workList, schoolList, tags), commonExt and vipInfo are the same
     * objects, so changing one in the clone changes the original.
     */
    @Override
    public AccountInfo clone() {
        AccountInfo info = new AccountInfo();
        info.loginType = loginType.clone();
        info.uid = uid;
        info.nickname = nickname;
        info.suggestName = suggestName;
        info.face = face;
        info.remark = remark;
        info.gender = gender;
        info.followerCount = followerCount;
        info.followingCount = followingCount;
        info.adNum = adNum;
        info.videoCount = videoCount;
        info.replayCount = replayCount;
        info.praise = praise;
        info.gold = gold;
        info.money = money;
        info.bigFace = bigFace;
        info.currency = currency;
        info.currencyBalance = currencyBalance;
        info.exchange = exchange;
        info.virtualCashDesc = virtualCashDesc;
        info.email = email;
        info.isVerified = isVerified;
        info.msgNum = msgNum;
        info.birthday = birthday;
        info.refreshCode = refreshCode;
        info.loginOrRegisterCode = loginOrRegisterCode;
        info.mobile = mobile;
        info.password = password;
        info.country = country;
        info.verifiedInfo = verifiedInfo;
        info.isRelation = isRelation;
        info.followNum = followNum;
        info.signature = signature;
        info.regTime = regTime;
        info.isActivate = isActivate;
        info.level = level;
        info.curExp = curExp;
        info.nextExp = nextExp;
        info.levelStartExp = levelStartExp;
        info.blockState = blockState;
        info.countryCode = countryCode;
        info.isBlocked = isBlocked;
        info.bigCover = bigCover;
        info.cover = cover;
        info.bigGameCover = bigGameCover;
        info.gameCover = gameCover;
        info.gameCoverType = gameCoverType;
        info.newIsSeller = newIsSeller;
        info.isBindThird = isBindThird;
        info.isAdmin = isAdmin;
        info.forbidAdmin = forbidAdmin;
        info.isStar = isStar;
        info.isSigned = isSigned;
        info.starIsVerified = starIsVerified;
        info.qilei = qilei;
        info.isVip = isVip;
        info.hasDailyCoin = hasDailyCoin;
        info.anchorLevelName = anchorLevelName;
        info.anchorLevel = anchorLevel;
        info.isOpen = isOpen;
        info.isExchange = isExchange;
        info.prerogative = prerogative;
        info.levelRight = levelRight;
        info.gameLive = gameLive;
        info.selChannel = selChannel;
        info.friendsCount = friendsCount;
        info.myGroupCount = myGroupCount;
        info.posters = posters;
        info.interests = interests;
        info.workList = workList;
        info.schoolList = schoolList;
        info.showDistance = showDistance;
        info.showBirthday = showBirthday;
        info.showInterest = showInterest;
        info.showSchool = showSchool;
        info.showWork = showWork;
        info.showStar = showStar;
        info.work = work;
        info.school = school;
        info.shortId = shortId;
        info.age = age;
        info.hasHiddenInfo = hasHiddenInfo;
        info.province = province;
        info.city = city;
        info.latitude = latitude;
        info.longitude = longitude;
        info.star = star;
        info.starText = starText;
        info.priority = priority;
        info.wornBadge = wornBadge;
        info.showFont = showFont;
        info.isShowShortVideo = isShowShortVideo;
        info.isBest = isBest;
        info.isRicher = isRicher;
        info.oldBri = oldBri;
        info.isSign = isSign;
        info.isMillion = isMillion;
        info.shareUrl = shareUrl;
        info.isLive = isLive;
        info.diamond = diamond;
        info.tags = tags;
        info.isShow = isShow;
        info.isNewAnchor = isNewAnchor;
        info.isShowOff = isShowOff;
        info.area = area;
        info.primeFamilyIcon = primeFamilyIcon;
        info.primeFamilyName = primeFamilyName;
        info.primeFamilyId = primeFamilyId;
        info.commonExt = commonExt;
        info.primeFamilyLevel = primeFamilyLevel;
        info.deeplinkInvite = deeplinkInvite;
        info.version = version;
        info.isServiceUser = isServiceUser;
        info.time = time;
        info.isNewUser = isNewUser;
        info.isNewLiver = isNewLiver;
        info.totalGold = totalGold;
        info.liveTime = liveTime;
        info.constellation = constellation;
        info.videoId = videoId;
        info.isSigner = isSigner;
        info.project = project;
        info.projectUrl = projectUrl;
        info.vipInfo = vipInfo;
        info.isVisibleLevel = isVisibleLevel;
        info.isVisibleVip = isVisibleVip;
        info.hostVid = hostVid;
        info.isUnionAdmin = isUnionAdmin;
        info.isSuper = isSuper;
        info.exclusiveCs = exclusiveCs;
        info.lastLoginInfo = lastLoginInfo;
        info.sobotService = sobotService;
        info.workId = workId;
        info.dmClose = dmClose;
        info.isReseller = isReseller;
        info.isVipBlack = isVipBlack;
        info.audienceReport = audienceReport;
        info.forYou = forYou;
        info.isNewUserUpmai = isNewUserUpmai;
        info.isNewUserSendMsg = isNewUserSendMsg;
        info.isNewUserSendGift = isNewUserSendGift;
        info.totalGoldSum = totalGoldSum;
        info.newUserState = newUserState;
        info.displayName = displayName;
        info.aliasName = aliasName;
        info.isActBanner = isActBanner;
        info.isShowDiamond = isShowDiamond;
        info.hasGoldCard = hasGoldCard;
        return info;
    }

    public boolean isVipBlack() {
        return isVipBlack == 0;
    }

    /**
     * Reads the gold balance again from the host (after a payment) into gold.
     */
    public void refresh() {
        // gold changes only when the callback fires, so until then readers see the old balance.
        // The callback keeps a reference to this instance.
        CalvaTraCommonFlavor.fetchGoldNum(new OnGoldNumCallback() {
            @Override
            public void onResult(String value) {
                gold = value;
            }
        });
    }

    /**
     * Afterwards hasGoldCard() returns false until the next parse sets "has_goldcard" again.
     */
    public void resetGoldCard() {
        hasGoldCard = 0;
    }

    public boolean isVisibleLevel() {
        return isVisibleLevel == 1;
    }

    public boolean isServiceUser() {
        return isServiceUser == 1;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getConstellation() {
        return constellation;
    }

    public boolean isVisibleVip() {
        return isVisibleVip == 1;
    }

    public boolean isAudienceReportEnabled() {
        return audienceReport == 1;
    }

    public boolean isForYouEnabled() {
        return forYou == 1;
    }

    /**
     * Formats the currency balance without grouping separators.
     */
    public String formatGold() {
        // The number instance for Locale.CHINA groups digits with commas and keeps at most three
        // fraction digits by default. Removing the commas turns 1234567.5 into "1234567.5", and
        // 2.0 becomes "2".
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.CHINA);
        numberFormat.setMinimumFractionDigits(0);
        if (!TextUtils.isEmpty(numberFormat.format(currencyBalance))) {
            return numberFormat.format(currencyBalance).replaceAll(",", "");
        }
        return numberFormat.format(currencyBalance);
    }

    /**
     * The same login type 301 that reportAccountInfo reports as kid 20.
     */
    public boolean isLoginType301() {
        return loginType.value == 301;
    }

    public double getBalance() {
        return currencyBalance;
    }

    public boolean isNewUserUpmai() {
        return isNewUserUpmai == 1;
    }

    public double getCurrency() {
        return currency;
    }

    public boolean isNewUserSendMsg() {
        return isNewUserSendMsg == 1;
    }

    public String getAliasName() {
        return aliasName;
    }

    /**
     * Returns a new level-0 VIP info with fixed grey colours and vip type 1. It is not stored in
     * vipInfo.
     */
    public BaseContent.VipLevelInfo createDefaultVipInfo() {
        BaseContent.VipLevelInfo info = new BaseContent.VipLevelInfo();
        info.setVipLevel(0);
        info.setVipColorStart("#A9A9A9");
        info.setVipColorEnd("#C0C0C0");
        info.setVipType(1);
        return info;
    }

    public String getGender() {
        return gender;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getHostVid() {
        return hostVid;
    }

    public void setCurrency(double currency) {
        this.currency = currency;
    }

    public int getIsReseller() {
        return isReseller;
    }

    public void setCurrencyBalance(double currencyBalance) {
        this.currencyBalance = currencyBalance;
    }

    /**
     * The superclass writes first, then each field in a fixed order that the Parcel constructor
     * reads back one to one. A field added here must be read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // loginType must not be null here, since the Parcel constructor reads it back as the first
        // value after the superclass data.
        parcel.writeParcelable(loginType, flags);
        parcel.writeString(signature);
        parcel.writeInt(followingCount);
        parcel.writeInt(adNum);
        parcel.writeInt(followerCount);
        parcel.writeInt(videoCount);
        parcel.writeInt(replayCount);
        parcel.writeString(praise);
        parcel.writeString(gold);
        parcel.writeDouble(money);
        parcel.writeString(gender);
        parcel.writeString(remark);
        parcel.writeString(bigFace);
        parcel.writeDouble(currency);
        parcel.writeDouble(currencyBalance);
        parcel.writeDouble(exchange);
        parcel.writeString(virtualCashDesc);
        parcel.writeString(email);
        parcel.writeInt(isVerified);
        parcel.writeInt(msgNum);
        parcel.writeString(birthday);
        parcel.writeString(refreshCode);
        parcel.writeString(loginOrRegisterCode);
        parcel.writeString(mobile);
        parcel.writeString(password);
        parcel.writeString(verifiedInfo);
        parcel.writeInt(isRelation);
        parcel.writeInt(followNum);
        parcel.writeString(suggestName);
        parcel.writeString(regTime);
        parcel.writeLong(curExp);
        parcel.writeLong(nextExp);
        parcel.writeLong(levelStartExp);
        parcel.writeInt(blockState);
        // Booleans travel as bytes, 1 for true and 0 for false, except the visibility flags below.
        parcel.writeByte((byte) (isBlocked ? 1 : 0));
        parcel.writeString(bigCover);
        parcel.writeString(cover);
        parcel.writeString(bigGameCover);
        parcel.writeString(gameCover);
        parcel.writeInt(gameCoverType);
        parcel.writeInt(newIsSeller);
        parcel.writeInt(isBindThird);
        parcel.writeInt(isAdmin);
        parcel.writeInt(forbidAdmin);
        parcel.writeInt(isStar);
        parcel.writeInt(isSigned);
        parcel.writeString(starIsVerified);
        parcel.writeInt(isVip);
        parcel.writeInt(hasDailyCoin);
        parcel.writeString(anchorLevelName);
        parcel.writeInt(anchorLevel);
        parcel.writeInt(isOpen);
        parcel.writeInt(isExchange);
        parcel.writeString(prerogative);
        parcel.writeString(levelRight);
        parcel.writeInt(gameLive);
        parcel.writeInt(selChannel);
        parcel.writeInt(friendsCount);
        parcel.writeInt(myGroupCount);
        // Typed lists go through PosterItem and TagModel's own writeToParcel; the string lists use
        // the plain string-list format.
        parcel.writeTypedList(posters);
        parcel.writeStringList(interests);
        parcel.writeStringList(workList);
        parcel.writeStringList(schoolList);
        // Visibility flags are stored inverted
        parcel.writeByte((byte) (!showBirthday ? 1 : 0));
        // The six visibility flags are written in the order birthday, distance, interest, work,
        // school, star, and read back in that same order.
        parcel.writeByte((byte) (!showDistance ? 1 : 0));
        parcel.writeByte((byte) (!showInterest ? 1 : 0));
        parcel.writeByte((byte) (!showWork ? 1 : 0));
        parcel.writeByte((byte) (!showSchool ? 1 : 0));
        parcel.writeByte((byte) (!showStar ? 1 : 0));
        parcel.writeString(work);
        parcel.writeString(school);
        parcel.writeString(shortId);
        parcel.writeString(age);
        parcel.writeByte((byte) (hasHiddenInfo ? 1 : 0));
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(star);
        parcel.writeString(starText);
        parcel.writeInt(priority);
        parcel.writeString(wornBadge);
        parcel.writeInt(showFont);
        parcel.writeInt(isShowShortVideo);
        parcel.writeInt(isBest);
        parcel.writeInt(isRicher);
        parcel.writeInt(oldBri);
        parcel.writeInt(isSign);
        parcel.writeInt(isMillion);
        parcel.writeInt(diamond);
        parcel.writeString(shareUrl);
        parcel.writeInt(isLive);
        parcel.writeTypedList(tags);
        parcel.writeInt(isShow);
        parcel.writeInt(isNewAnchor);
        parcel.writeInt(isShowOff);
        parcel.writeString(area);
        parcel.writeString(primeFamilyId);
        parcel.writeString(primeFamilyName);
        parcel.writeString(primeFamilyIcon);
        parcel.writeInt(primeFamilyLevel);
        // deeplinkInvite is written as an inverted int: false becomes 1 and true becomes 0. The
        // reader's readInt() != 1 turns 0 back into true.
        parcel.writeInt((byte) (!deeplinkInvite ? 1 : 0));
        parcel.writeLong(time);
        parcel.writeString(version);
        parcel.writeInt(isNewUser);
        parcel.writeInt(isNewLiver);
        parcel.writeString(totalGold);
        parcel.writeLong(liveTime);
        parcel.writeInt(constellation);
        parcel.writeString(videoId);
        parcel.writeInt(isSigner);
        parcel.writeString(project);
        parcel.writeString(projectUrl);
        // writeParcelable accepts a null vipInfo, and readParcelable then returns null in the
        // constructor.
        parcel.writeParcelable(vipInfo, flags);
        parcel.writeInt(isVisibleLevel);
        parcel.writeInt(isVisibleVip);
        parcel.writeString(hostVid);
        parcel.writeInt(isUnionAdmin);
        parcel.writeInt(isSuper);
        parcel.writeInt(exclusiveCs);
        parcel.writeString(sobotService);
        parcel.writeString(workId);
        parcel.writeInt(dmClose);
        parcel.writeInt(isReseller);
        parcel.writeInt(isVipBlack);
        parcel.writeInt(isNewUserUpmai);
        parcel.writeInt(isNewUserSendMsg);
        parcel.writeInt(isNewUserSendGift);
        parcel.writeInt(totalGoldSum);
        parcel.writeInt(newUserState);
        parcel.writeString(displayName);
        parcel.writeString(aliasName);
        parcel.writeInt(isActBanner);
        parcel.writeInt(isShowDiamond);
        parcel.writeInt(hasGoldCard);
    }

    public int getLastLoginInfo() {
        return lastLoginInfo;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    /**
     * null, "2" or "" all become "-1"; only "1" and "0" are kept as given.
     */
    public void setGender(String gender) {
        if (!"1".equals(gender) && !"0".equals(gender)) {
            this.gender = "-1";
        } else {
            this.gender = gender;
        }
    }

    public String getLevelRight() {
        return levelRight;
    }

    public void setIsNewUserSendGift(int isNewUserSendGift) {
        this.isNewUserSendGift = isNewUserSendGift;
    }

    /**
     * Reached through CREATOR. The superclass reads its part of the parcel first, and then each
     * field is read in the exact order writeToParcel wrote it.
     */
    public AccountInfo(Parcel parcel) {
        super(parcel);
        loginType = (ILoginRunner.LOGIN_TYPE) parcel.readParcelable(ILoginRunner.LOGIN_TYPE.class.getClassLoader());
        if (nickname == null && UserSession.getInstance() != null) {
            logAccount(6, uid);
        }
        signature = parcel.readString();
        followingCount = parcel.readInt();
        adNum = parcel.readInt();
        followerCount = parcel.readInt();
        videoCount = parcel.readInt();
        replayCount = parcel.readInt();
        praise = parcel.readString();
        gold = parcel.readString();
        money = parcel.readDouble();
        // The gender is taken as written, without going through setGender.
        gender = parcel.readString();
        remark = parcel.readString();
        bigFace = parcel.readString();
        currency = parcel.readDouble();
        currencyBalance = parcel.readDouble();
        exchange = parcel.readDouble();
        virtualCashDesc = parcel.readString();
        email = parcel.readString();
        isVerified = parcel.readInt();
        msgNum = parcel.readInt();
        birthday = parcel.readString();
        refreshCode = parcel.readString();
        loginOrRegisterCode = parcel.readString();
        mobile = parcel.readString();
        password = parcel.readString();
        verifiedInfo = parcel.readString();
        isRelation = parcel.readInt();
        followNum = parcel.readInt();
        suggestName = parcel.readString();
        regTime = parcel.readString();
        curExp = parcel.readLong();
        nextExp = parcel.readLong();
        levelStartExp = parcel.readLong();
        blockState = parcel.readInt();
        isBlocked = parcel.readByte() != 0;
        bigCover = parcel.readString();
        cover = parcel.readString();
        bigGameCover = parcel.readString();
        gameCover = parcel.readString();
        gameCoverType = parcel.readInt();
        newIsSeller = parcel.readInt();
        isBindThird = parcel.readInt();
        isAdmin = parcel.readInt();
        forbidAdmin = parcel.readInt();
        isStar = parcel.readInt();
        isSigned = parcel.readInt();
        starIsVerified = parcel.readString();
        isVip = parcel.readInt();
        hasDailyCoin = parcel.readInt();
        anchorLevelName = parcel.readString();
        anchorLevel = parcel.readInt();
        isOpen = parcel.readInt();
        isExchange = parcel.readInt();
        prerogative = parcel.readString();
        levelRight = parcel.readString();
        gameLive = parcel.readInt();
        selChannel = parcel.readInt();
        friendsCount = parcel.readInt();
        myGroupCount = parcel.readInt();
        // Uses PosterItem.CREATOR, so each poster's isImage is recomputed from its video URL.
        posters = parcel.createTypedArrayList(PosterItem.CREATOR);
        interests = parcel.createStringArrayList();
        workList = parcel.createStringArrayList();
        schoolList = parcel.createStringArrayList();
        // A stored 1 means hidden, so only a byte of exactly 1 turns a flag off.
        showBirthday = parcel.readByte() != 1;
        showDistance = parcel.readByte() != 1;
        showInterest = parcel.readByte() != 1;
        showWork = parcel.readByte() != 1;
        showSchool = parcel.readByte() != 1;
        showStar = parcel.readByte() != 1;
        work = parcel.readString();
        school = parcel.readString();
        shortId = parcel.readString();
        age = parcel.readString();
        hasHiddenInfo = parcel.readByte() != 0;
        province = parcel.readString();
        city = parcel.readString();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        star = parcel.readString();
        starText = parcel.readString();
        priority = parcel.readInt();
        wornBadge = parcel.readString();
        showFont = parcel.readInt();
        isShowShortVideo = parcel.readInt();
        isBest = parcel.readInt();
        isRicher = parcel.readInt();
        oldBri = parcel.readInt();
        isSign = parcel.readInt();
        isMillion = parcel.readInt();
        diamond = parcel.readInt();
        shareUrl = parcel.readString();
        isLive = parcel.readInt();
        tags = parcel.createTypedArrayList(TagModel.CREATOR);
        isShow = parcel.readInt();
        isNewAnchor = parcel.readInt();
        isShowOff = parcel.readInt();
        area = parcel.readString();
        primeFamilyId = parcel.readString();
        primeFamilyName = parcel.readString();
        primeFamilyIcon = parcel.readString();
        primeFamilyLevel = parcel.readInt();
        // Undoes the inverted int written for deeplinkInvite: a stored 0 gives true, and a stored
        // 1 gives false.
        deeplinkInvite = parcel.readInt() != 1;
        time = parcel.readLong();
        version = parcel.readString();
        isNewUser = parcel.readInt();
        isNewLiver = parcel.readInt();
        totalGold = parcel.readString();
        liveTime = parcel.readLong();
        constellation = parcel.readInt();
        videoId = parcel.readString();
        isSigner = parcel.readInt();
        project = parcel.readString();
        projectUrl = parcel.readString();
        // Gives null when writeToParcel had a null vipInfo.
        vipInfo = (BaseContent.VipLevelInfo) parcel.readParcelable(BaseContent.VipLevelInfo.class.getClassLoader());
        isVisibleLevel = parcel.readInt();
        isVisibleVip = parcel.readInt();
        hostVid = parcel.readString();
        isUnionAdmin = parcel.readInt();
        isSuper = parcel.readInt();
        exclusiveCs = parcel.readInt();
        sobotService = parcel.readString();
        workId = parcel.readString();
        dmClose = parcel.readInt();
        isReseller = parcel.readInt();
        isVipBlack = parcel.readInt();
        isNewUserUpmai = parcel.readInt();
        isNewUserSendMsg = parcel.readInt();
        isNewUserSendGift = parcel.readInt();
        totalGoldSum = parcel.readInt();
        newUserState = parcel.readInt();
        displayName = parcel.readString();
        aliasName = parcel.readString();
        isActBanner = parcel.readInt();
        isShowDiamond = parcel.readInt();
        hasGoldCard = parcel.readInt();
    }

    /**
     * This and the other single-value checks below each return true only for 1; 2, 0 and -1 all
     * give false.
     */
    public static boolean isOneValue(int value) {
        return value == 1;
    }

    public static boolean isActiveValue(int value) {
        return value == 1;
    }

    /**
     * Accepts 50001 and 50008. isRoomModeB accepts only 50008, so every mode isRoomModeB accepts
     * is also accepted here.
     */
    public static boolean isRoomModeA(int mode) {
        return mode == 50001 || mode == 50008;
    }

    public static boolean isCheckedValue(int value) {
        return value == 1;
    }

    public static boolean isRoomModeB(int mode) {
        return mode == 50008;
    }

    public static boolean isSetValue(int value) {
        return value == 1;
    }

    /**
     * With waiting true, 50001 and 50009 become 50001, and 50003 and 50008 become 50008. With
     * waiting false they become 50009 and 50003. Any other mode gives 50009 whatever waiting is.
     * For example, mapRoomMode(50003, true) returns 50008.
     */
    public static int mapRoomMode(int mode, boolean waiting) {
        switch (mode) {
            case 50001:
                return waiting ? 50001 : 50009;
            case 50003:
            case 50008:
                return waiting ? 50008 : 50003;
            case 50009:
                return waiting ? 50001 : 50009;
            default:
                return 50009;
        }
    }

    /**
     * Every type accepted here (3, 6, 8, 9, 10) has its own icon in getBadgeIcon.
     */
    public static boolean isSpecialType(int type) {
        return type == 3 || type == 6 || type == 9 || type == 8 || type == 10;
    }

    /**
     * Swaps 50003 and 50008 and turns 50009 into 50001. Every other input, 50001 included, gives
     * 50009. So inverseRoomMode(12345) is 50009, and applying it again gives 50001.
     */
    public static int inverseRoomMode(int mode) {
        switch (mode) {
            case 50003:
                return 50008;
            case 50008:
                return 50003;
            case 50009:
                return 50001;
            default:
                return 50009;
        }
    }

    public static void logAccount(int type, String extra) {}

    /**
     * Everything below 10, negatives included, gets the level-1 icon, and each band of ten from 10
     * up gets its own file. 45 gives "level_40_icon.png", 35 gives "level_30_icon.webp" and 250
     * gives "level_200_icon.webp". The extension varies by band, so names must be copied exactly.
     */
    public static String getLevelIconName(long level) {
        String name = "level_1_icon.png";
        // True for 0 and for 10 and above. Level 0 matches none of the bands, so it keeps the
        // default name, like 1 to 9.
        if (level >= 0L && (level <= 0L || level >= 10L)) {
            if (level >= 10L && level < 20L) {
                name = "level_10_icon.png";
            } else if (level >= 20L && level < 30L) {
                name = "level_20_icon.png";
            } else if (level >= 30L && level < 40L) {
                name = "level_30_icon.webp";
            } else if (level >= 40L && level < 50L) {
                name = "level_40_icon.png";
            } else if (level >= 50L && level < 60L) {
                name = "level_50_icon.png";
            } else if (level >= 60L && level < 70L) {
                name = "level_60_icon.png";
            } else if (level >= 70L && level < 80L) {
                name = "level_70_icon.webp";
            } else if (level >= 80L && level < 90L) {
                name = "level_80_icon.webp";
            } else if (level >= 90L && level < 100L) {
                name = "level_90_icon.webp";
            } else if (level >= 100L && level < 110L) {
                name = "level_100_icon.webp";
            } else if (level >= 110L && level < 120L) {
                name = "level_110_icon.webp";
            } else if (level >= 120L && level < 130L) {
                name = "level_120_icon.webp";
            } else if (level >= 130L && level < 140L) {
                name = "level_130_icon.webp";
            } else if (level >= 140L && level < 150L) {
                name = "level_140_icon.webp";
            } else if (level >= 150L && level < 160L) {
                name = "level_150_icon.webp";
            } else if (level >= 160L && level < 170L) {
                name = "level_160_icon.webp";
            } else if (level >= 170L && level < 180L) {
                name = "level_170_icon.webp";
            } else if (level >= 180L && level < 190L) {
                name = "level_180_icon.webp";
            } else if (level >= 190L && level < 200L) {
                name = "level_190_icon.webp";
            } else if (level >= 200L) {
                name = "level_200_icon.webp";
            }
        }
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Filled only by parseFromJson. hasRating needs both an image and a rank, and the description
     * may be empty.
     */
    public static class RatingInfo {
        public String image = "";
        public String rank = "";
        public String description = "";

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getRank() {
            return rank;
        }

        public boolean hasRating() {
            return !TextUtils.isEmpty(image) && !TextUtils.isEmpty(rank);
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }
    }

    /**
     * One profile poster, either a plain image or a video with a cover image. Every constructor
     * sets isImage from whether videoUrl is empty.
     */
    public static class PosterItem implements Parcelable {
        public static final Parcelable.Creator<PosterItem> CREATOR = new Parcelable.Creator<PosterItem>() {
            @Override
            public PosterItem createFromParcel(Parcel parcel) {
                return new PosterItem(parcel);
            }

            @Override
            public PosterItem[] newArray(int size) {
                return new PosterItem[size];
            }
        };
        // True when the poster has no video
        public boolean isImage = true;
        public String posterUrl;
        public String bigPosterUrl;
        public String videoUrl;
        public int violation;

        /**
         * Leaves violation at 0; parsePosters and the cover-video insert use the four-argument
         * form instead.
         */
        public PosterItem(String posterUrl, String bigPosterUrl, String videoUrl) {
            this.posterUrl = posterUrl;
            this.bigPosterUrl = bigPosterUrl;
            this.videoUrl = videoUrl;
            isImage = TextUtils.isEmpty(videoUrl);
        }

        /**
         * Two posters match on posterUrl and bigPosterUrl, ignoring the video and violation. A
         * String matches when it equals either URL, so a list's contains() works with a plain URL.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof PosterItem) {
                PosterItem item = (PosterItem) o;
                return item.posterUrl.equals(posterUrl) && item.bigPosterUrl.equals(bigPosterUrl);
            }
            if (o instanceof String) {
                String url = String.valueOf(o);
                return url.equals(posterUrl) || url.equals(bigPosterUrl);
            }
            return false;
        }

        /**
         * isImage is not written, because the Parcel constructor derives it again from videoUrl.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The parcel constructor reads these in this order.
            parcel.writeString(posterUrl);
            parcel.writeString(bigPosterUrl);
            parcel.writeString(videoUrl);
            parcel.writeInt(violation);
        }

        /**
         * parsePosters passes an empty videoUrl, giving an image poster, while the cover-video
         * insert passes a real one, giving isImage false.
         */
        public PosterItem(String posterUrl, String bigPosterUrl, String videoUrl, int violation) {
            this.posterUrl = posterUrl;
            this.bigPosterUrl = bigPosterUrl;
            this.videoUrl = videoUrl;
            this.violation = violation;
            isImage = TextUtils.isEmpty(videoUrl);
        }

        /**
         * Reads the four values in the order writeToParcel wrote them, then recomputes isImage.
         */
        public PosterItem(Parcel parcel) {
            posterUrl = parcel.readString();
            bigPosterUrl = parcel.readString();
            videoUrl = parcel.readString();
            violation = parcel.readInt();
            isImage = TextUtils.isEmpty(videoUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
