/*
 * Mutable record of one anchor dialog: the opened user's id and room flag, processing flags,
 * linked video, listener, room callback and query manager. It has only public fields, and flags
 * default to false and priority to -1.
 */
package app.live.user.dialog;

import com.app.live.activity.VideoDataInfo;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.AnchorDialogQueryManager;

/**
 * 主播对话框的状态对象。
 */
public class AnchorDialogState {
    public String label = "";
    public String note = "";
    // 被查看用户的 id，是否在直播间内打开
    public String openId;
    public boolean inRoom;

    // 各个处理状态标识
    public boolean enabled = false;
    public boolean visible = false;
    public int priority = -1;
    public boolean consumed = false;
    public boolean dismissed = false;

    // 关联的视频数据
    public VideoDataInfo videoInfo;
    // 对话框监听
    public AnchorBaseDialog.OnAnchorDialogListener dialogListener;

    // 直播间回调
    public AnchorBaseDialog.OnLiveRoomCallBack liveRoomCallBack;
    // 查询管理器
    public AnchorDialogQueryManager queryManager;
}
