/*
 * Holds the values for one share; openFeedShareDialog fills it before passing it to onShareClick.
 * The fields are public, so setting them directly or through the setters has the same effect.
 * There is no field or getter for a description or a mode, so values given to those two setters
 * cannot be read back.
 */
package app.core;

public class ShareParams {
    public String shareImg;
    public String shareText;
    public String shareUrl;
    /**
     * Defaults to 0 until set; openFeedShareDialog sets 1 for every feed share.
     */
    public int shareType;
    public String userName;
    /**
     * This is the one field tying a share to a specific feed; it stays null unless setFeedId is
     * called.
     */
    public String feedId;   // 分享的动态的id

    public String getShareImg() {
        return shareImg;
    }

    public String getShareText() {
        return shareText;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getFeedId() {
        return  feedId;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setShareDesc(String shareDesc) {
        // The description is not stored
    }

    public void setShareMode(int mode) {
        // The mode is not stored
    }
}
