/*
 * Mutable holder for the settings of a broadcast being set up: text fields, stream parameters,
 * room id and status, encode and video sizes, and preview sides. Most setters store what they are
 * given, but a few guard their input: setVideoWidth and setVideoHeight ignore values outside 200
 * to 2000, setRole ignores null or empty strings, and setEncodeSize only applies a WIDTH*HEIGHT
 * string. updatePreviewSize takes the preview sizes from LiveConfig.
 */
package com.cmcm.cmlive.activity;

import com.cm.common.util.LiveConfig;
import com.cmcm.user.account.UserForbidBO;

public class CreateVideoInfo {

    public String category;

    public String summary;

    public String title;

    public String subtitle;

    public String locationName;

    public int frameRate;

    public String center;

    public String previewImage;

    public int bitrate;

    public int orientation;

    public String shareUrl;

    public long roomId;

    public int status;

    /**
     * Stays -1 until setQuality is called.
     */
    public int quality = -1;

    public UserForbidBO forbidInfo;

    /**
     * Defaults that stay in place until setEncodeSize accepts a value.
     */
    public int mEncodeWidth = 368;
    public int mEncodeHeight = 640;

    /**
     * Defaults that stay in place when setVideoWidth or setVideoHeight receive an out-of-range
     * value.
     */
    public int videoWidth = 680;

    public int videoHeight = 550;

    public int supportLine;
    /**
     * Kept when setRole is given null or an empty string.
     */
    public String mRole = "androidzhubo";
    public int previewLongSide = 0;

    public int previewShortSide = 0;

    public boolean recordEnabled = true;

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    /**
     * Never returns null: an empty UserForbidBO is created and stored on first access.
     */
    public UserForbidBO getForbidInfo() {
        if (forbidInfo == null) {
            forbidInfo = new UserForbidBO();
        }
        return forbidInfo;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The string needs a '*' after at least one character and must be at least 7 characters long;
     * "720*1280" gives 720 by 1280, while "1*2" is too short and changes nothing. A non-numeric
     * part makes parseInt throw NumberFormatException, and if only the height part fails, the
     * width has already been replaced.
     */
    public void setEncodeSize(String encodeSize) {
        int pos = -1;
        if (encodeSize != null && (pos = encodeSize.indexOf("*")) > 0 && encodeSize.length() >= 7) {
            mEncodeWidth = Integer.parseInt(encodeSize.substring(0, pos));
            mEncodeHeight = Integer.parseInt(encodeSize.substring(encodeSize.indexOf("*") + 1));
        }
    }

    public String getCategory() {
        return category;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public int getPreviewShortSide() {
        return previewShortSide;
    }

    public void setRole(String role) {
        if (role != null && !role.isEmpty()) {
            mRole = role;
        }
    }

    public int getPreviewLongSide() {
        return previewLongSide;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isRecordEnabled() {
        return recordEnabled;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getQuality() {
        return quality;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Orders LiveConfig's preview width and height by size whatever the orientation, e.g. width
     * 720 and height 1280 give short side 720 and long side 1280; equal sides give the same value
     * for both.
     */
    public void updatePreviewSize(String stream) {
        LiveConfig liveConfig = LiveConfig.getInstance();

        int previewWidth = liveConfig.getPreviewWidth();
        int previewHeight = liveConfig.getPreviewHeight();

        previewShortSide = previewHeight < previewWidth ? previewHeight : previewWidth;
        previewLongSide = previewHeight > previewWidth ? previewHeight : previewWidth;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setForbidInfo(UserForbidBO userForbidBO) {
        this.forbidInfo = userForbidBO;
    }

    public void setVideoHeight(int videoHeight) {
        // The range is inclusive, so 200 and 2000 are accepted, while 199 or 2001 keep the
        // previous value.
        if (videoHeight >= 200 && videoHeight <= 2000) {
            this.videoHeight = videoHeight;
        }

    }

    public void setVideoWidth(int videoWidth) {
        if (videoWidth >= 200 && videoWidth <= 2000) {
            this.videoWidth = videoWidth;
        }
    }

    public int getStatus() {
        return status;
    }

    public int getSupportLine() {
        return supportLine;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setSupportLine(int supportLine) {
        this.supportLine = supportLine;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRecordEnabled(boolean recordEnabled) {
        this.recordEnabled = recordEnabled;
    }
}
