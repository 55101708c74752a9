package app.live.official;

import app.live.official.model.OfficialLiveRoom;

import com.app.live.activity.VideoDataInfo;

/**
 * Callbacks from OfficialLivePresenter. The presenter holds the implementation only through a
 * WeakReference, so the implementing view must be kept alive elsewhere or callbacks silently stop.
 */
public interface OfficialLiveListener {
    /**
     * 官播每档节目的信息
     * @param liveInfo 官方直播信息
     * @param resetProgram 是否重置
     */
    void onLiveInfoLoaded(OfficialLiveRoom liveInfo, boolean resetProgram);

    /**
     * 显示一些节目信息，提示信息
     * @param msg 信息内容
     */
    void showMessage(String msg, boolean isError);
    /**
     * 播放下一期节目
     */
    void playNextVideo(VideoDataInfo videoInfo);

    /**
     * 节目开始
     */
    void onOfficialLiveStart(String programmeId, String programmeName);

    /**
     * 下一期节目倒计时
     */
    void onNextVideoCountdown(String vid, long leftTime);

    /**
     * 官方直播延时开播
     */
    void onDelayChanged(int minutes);

    /**
     * 官方直播 进入某个vid 4s 倒计时
     */
    void onOfficialLiveAMostEnd(String vid);

    /**
     * 刷新关注状态
     */
    void updateOfficialFollowState(OfficialLiveRoom liveInfo);
}
