/*
 * Carries everything needed to open an anchor profile card: the viewed user's id, nickname, avatar
 * and source, display flags, an optional state, and a nested Config with room and callback data.
 * The static factories return null for a null HeadIcon or an empty userId; otherwise they call a
 * constructor that fills only the identity fields. All other fields keep their declared defaults
 * until set through the public fields or setters, none of which validate input.
 */
package app.live.user.dialog;

import android.text.TextUtils;

import com.app.live.activity.VideoDataInfo;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.AnchorDialogQueryManager;

import com.torrovex.video.chat.recycler.HeadIcon;

/**
 * 主播对话框参数类
 * 包含用户 id、昵称、头像等信息以及对应的状态
 */
public class AnchorDialogParams {
    // 主播展示信息
    public String userId = "";
    public String nickname = "";
    public String avatarUrl = "";
    public boolean badgeShown = false;
    public String badgeText = "";
    public boolean enabled = true;
    /**
     * Defaults to 1, unlike AnchorDialogState, whose priority starts at -1.
     */
    public int priority = 1;

    /**
     * Stays null on the HeadIcon path; fromUserId and fromUserAndAvatar set it to an empty string.
     */
    public String source;

    /**
     * The room the card is opened in and what the caller lets it do; the chat fragment fills
     * it before the card is shown.
     */
    public static class Config {
        /**
         * Each Config makes its own query manager, so two params objects never share one unless it
         * is reassigned.
         */
        public AnchorDialogQueryManager queryManager = new AnchorDialogQueryManager();
        public String hostId = "";
        public String videoId = "";
        public boolean inLiveRoom;
        public boolean isSuperAdmin;
        public int reportSource;
        public boolean isAdmin;
        public boolean sendMsgByListener;
        public VideoDataInfo videoDataInfo;
        public AnchorBaseDialog.OnAnchorDialogListener anchorDialogListener;
        public AnchorBaseDialog.OnLiveRoomCallBack liveRoomCallBack;
    }

    /**
     * Created with the object, so getConfig is non-null unless the field is reassigned.
     */
    public Config config = new Config();
    public String extraInfo = "";
    public boolean operable = true;
    public boolean vcall;
    public String pkVid = "";
    public boolean showSayHi;
    /**
     * Stays -1 until a caller assigns it.
     */
    public int formType = -1;

    public Config getConfig() {
        return config;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isOperable() {
        return operable;
    }

    public boolean isVcall() {
        return vcall;
    }

    public String getPkVid() {
        return pkVid;
    }

    public boolean isShowSayHi() {
        return showSayHi;
    }

    public int getFormType() {
        return formType;
    }


    public String getUserId() {
        return this.userId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getSource() {
        return this.source;
    }

    public boolean isBadgeShown() {
        return badgeShown;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public boolean needsConfirm;
    /**
     * Null until setState is called.
     */
    public AnchorDialogState state;

    public AnchorDialogState getState() {
        return state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isNeedsConfirm() {
        return needsConfirm;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setState(AnchorDialogState state) {
        this.state = state;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Sets the flag and the text together so they stay consistent.
     */
    public void setBadge(boolean badgeShown, String badgeText) {
        this.badgeShown = badgeShown;
        this.badgeText = badgeText;
    }

    public void setNeedsConfirm(boolean needsConfirm) {
        this.needsConfirm = needsConfirm;
    }

    // ========== 构造方法 ==========

    /**
     * 从 HeadIcon 创建参数
     */
    public AnchorDialogParams(HeadIcon headIcon) {
        // Reads headIcon without a check, so direct callers must pass non-null; fromHeadIcon
        // guards this.
        this.userId = headIcon.key;
        this.nickname = headIcon.userName;
        this.avatarUrl = headIcon.faceUrl;
    }

    /**
     * 完整构造方法
     */
    public AnchorDialogParams(String userId, String nickname, String avatarUrl, String source) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.source = source;
    }

    /**
     * 从 HeadIcon 创建参数
     */
    public static AnchorDialogParams fromHeadIcon(HeadIcon headIcon) {
        if (headIcon == null) {
            return null;
        }
        return new AnchorDialogParams(headIcon);
    }

    /**
     * 从 userId 创建参数
     */
    public static AnchorDialogParams fromUserId(String userId) {
        // TextUtils.isEmpty treats both null and an empty string as missing.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // Nickname, avatar and source become empty strings rather than null.
        return new AnchorDialogParams(userId, "", "", "");
    }

    /**
     * 从 userId、昵称和头像创建参数
     */
    public static AnchorDialogParams fromUserAndAvatar(String userId, String nickname, String avatarUrl) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // Only userId is checked; nickname and avatar are stored as given, null included.
        return new AnchorDialogParams(userId, nickname, avatarUrl, "");
    }

    /**
     * 从完整信息创建参数
     */
    public static AnchorDialogParams fromAll(String userId, String nickname, String avatarUrl, String source) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return new AnchorDialogParams(userId, nickname, avatarUrl, source);
    }
}
