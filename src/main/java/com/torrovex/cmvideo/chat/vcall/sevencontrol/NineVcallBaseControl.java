/*
 * Shared base for the grid-style multi-seat call controller, operating on seatList, where index
 * Beam9DimensUtils.gridSize is the local user's own seat. Most loops skip that seat when counting,
 * muting or assigning placeholder images, and updateTalkControl is the exception. The class also
 * tracks the time of the last user action so finishAndReport can report its duration through
 * VCallReporter. Event-bus registration is guarded so repeated register or unregister calls are
 * harmless.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.vcall.VCallReporter;
import com.cmcm.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格(七宫格) 控制基类。
 */
public class NineVcallBaseControl extends BaseVcallControl {
    public MyCountDownTimer countDownTimer;
    public Context mContext;
    /**
     * Seats are addressed by list index, and the index equal to gridSize is the self seat.
     */
    public List<SevenVcallData> seatList = new ArrayList<>();
    public boolean paused = false;
    public int switchMode = 0;
    public int reportType = 1;
    public long reportValue = -1;
    public long lastActionTime = 0;
    public long lastCheckTime;
    /**
     * Minimum spacing, in milliseconds, that checkIntervalElapsed compares against lastCheckTime.
     */
    public final int checkIntervalMs = 1500;
    public int pendingCount = 0;
    public boolean hasPending = false;
    public int status = 0;
    /**
     * Eight placeholder backgrounds, taken in order by the non-self seats when the VIP type is not
     * 1.
     */
    public static int[] bubbleBackgrounds = new int[] {
        R.drawable.bg_bitmap_sevenvcall_one,
        R.drawable.bg_bitmap_sevenvcall_two,
        R.drawable.bg_bitmap_sevenvcall_three,
        R.drawable.bg_bitmap_sevenvcall_four,
        R.drawable.bg_bitmap_sevenvcall_five,
        R.drawable.bg_bitmap_sevenvcall_six,
        R.drawable.bg_bitmap_sevenvcall_seven,
        R.drawable.bg_bitmap_sevenvcall_eight
    };

    /**
     * isFull is not read. Every seat has its talk tag cleared, including the self seat. For the
     * other seats, vipType 1 gives the same free placeholder to each one, and any other value
     * gives seat k the k-th entry of bubbleBackgrounds. colorIndex advances only past the non-self
     * seats.
     */
    public void refreshSeatImages(int vipType, boolean isFull) {
        int colorIndex = 0;
        for (int i = 0; i < seatList.size(); i++) {
            seatList.get(i).setTalkControlTag(false);
            if (i == Beam9DimensUtils.gridSize) {
                continue;
            } else {
                if (vipType == 1) {
                    seatList.get(i).getGroupView().setImageNoUserRes(R.drawable.nine_free_nouser);
                } else {
                    seatList.get(i).getGroupView().setImageNoUserRes(bubbleBackgrounds[colorIndex]);
                    colorIndex++;
                }
            }
        }
    }

    @Override
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The static flag is set after unregistering, whether or not this instance was registered.
        VCallUser.controlReleased = true;
    }

    @Override
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void attachView(ViewGroup vg) {
    }

    @Override
    public void detachView(ViewGroup vg) {
    }

    @Override
    public void onMicStateChanged(boolean disabled) {
        // should be overridden when used
    }

    @Override
    public void onCallReset() {
        // should be overridden when used
    }

    /**
     * The self seat is the grid slot at index gridSize, matching the index the loops in this class
     * skip.
     */
    public int getSelfSeatIndex() {
        return Beam9DimensUtils.gridSize;
    }

    /**
     * Returns the rect of the first seat whose user's uid matches ignoring case, or null when none
     * does. uid must be non-null because equalsIgnoreCase is called on it.
     */
    public Rect getRectByUid(String uid) {
        for (int seatIndex = 0; seatIndex < seatList.size(); seatIndex++) {
            if (seatList.get(seatIndex) != null && seatList.get(seatIndex).getVCallUser() != null && uid.equalsIgnoreCase(seatList.get(seatIndex).getVCallUser().getUid())) {
                return seatList.get(seatIndex).getRect();
            }
        }
        return null;
    }

    // 检查是否超过时间间隔
    public boolean checkIntervalElapsed() {
        // lastCheckTime is overwritten on every call, including calls that return false. With
        // calls at 0, 1000 and 2000 ms after a long pause, the results are true, false, false,
        // because each gap is 1000 ms, below 1500.
        long timeNow = System.currentTimeMillis();
        boolean check = (timeNow - lastCheckTime >= checkIntervalMs);
        lastCheckTime = timeNow;
        return check;
    }

    public static interface SwitchJoinResult {
        void onSwitchJoin(int to, int from);
    }

    public void setSwitchMode(int _switchMode, SwitchJoinResult switchJoinResult, boolean stopCheck) {
        switchMode = _switchMode;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    // bottom y of the grid cell at index 8
    public int getBarHeight() {
        // Grid cell 8 is measured in pixels, and its top plus its height gives its bottom edge.
        Rect audioBtnRect = Beam9DimensUtils.getIndexRectPx(8, ApplicationDelegate.getApplication());
        return audioBtnRect.top + audioBtnRect.height();
    }

    /**
     * Counts non-self seats that are in a call and have a user, and returns 0 when seatList is
     * null.
     */
    public int getOnlineUserCount() {
        if (seatList == null) {
            return 0;
        }
        int onlineC = 0;
        for (int i = 0; i < seatList.size(); i++) {
            if (i != Beam9DimensUtils.gridSize) {
                SevenVcallData seat = seatList.get(i);
                if (seat != null && seat.isVcalling() && seat.getVCallUser() != null) {
                    onlineC++;
                }
            }
        }
        return onlineC;
    }

    /**
     * 获取当前是否单切模式。
     */
    public boolean isSingleMode() {
        return switchMode == 1;
    }

    public void onUserAction() {
        // lastActionTime is stamped before finishAndReport runs, so the duration measured there
        // starts from this moment.
        lastActionTime = System.currentTimeMillis();
        finishAndReport();
    }

    public void finishAndReport() {
        // The listener is detached before cancel, so a cancelled timer cannot call back into this
        // control.
        if (countDownTimer != null) {
            countDownTimer.setListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
        long now = System.currentTimeMillis();
        long duration = now - lastActionTime;
        // A report is sent only after a real action time has been set and a positive interval has
        // passed. The fee is reportValue only when reportType is 2, and the call type is 1 for
        // NORMAL and 2 otherwise.
        if (lastActionTime > 0 && duration > 0) {
            long fee = reportType == 2 ? reportValue : 0;
            int vcallType = BaseVcallControl.VCALL_NINE_TYPE.NORMAL == nineType ? 1 : 2;
            VCallReporter.reportMliveRoomOrder(true, mVid, getSwitchMode(), vcallType, 0, fee, 0, duration, 0, 0, reportType);
        }
        // Restarts the interval so the next report covers only the time after this one.
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * 把所有连麦中的用户禁麦或者取消禁麦。
     */
    public void setAllMuted(boolean disabled) {
        // The self seat is skipped, and seats that are not in a call or have no user keep their
        // mute state.
        for (int i = 0; i < seatList.size(); i++) {
            if (i == Beam9DimensUtils.gridSize) {
                continue;
            } else {
                if (seatList.get(i).isVcalling() && seatList.get(i).getVCallUser() != null) {
                    seatList.get(i).getVCallUser().setMute(disabled);
                }
            }
        }
    }

    /**
     * 按照传入的duration 时长 更新连麦台上 所有麦位的说话动画
     */
    public void updateTalkControl(int duration) {
        for (int i = 0; i < seatList.size(); i++) {
            SevenVcallData seat = seatList.get(i);
            // A duration of 1 or 2 switches the speaking animation off on every seat, including
            // the self seat.
            if (duration == 1 || duration == 2) {
                seat.getGroupView().setTalkControlTag(false);
                continue;
            }
            // Otherwise a seat animates only while it is in a call, has a user and that user's mic
            // is open.
            if (seat.isVcalling() && seat.getVCallUser() != null && !seat.getVCallUser().isMicClosed()) {
                seat.getGroupView().setTalkControlTag(true);
            } else {
                seat.getGroupView().setTalkControlTag(false);
            }
        }
    }


}
