/*
 * Holds the outcome of a live-video creation reply as public fields with getters and setters,
 * filled by CreateVideoRequest.parseVideoInfo. Some setters guard their input: the two bitrate
 * setters keep the current value when the input is out of range, and getForbidInfo creates a
 * forbid object on first use. Screen sizes come from the LiveConfig preview size, not from the
 * reply.
 */
package app.live.request;

import com.app.user.account.UserForbidBO;

import app.live.config.LiveConfig;

public class LiveRoomInfo {
	public long lastTime;
	/**
	 * Stays -1 until setJoinType runs; parseVideoInfo calls it only for a successful create,
	 * passing 0 when jointype is missing.
	 */
	public int joinType = -1;
	public String roomId;
	public String shareUrl;
	/**
	 * parseVideoInfo sets 1 for a created video, 1005 or 1008 for a restricted broadcaster, and 2
	 * for any other failure.
	 */
	public int status;
	public String vid;
	public int isPrivate;
	/**
	 * These defaults remain when the reply carries no bitrate between 200 and 2000; for example,
	 * rec_vbr 0 or 5000 leaves 680.
	 */
	public int recVbr = 680;
	public int recVbrSlow = 550;
	public int supportLine;
	public int gameStage;
	public String tcRoomId;
	public String pushUrlMore;
	public String warningMsg;
	public int chatSystem;
	public String isTcLine;

	public UserForbidBO forbidInfo;
	public int maxScreenSize = 0;
	public int minScreenSize = 0;

	/**
	 * Starts true, but parseVideoInfo overwrites it with live_birthday == 1 on every successful
	 * create.
	 */
	public boolean liveBirthday = true;
	public boolean showIheart = false;
	public boolean openShareAnchorTab = false;

	/**
	 * Accepts 200 to 2000 inclusive. A value of 199 or 2001 leaves the current value, so the field
	 * keeps its last valid bitrate.
	 */
	public void setRecVbr(int vbr) {
		// Ignore bitrates outside the accepted range
		if ((vbr >= 200 && vbr <= 2000)) {
			recVbr = vbr;
		}
	}

	public void setRecVbrSlow(int vbr) {
		// Ignore bitrates outside the accepted range
		if ((vbr >= 200 && vbr <= 2000)) {
			recVbrSlow = vbr;
		}
	}

	public void setResolution(String res) {
		if (res != null) {
			int n = res.indexOf("*");
			if (n > 0) {
				if (res.length() >= 7) {
					// Width and height are parsed but not kept
					Integer.parseInt(res.substring(0, n));
					Integer.parseInt(res.substring(res.indexOf("*") + 1));
				}
			}
		}
	}

	public int getRecVbrSlow() {
		return recVbrSlow;
	}

	public int getRecVbr() {
		return recVbr;
	}

	/**
	 * @param warningMsg the warningMsg to set
	 */
	public void setWarningMsg(String warningMsg) {
		this.warningMsg = warningMsg;
	}

	/**
	 * @return the warningMsg
	 */
	public String getWarningMsg() {
		return warningMsg;
	}

	public void setForbidInfo(UserForbidBO forbidInfo) {
		this.forbidInfo = forbidInfo;
	}

	/**
	 * Creates an empty UserForbidBO when none is set, so callers never get null, even before
	 * setForbidInfo or after setForbidInfo(null).
	 */
	public UserForbidBO getForbidInfo() {
		if (forbidInfo == null) {
			forbidInfo = new UserForbidBO();
		}
		return forbidInfo;
	}

	public int getGameStage() {
		return gameStage;
	}

	public void setGameStage(int gameStage) {
		this.gameStage = gameStage;
	}

	public void setRole(String role) {
		if (role != null) {
			if (role.isEmpty() == false) {
			}
		}
	}

	public int getSupportLine() {
		return supportLine;
	}

	public int getChatSystem() {
		return chatSystem;
	}

	public String getIsTcLine() {
		return isTcLine;
	}

	public int getIsPrivate() {
		return isPrivate;
	}

	public long getLastTime() {
		return lastTime;
	}

	public int getJoinType() {
		return joinType;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getStatus() {
		return status;
	}

	public String getTcRoomId() {
		return tcRoomId;
	}

	public String getPushUrlMore() {
		return pushUrlMore;
	}

	public String getVid() {
		return vid;
	}

	/**
	 * Stores the smaller preview dimension as min and the larger as max, whatever the orientation;
	 * a 1280x720 preview gives min 720 and max 1280.
	 */
	public void updateScreenSize(String cameraType) {
		LiveConfig config = LiveConfig.getInstance();
		int width = config.getPreviewWidth();
		int height = config.getPreviewHeight();
		minScreenSize = height < width ? height : width;
		maxScreenSize = height > width ? height : width;
	}

	public int getMinScreenSize() {
		return minScreenSize;
	}

	public int getMaxScreenSize() {
		return maxScreenSize;
	}

	public boolean isLiveBirthday() {
		return liveBirthday;
	}

	public boolean isShowIheart() {
		return showIheart;
	}

	public boolean isOpenShareAnchorTab() {
		return openShareAnchorTab;
	}

	public void setIsTcLine(String isTcLine) {
		this.isTcLine = isTcLine;
	}

	public void setIsPrivate(int isPrivate) {
		this.isPrivate = isPrivate;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public void setJoinType(int joinType) {
		this.joinType = joinType;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTcRoomId(String tcRoomId) {
		this.tcRoomId = tcRoomId;
	}

	public void setPushUrlMore(String pushUrlMore) {
		this.pushUrlMore = pushUrlMore;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setLiveBirthday(boolean liveBirthday) {
		this.liveBirthday = liveBirthday;
	}

	public void setCenter(String center) {
	}

	public void setEdge(String edge) {
	}

	public void setChatSystem(int chatSystem) {
		this.chatSystem = chatSystem;
	}

	public void setSupportLine(int supportLine) {
		this.supportLine = supportLine;
	}

	public void setShowIheart(boolean showIheart) {
		this.showIheart = showIheart;
	}

	public void setOpenShareAnchorTab(boolean openShareAnchorTab) {
		this.openShareAnchorTab = openShareAnchorTab;
	}

	/** The broadcast sdk type of the create answer ("sdk_type"). */
	public String sdkType;
	// No create answer carries these yet: they stay at their defaults.
	public long forbidTime;
	public String replayUrl;
	public int freeSeatMode;
	public int tagLimit;
	public int liveLimit;

	public String getSdkType() {
		return sdkType;
	}

	public void setSdkType(String sdkType) {
		this.sdkType = sdkType;
	}

	public long getForbidTime() {
		return forbidTime;
	}

	public String getReplayUrl() {
		return replayUrl;
	}

	public int getFreeSeatMode() {
		return freeSeatMode;
	}

	public int getTagLimit() {
		return tagLimit;
	}

	public int getLiveLimit() {
		return liveLimit;
	}
}
