/*
 * Holds one feed item of any FeedType: its publisher, media addresses, counters, tags, comments
 * and likes, plus the upload state of a moment being published. Parsers and screens reach it
 * through many alias accessors, and several of these read or write the same field, so a value set
 * under one name is seen under all its aliases. writeToParcel writes a fixed sequence that the
 * Parcel constructor reads back in the same order. Fields outside that sequence come back with
 * their initializer values. toVideoDataInfo copies the playback fields into a VideoDataInfo, and
 * prepare derives the tag lists from the description.
 */
package com.app.dynamic.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.AccountManager;
import com.app.util.TagMatcher;

import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FeedBO implements Parcelable {
    /**
     * Strings start as "" so unset values are empty rather than null. A parcel read may still
     * store null if null was written.
     */
    public String feedId = "";
    public String userId = "";
    public String userFace = "";
    public String userName = "";
    public String coverUrl = "";
    /**
     * likes and comments start as null, not empty. writeTypedList writes a null list as a marker,
     * and createTypedArrayList reads it back as null.
     */
    public List<LikeBO> likes;
    public List<CommentBO> comments;
    /**
     * Must be set before parcelling because writeToParcel calls type.name(). REPLAY also makes
     * toVideoDataInfo use resourceId as the video id.
     */
    public FeedType type;
    public int likeCount;
    public int commentCount;
    /**
     * Returned by getVerified and getVerifiedImg. It is set through setBadgeUrl, setUserVerifyImg,
     * setWornBadge and setUserWornBadge.
     */
    public String badgeUrl;
    public int userLevel;
    public long serverTime;
    public long viewCount;
    public long sequence;
    public long lastPlayTime;
    public boolean pinned;
    public boolean followed;

    /**
     * For REPLAY feeds this is the id handed to the player. It is also reached through getVid,
     * getRid, getReplayId, setVid and setRid.
     */
    public String resourceId = "";
    public String title = "";
    public String videoCapture = "";//缩略图
    public String videoSource = "";
    public String shareUrl = "";
    public long videoTime;
    public String videoUrl = "";
    /**
     * Starts empty and is not parcelled, so a parcelled copy has an empty list here.
     */
    public List<String> tags = new ArrayList<>();

    /**
     * prepare recomputes this from description and followNameTags. It is also parcelled as a typed
     * list.
     */
    public List<TagMatcher.Tag> matchedTags;
    public List<FollowNameTag> followNameTags;
    /**
     * #话题#
     */
    public List<TagMatcher.Tag> hashTags;

    public int width;
    public int height;
    public String description = "";
    public String hashtag = "";
    public String location = "";
    public String province = "";
    public String city = "";
    public String country = "";
    public int fansCount;
    public int shareCount;
    public String sourceName = "";
    public String sourceUrl = "";
    public long updateTime;
    public long publishTime;
    /**
     * Written by both setCount and setFeedCount.
     */
    public int count;
    public String playUrl = "";

    /**
     * "1" 表示开启
     */
    public String feature = "";

    public boolean hasCover;

    public String trackId = "";
    public String recommendId = "";
    public String channelId = "";
    public String extraData = "";
    public boolean hot;
    public int sortIndex;

    /**
     * Leaves type null, so set it before writeToParcel.
     */
    public FeedBO() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. The fields from liked to status are
     * declared further down, but field initializers run before this constructor body, so the
     * values read here are not overwritten.
     */
    public FeedBO(Parcel in) {
        // The type is stored by constant name: a parcel holding "REPLAY" gives FeedType.REPLAY. A
        // name matching no constant throws IllegalArgumentException, so renaming a constant breaks
        // parcels written under the old name.
        type = FeedType.valueOf(in.readString());
        feedId = in.readString();
        userId = in.readString();
        userFace = in.readString();
        userName = in.readString();
        likeCount = in.readInt();
        badgeUrl = in.readString();
        coverUrl = in.readString();
        commentCount = in.readInt();
        userLevel = in.readInt();
        videoTime = in.readLong();
        serverTime = in.readLong();
        viewCount = in.readLong();
        sequence = in.readLong();
        lastPlayTime = in.readLong();
        pinned = in.readByte() != 0;
        followed = in.readByte() != 0;
        // Nested lists are rebuilt element by element through each element type's CREATOR.
        likes = in.createTypedArrayList(LikeBO.CREATOR);
        comments = in.createTypedArrayList(CommentBO.CREATOR);
        resourceId = in.readString();
        videoCapture = in.readString();
        title = in.readString();
        videoSource = in.readString();
        shareUrl = in.readString();
        hasCover = in.readByte() != 0;
        publishTime = in.readLong();
        updateTime = in.readLong();
        videoUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        description = in.readString();
        hashtag = in.readString();
        location = in.readString();
        province = in.readString();
        city = in.readString();
        country = in.readString();
        fansCount = in.readInt();
        shareCount = in.readInt();
        sourceName = in.readString();
        sourceUrl = in.readString();
        count = in.readInt();
        playUrl = in.readString();
        feature = in.readString();
        followNameTags = in.createTypedArrayList(FollowNameTag.CREATOR);
        matchedTags = in.createTypedArrayList(TagMatcher.Tag.CREATOR);
        hashTags = in.createTypedArrayList(TagMatcher.Tag.CREATOR);
        hot = in.readByte() != 0;
        sortIndex = in.readInt();
        trackId = in.readString();
        recommendId = in.readString();
        channelId = in.readString();
        extraData = in.readString();
        // These values follow extraData. Any new value goes after status, both here and in
        // writeToParcel.
        liked = in.readByte() != 0;
        sex = in.readInt();
        verified = in.readInt();
        sid = in.readString();
        mediaType = in.readString();
        imageUrl = in.readString();
        animatedImageUrl = in.readString();
        status = in.readString();
    }

    public static final Creator<FeedBO> CREATOR = new Creator<FeedBO>() {
        @Override
        public FeedBO createFromParcel(Parcel in) {
            return new FeedBO(in);
        }

        @Override
        public FeedBO[] newArray(int size) {
            return new FeedBO[size];
        }
    };

    public String getVideoCapture() {
        return videoCapture;
    }

    /**
     * True only when feature is exactly "1"; null, "" or "0" give false. isFeatured returns the
     * same result.
     */
    public boolean getFeature() {
        return TextUtils.equals("1", feature);
    }

    @Deprecated
    public String getResourceId() {
        return resourceId;
    }

    public FeedType getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoCapture(String videoCapture) {
        this.videoCapture = videoCapture;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public long getSequence() {
        return sequence;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getWidth() {
        return width;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getHeight() {
        return height;
    }

    public List<CommentBO> getComments() {
        return comments;
    }

    public List<LikeBO> getLikes() {
        return likes;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setFollowNameTags(List<FollowNameTag> followNameTags) {
        this.followNameTags = followNameTags;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setComments(List<CommentBO> comments) {
        this.comments = comments;
    }

    public void setLikes(List<LikeBO> likes) {
        this.likes = likes;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setType(FeedType type) {
        this.type = type;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * Two feeds are equal when their feedId strings match, whatever the other fields hold, so
     * collections treat a refreshed copy of a feed as the same item. TextUtils.equals treats two
     * nulls as equal, but null and "" as different.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FeedBO)) {
            return false;
        }

        return TextUtils.equals(feedId, ((FeedBO)obj).feedId);
    }

    @Override
    public int hashCode() {
        // Null and empty ids both hash to 0. This agrees with equals, since equal ids always give
        // equal hashes.
        return TextUtils.isEmpty(feedId) ? 0 : feedId.hashCode();
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getUserFace() {
        return userFace;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Deprecated
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value must line up with the matching read in the Parcel constructor. The list
        // fields go through writeTypedList, which writes a length and then each element's own
        // writeToParcel output.
        dest.writeString(type.name());
        dest.writeString(feedId);
        dest.writeString(userId);
        dest.writeString(userFace);
        dest.writeString(userName);
        dest.writeInt(likeCount);
        dest.writeString(badgeUrl);
        dest.writeString(coverUrl);
        dest.writeInt(commentCount);
        dest.writeInt(userLevel);
        dest.writeLong(videoTime);
        dest.writeLong(serverTime);
        dest.writeLong(viewCount);
        dest.writeLong(sequence);
        dest.writeLong(lastPlayTime);
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeTypedList(likes);
        dest.writeTypedList(comments);
        dest.writeString(resourceId);
        dest.writeString(videoCapture);
        dest.writeString(title);
        dest.writeString(videoSource);
        dest.writeString(shareUrl);
        dest.writeByte((byte) (hasCover ? 1 : 0));
        dest.writeLong(publishTime);
        dest.writeLong(updateTime);
        dest.writeString(videoUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(description);
        dest.writeString(hashtag);
        dest.writeString(location);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeInt(fansCount);
        dest.writeInt(shareCount);
        dest.writeString(sourceName);
        dest.writeString(sourceUrl);
        dest.writeInt(count);
        dest.writeString(playUrl);
        dest.writeString(feature);
        dest.writeTypedList(followNameTags);
        dest.writeTypedList(matchedTags);
        dest.writeTypedList(hashTags);
        dest.writeByte((byte) (hot ? 1 : 0));
        dest.writeInt(sortIndex);
        dest.writeString(trackId);
        dest.writeString(recommendId);
        dest.writeString(channelId);
        dest.writeString(extraData);
        // Fields not written here, such as tags, url, order, jumpType, jumpValue, oriTime, the ad
        // fields, the callbacks and the upload-state fields, come back on a parcelled copy with
        // their initializer values.
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeInt(sex);
        dest.writeInt(verified);
        dest.writeString(sid);
        dest.writeString(mediaType);
        dest.writeString(imageUrl);
        dest.writeString(animatedImageUrl);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    /**
     * Picks the image to show for this feed; mp4 addresses fall back to the user face.
     */
    public String getPlayableUrl() {
        // Example with the large cache enabled: videoUrl "" and videoCapture "c.jpg" give "c.jpg".
        // videoUrl "v.mp4" gives userFace, because the .mp4 check applies to the chosen value and
        // the capture is not tried again.
        String playable;
        if (CommonsSDK.canUseLargeCache()) {
            //use url first
            playable = getVideoUrl();
            if (TextUtils.isEmpty(playable)) {
                playable = getVideoCapture();
            }
            // String.endsWith is case-sensitive, so an address ending in ".MP4" is returned as is.
            if (TextUtils.isEmpty(playable) || playable.endsWith(".mp4")) {
                playable = getUserFace();
            }
        } else {
            // Without the large cache only videoCapture is considered, and videoUrl is ignored
            // even when set.
            playable = getVideoCapture();
            if (TextUtils.isEmpty(playable) || playable.endsWith(".mp4")) {
                playable = getUserFace();
            }
        }
        return playable;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    // Members the newest callers use: the parsers (FeedParser, MessageUtil, ActInfoRequest) and
    // the cards, detail and moment screens. Names that callers give the same value are kept on
    // one field each.
    /** "video" or "image": how the feed is laid out (the feed json's "style"). */
    public String mediaType = "";
    public String imageUrl = "";
    public String animatedImageUrl = "";
    public String url = "";
    public String order = "";
    public String status = "0";
    public String sid = "";
    public int jumpType;
    public String jumpValue = "";
    public boolean needCache;
    /**
     * Shared by isLiked, isLikedFlag, isLikedByMe, setLiked, setLikedFlag and setLikedByMe, and
     * parcelled as one byte.
     */
    public boolean liked;
    public boolean commented;
    public int sex;
    /**
     * The int behind getVerifiedType, getVerifyType and getPublisherBadge. getVerified returns
     * badgeUrl instead.
     */
    public int verified;
    public long oriTime;
    public List<TagMatcher.Tag> followTagBOS;
    public List<TagMatcher.Tag> tagBOS;
    public boolean addTag;
    /**
     * The ad fields are plain holders with no accessors shown here, and none of them is parcelled.
     */
    public String adCountryCode;
    public String adUrl;
    public String adSource;
    public String adAnimation;
    public String adType;
    public String adStyle;
    public int adWidth;
    public int adHeight;
    public String adIndex;
    public String adActivityId;
    public int adEventType;
    /**
     * Held by reference and not parcelled, so a parcelled copy has null callbacks.
     */
    public ResultCallback loadCallback;
    public ResultCallback refreshCallback;

    /**
     * Delegates to toVideoDataInfo with the same arguments, as convertFeedBo2VideoDataInfo does.
     */
    public static VideoDataInfo toVideoInfo(VideoDataInfo target, FeedBO feed) {
        return toVideoDataInfo(target, feed);
    }

    public static VideoDataInfo convertFeedBo2VideoDataInfo(VideoDataInfo target, FeedBO feed) {
        return toVideoDataInfo(target, feed);
    }

    /**
     * The accessors from here on are alternate names over the fields above. For example,
     * setId("42") followed by getPostId() returns "42", because both use feedId.
     */
    public FeedType getFeedType() { return type; }
    public void setFeedType(FeedType type) { this.type = type; }
    public String getId() { return feedId; }
    public void setId(String id) { this.feedId = id; }
    public String getVideoId() { return feedId; }
    public String getShortVideoId() { return feedId; }
    public String getContentId() { return feedId; }
    public String getPostId() { return feedId; }
    /** The replay's video id ("vid" / "rid"). */
    public String getVid() { return resourceId; }
    /**
     * setVid and setRid both write resourceId, which getResourceId, getVid, getRid and getReplayId
     * all read.
     */
    public void setVid(String vid) { this.resourceId = vid; }
    public String getRid() { return resourceId; }
    public void setRid(String rid) { this.resourceId = rid; }
    public String getReplayId() { return resourceId; }

    public String getUid() { return userId; }
    public void setUid(String uid) { this.userId = uid; }
    public String getOwnerUid() { return userId; }
    public String getAuthorUid() { return userId; }
    /**
     * Compared on each call against the signed-in user's id from AccountManager, so the result
     * follows account changes without reparsing the feed.
     */
    public boolean isOwner() { return TextUtils.equals(userId, AccountManager.getInst().getCurrentUserId()); }
    /** A feed can be reported by anyone but its publisher. */
    public boolean canReport() { return !isOwner(); }
    public String getNickname() { return userName; }
    public void setNickname(String nickname) { this.userName = nickname; }
    public String getName() { return userName; }
    public String getPublisherName() { return userName; }
    public void setFace(String face) { this.userFace = face; }
    public String getAvatar() { return userFace; }
    public String getAvatarUrl() { return userFace; }
    public void setAvatarUrl(String url) { this.userFace = url; }
    public String getUserAvatarUrl() { return userFace; }
    public void setUserAvatarUrl(String url) { this.userFace = url; }
    public String getPublisherAvatarUrl() { return userFace; }
    public String getUserLogo() { return userFace; }
    public int getLevel() { return userLevel; }
    public void setLevel(int level) { this.userLevel = level; }
    public int getGender() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getUserGender() { return sex; }
    public void setUserGender(int sex) { this.sex = sex; }
    /** The verified mark's image: the worn badge. */
    public String getVerified() { return badgeUrl; }
    /**
     * Writes the int verified field, not badgeUrl, so getVerified does not reflect it. Read it
     * back with getVerifiedType.
     */
    public void setVerified(int verified) { this.verified = verified; }
    public int getVerifiedType() { return verified; }
    public int getVerifyType() { return verified; }
    public void setUserVerifyInfo(int verified) { this.verified = verified; }
    /** The worn badge image, shown next to the avatar. */
    public String getVerifiedImg() { return badgeUrl; }
    public void setUserVerifyImg(String url) { this.badgeUrl = url; }
    public void setWornBadge(String url) { this.badgeUrl = url; }
    public void setUserWornBadge(String url) { this.badgeUrl = url; }
    public int getPublisherBadge() { return verified; }

    public String getDescription() { return description; }
    /**
     * setText, setTitleHint, getDescription, getExtraText and getTitleHint all share description.
     * Call prepare after changing it so the tag lists match the new text.
     */
    public void setText(String text) { this.description = text; }
    public String getExtraText() { return description; }
    public String getTitleHint() { return description; }
    public void setTitleHint(String text) { this.description = text; }
    /** "c" and "d" of the feed json, handed on to the player as VideoDataInfo's c and d. */
    public String getC() { return channelId; }
    public void setC(String c) { this.channelId = c; }
    /**
     * Writes channelId, exactly as setC does.
     */
    public void setContent(String c) { this.channelId = c; }
    public String getD() { return extraData; }
    public void setD(String d) { this.extraData = d; }
    /**
     * Writes extraData, like setD, not description.
     */
    public void setDesc(String d) { this.extraData = d; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getTagName() { return hashtag; }
    public void setTagName(String tag) { this.hashtag = tag; }
    public void setShortVideoTag(String tag) { this.hashtag = tag; }
    public List<FollowNameTag> getFollowNameTags() { return followNameTags; }
    /**
     * Writes count, the same field setCount writes.
     */
    public void setFeedCount(int count) { this.count = count; }
    public boolean isFeatured() { return TextUtils.equals(feature, "1"); }
    /** A feed that is not an image post but is laid out in the image style. */
    public boolean isAlternateStyle() { return TextUtils.equals(mediaType, "image"); }
    public void setUrl(String url) { this.url = url; }

    public String getImageUrl() { return imageUrl; }
    /** The cover image; also the player's video capture. */
    public void setImageUrl(String url) { this.imageUrl = url; this.videoCapture = url; }
    public String getFeedCoverUrl() { return imageUrl; }
    /**
     * Goes through setImageUrl, so videoCapture stays in step with the cover.
     */
    public void setFeedCoverUrl(String url) { setImageUrl(url); }
    /**
     * Returns imageUrl, not coverUrl.
     */
    public String getVideoCoverUrl() { return imageUrl; }
    public void setVideoAnimation(String url) { this.animatedImageUrl = url; }
    public void setShortVideoAnimaUrl(String url) { this.animatedImageUrl = url; }
    public void setFeedPlaybackUrl(String url) { this.videoSource = url; }
    public void setFeedShareUrl(String url) { this.shareUrl = url; }
    /**
     * setVideoLength, setDuration and setFeedPlaybackDuration all write videoTime, which
     * toVideoDataInfo passes on as the video time.
     */
    public void setVideoLength(long length) { this.videoTime = length; }
    public void setDuration(long duration) { this.videoTime = duration; }
    public void setFeedPlaybackDuration(long duration) { this.videoTime = duration; }

    public long getCreateTime() { return publishTime; }
    /**
     * Writes publishTime, which getCreateTime and getPublishTime read.
     */
    public void setAddTime(long time) { this.publishTime = time; }
    /**
     * oriTime is set here but is not parcelled.
     */
    public void setOriTime(long time) { this.oriTime = time; }

    /**
     * Every watch, browse and replay counter below is the single viewCount field.
     */
    public void setWatchNumber(long n) { this.viewCount = n; }
    public void setVideoWatchNumber(long n) { this.viewCount = n; }
    public long getFeedWatchNum() { return viewCount; }
    public void setFeedWatchNum(long n) { this.viewCount = n; }
    public long getBrowseCount() { return viewCount; }
    public void setBrowseCount(long n) { this.viewCount = n; }
    public long getWatchCount() { return viewCount; }
    public long getReplayNum() { return viewCount; }

    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public boolean isLikedFlag() { return liked; }
    public boolean isLikedByMe() { return liked; }
    public long getLikeNum() { return likeCount; }
    /**
     * The long is cast to int, so values above Integer.MAX_VALUE wrap: 2147483648 becomes
     * -2147483648.
     */
    public void setLikeNum(long n) { this.likeCount = (int) n; }
    /**
     * Overloads setLikeCount(int). An int argument picks the int version and a long argument picks
     * this one, which applies the same cast.
     */
    public void setLikeCount(long n) { this.likeCount = (int) n; }
    public List<LikeBO> getLikeList() { return likes; }
    public void setLikeList(List<LikeBO> likes) { this.likes = likes; }
    public List<LikeBO> getFavorList() { return likes; }
    public List<LikeBO> getFavorPreviews() { return likes; }
    /**
     * getLikeList, getFavorList, getFavorPreviews, setLikeList, setLikes and setTopLikeBOs all
     * share likes and hold the caller's list by reference.
     */
    public void setTopLikeBOs(List<LikeBO> likes) { this.likes = likes; }
    public int getCommentNum() { return commentCount; }
    public void setCommentNum(int n) { this.commentCount = n; }
    /**
     * Overloads setCommentCount(int) and casts to int, so counts above Integer.MAX_VALUE wrap.
     */
    public void setCommentCount(long n) { this.commentCount = (int) n; }
    public int getReviewNum() { return commentCount; }
    public int getReviewCount() { return commentCount; }
    public void setCommented(boolean commented) { this.commented = commented; }
    /**
     * getCommentList, getLatestComments, their setters and setTopCommentBOs all share comments and
     * hold the caller's list by reference.
     */
    public List<CommentBO> getCommentList() { return comments; }
    public void setCommentList(List<CommentBO> comments) { this.comments = comments; }
    public List<CommentBO> getLatestComments() { return comments; }
    public void setLatestComments(List<CommentBO> comments) { this.comments = comments; }
    public void setTopCommentBOs(List<CommentBO> comments) { this.comments = comments; }
    public void setLoadCallback(ResultCallback callback) { this.loadCallback = callback; }
    public void setRefreshCallback(ResultCallback callback) { this.refreshCallback = callback; }

    // The upload state of a moment being published (MyMomentActivity, VideoShortFra).
    public String authorName = "";
    public String extra = "";
    public long timestamp;
    public int state;
    public int progress;
    public boolean showAddVideo;
    /**
     * getFrames and getFramePaths both return this list. Neither frames nor localCovers is
     * parcelled.
     */
    public List<String> frames;
    public List<String> localCovers;

    public String getAuthorName() { return authorName; }
    public void setAuthorName(String name) { this.authorName = name; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public boolean isShowAddVideo() { return showAddVideo; }
    public List<String> getFrames() { return frames; }
    public List<String> getFramePaths() { return frames; }
    public void setFrames(List<String> frames) { this.frames = frames; }
    public void setLocalCovers(List<String> covers) { this.localCovers = covers; }
    public void setLikedFlag(boolean liked) { this.liked = liked; }
    public void setLikedByMe(boolean liked) { this.liked = liked; }
    public void setVerifyType(int verified) { this.verified = verified; }

    /**
     * Finds the '#' topics and the '@' mentions of followed users in the description (a feed read
     * from a parcel or json carries only the text and the followed names).
     */
    public void prepare() {
        // Replaces both lists on every call, so it must run after description and followNameTags
        // hold their final values. A null followNameTags is passed to TagMatcher as is.
        hashTags = new TagMatcher().matchTag(description);
        matchedTags = TagMatcher.matchTagWithFollow(description, followNameTags);
    }

    /**
     * Pairs a followed user's id with the display name. prepare passes these with the description
     * to TagMatcher.matchTagWithFollow.
     */
    public static class FollowNameTag implements Parcelable {
        public String uid;
        public String name;

        /**
         * Reads name before uid, the order writeToParcel writes. This is the reverse of the (uid,
         * name) constructor's parameters.
         */
        public FollowNameTag(Parcel in) {
            name = in.readString();
            uid = in.readString();
        }

        public static final Creator<FollowNameTag> CREATOR = new Creator<FollowNameTag>() {
            @Override
            public FollowNameTag createFromParcel(Parcel in) {
                return new FollowNameTag(in);
            }

            @Override
            public FollowNameTag[] newArray(int size) {
                return new FollowNameTag[size];
            }
        };

        /**
         * Takes uid first. Both parameters are Strings, so swapped arguments still compile.
         */
        public FollowNameTag(String uid, String name) {
            this.name = name;
            this.uid = uid;
        }

        public FollowNameTag() {

        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof FollowNameTag)) {
                return false;
            }

            FollowNameTag that = (FollowNameTag) o;

            // The comparison is null-safe: two null names count as equal. Both name and uid must
            // match for the tags to be equal.
            if (name != null ? !name.equals(that.name) : that.name != null) {
                return false;
            }
            return uid != null ? uid.equals(that.uid) : that.uid == null;

        }

        @Override
        public int hashCode() {
            // Example: name "a" and uid null give 31 * "a".hashCode() + 0 = 31 * 97 = 3007.
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (uid != null ? uid.hashCode() : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(uid);
        }
    }

    /**
     * Fills target with the feed's playback fields through its proxy and returns it; a new
     * VideoDataInfo("") is used when target is null. feed must not be null.
     */
    public static VideoDataInfo toVideoDataInfo(VideoDataInfo target, FeedBO feed) {
        if (target == null) {
            target = new VideoDataInfo("");
        }
        // REPLAY feeds are identified to the player by resourceId, and every other type by feedId.
        if (feed.getType() == FeedType.REPLAY) {
            target.proxy.access_vid(feed.getResourceId(), 2);
        } else {
            target.proxy.access_vid(feed.getFeedId(), 2);
        }
        target.proxy.access_videocapture(feed.getVideoCapture(), 2);
        target.proxy.access_videosource(feed.getVideoSource(), 2);
        target.proxy.access_userid(feed.getUserId(), 2);
        target.proxy.access_uface(feed.getUserFace(), 2);
        target.proxy.access_uname(feed.getUserName(), 2);
        target.proxy.access_title(feed.getTitle(), 2);
        target.proxy.access_shareurl(feed.getShareUrl(), 2);
        target.proxy.access_vtime(feed.getVideoTime(), 2);
        target.proxy.access_c(feed.getChannelId(), 2);
        target.proxy.access_d(feed.getExtraData(), 2);
        target.reload();
        return target;
    }

    /**
     * Each constant carries a value string, for example INS_IMAGE has "IMG". Parcels use name(),
     * so val can change without affecting them, but a constant cannot be renamed without breaking
     * them.
     */
    public enum FeedType {
        INS_IMAGE("IMG"),
        INS_VIDEO("VIDEO"),
        REPLAY("REPLAY"),
        SHORT_VIDEO("SHORT_VIDEO"),
        COMMENT("COMMENT");

        FeedType(String v) {
            val = v;
        }

        public String val;

        public String getValue() {
            return val;
        }
    }
}
