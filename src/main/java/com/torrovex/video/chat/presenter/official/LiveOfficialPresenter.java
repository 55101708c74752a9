/*
 * Connects official channel live rooms to the chat room view. attach stores the view and its live
 * type, then builds an OfficialLivePresenter with this object as its listener and, for official
 * channel rooms, loads the current programme. The listener callbacks handle the channel list
 * popup, chat announcements, toasts and host-side dialogs, and the live type picks watcher or host
 * behaviour. For watchers, handler message 101 dismisses the auto-hide popup after five seconds.
 */
package com.torrovex.video.chat.presenter.official;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.dialog.AlertDialogBase;
import app.live.official.OfficialLivePresenter;
import app.live.official.model.OfficialLiveRoom;
import app.live.chat.ui.ChatRoomView;
import app.live.chat.ui.message.ChatMessageFormatter;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.util.UIUtil;
import com.app.view.RTLPopupWindow;
import com.torrovex.lvvideo.chat.msgcontent.ActressAskFollowerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;
import com.torrovex.video.chat.official.live.view.OfficialChannelAdapter;
import com.torrovex.video.chat.official.live.view.OfficialEndResultDialog;
import com.torrovex.video.chat.presenter.common.LiveType;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.live.immsgmodel.BaseContent;

public class LiveOfficialPresenter implements ILiveOfficialPresenter {
    /**
     * Stays WATCH_LIVE until attach copies the live view's type; WATCH_LIVE and UP_LIVE choose the
     * branches below.
     */
    public LiveType liveType;
    public ChatRoomView liveView;
    /**
     * Created in initOfficialLive even for rooms that are not official channels, so later fetch,
     * subscribe and schedule calls can reach it.
     */
    public OfficialLivePresenter channelPresenter;
    public OfficialLiveRoom currentChannel;
    public PopupWindow channelPopup;
    public RecyclerView channelList;
    public OfficialChannelAdapter channelAdapter;
    public OfficialEndResultDialog endResultDialog;
    public AlertDialogBase confirmDialog;

    public LiveOfficialPresenter() {
        liveType = LiveType.WATCH_LIVE;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * presenter; 101 is its only message.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //101：自动隐藏频道列表
            if (msg.what == 101) {
                dismissChannelPopup();
            }
        }
    };


    @Override
    public void onLiveInfoLoaded(OfficialLiveRoom officialLiveRoom, boolean autoHide) {
        if (liveView == null) {
            return;
        }
        if (!liveView.isActivityAlive()) {
            return;
        }
        this.currentChannel = officialLiveRoom;
        if (liveType == LiveType.WATCH_LIVE) {
            showChannelPopup(autoHide);
        } else if (liveType == LiveType.UP_LIVE) {
            showChannelPopup(autoHide);
        }
    }

    @Override
    public void showMessage(String message, boolean showAskFollow) {
        if (liveView == null) {
            return;
        }
        if (liveView.isOfficialChannelAdLive()) {
            //官方频道广告直播时不发送欢迎语
            return;
        }
        BaseContent singleContent = new AnnounceMsgContent(message, "2");
        singleContent.setIsMine(true);
        liveView.addData2Adapter(singleContent);

        if (showAskFollow) {
            String hostName = liveView.getLiveHostName();
            String snapUrl = liveView.getLiveHostImage();
            String hostId = liveView.getLiveHostId();
            BaseContent askContent = new ActressAskFollowerMsgContent(hostName, snapUrl, hostId);
            askContent.setIsMine(true);
            liveView.addData2Adapter(askContent);
        }
    }

    @Override
    public void playNextVideo(VideoDataInfo videoInfo) {
        if (liveView != null) {
            liveView.onOfficialNextVideo(videoInfo);
        }
    }

    @Override
    public boolean attach(@NonNull View view, ChatRoomView liveView) {
        this.liveView = liveView;
        liveType = liveView.getLiveType();

        initOfficialLive();
        return false;
    }

    @Override
    public void destroy() {
        if (channelPresenter != null) {
            channelPresenter.release();
        }
        dismissChannelPopup();
    }

    @Override
    public void dismissChannelPopup() {
        if (channelPopup != null && channelPopup.isShowing()) {
            channelPopup.dismiss();
        }
    }

    @Override
    public void showEndResult() {
        if (liveView == null) {
            return;
        }
        FragmentActivity activity = liveView.getActivity();
        if (endResultDialog != null && endResultDialog.isShowing()) {
            return;
        }
        endResultDialog = OfficialEndResultDialog.create(activity);
        endResultDialog.show();
    }

    @Override
    public void fetchOfficialListInfo(String programmeId, boolean isOld, boolean isFromLive) {
        if (channelPresenter != null) {
            channelPresenter.loadLiveInfo(programmeId, isOld, isFromLive);
        }
    }

    @Override
    public void onOfficialLiveStart(String programmeId, String programmeName) {
        if (liveView == null) {
            return;
        }
        if (liveType == LiveType.UP_LIVE) {
            if (!liveView.isActivityAlive()) {
                return;
            }

            if (channelPresenter != null) {
                channelPresenter.loadLiveInfo(programmeId, false, false);
            }

            showToast(AppState.getApplication().getString(R.string.live_official_host_already_in));

            VideoDataInfo videoInfo = liveView.getVideoInfo();
            if (videoInfo != null) {
                videoInfo.proxy.access_programme_id(UIUtil.Digital.parseInt(programmeId), 2);
                videoInfo.proxy.access_programme_name(programmeName, 2);
                videoInfo.reload();
            }
            liveView.onBeOfficialLive();
        }
    }

    @Override
    public void onDelayChanged(int delay) {
        if (liveView == null) {
            return;
        }
        FragmentActivity activity = liveView.getActivity();
        if (liveType == LiveType.UP_LIVE) {
            if (confirmDialog == null && liveView.isActivityAlive()) {
                final AlertDialogBase.Builder builder = new AlertDialogBase.Builder(activity);
                String message = AppState.getApplication().getString(R.string.live_official_extend_live_msg, delay + "");
                builder.setMessage(message);
                // The button labelled ok is set as the negative button, and it is the one that
                // requests the official schedule; the cancel-labelled positive button only clears
                // the reference.
                builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog = null;

                        if (channelPresenter != null) {
                            channelPresenter.requestOfficialSchedule();
                        }
                    }
                });
                builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog = null;
                    }
                });
                confirmDialog = builder.create();
                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        confirmDialog = null;
                    }
                });
                confirmDialog.show();
            }
        }
    }

    @Override
    public void onOfficialLiveAMostEnd(String myVId) {
        if (liveType == LiveType.UP_LIVE) {
            if (liveView != null) {
                liveView.onOfficialLiveAMostEnd(myVId);
            }
        }
    }

    public final void initOfficialLive() {
        // Non-official rooms get a channel presenter but load nothing. isOld is the opposite of
        // isNineBeam. The video info's programme id is turned into text, so 42 becomes "42", and
        // is loaded as coming from live.
        if (liveView == null) {
            return;
        }
        boolean isAnchorCreator = liveView.isBoZhu();
        String vid = liveView.getVid();
        boolean isOfficialChannelLive = liveView.isOfficialChannelLive();
        boolean isNineBeam = liveView.isNineBeam();
        channelPresenter = new OfficialLivePresenter(this, isAnchorCreator, vid);

        if (!isOfficialChannelLive) {
            return;
        }
        boolean isOld = !isNineBeam;
        VideoDataInfo videoInfo = liveView.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        int programmeId = videoInfo.getProgrammeId();
        channelPresenter.loadLiveInfo(programmeId + "", isOld, true);
    }

    /**
     * TextUtils.equals treats two nulls as equal and a single null as different.
     */
    public final boolean isSameId(String id1, String id2) {
        return TextUtils.equals(id1, id2);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void showChannelPopup(boolean autoHide) {
        if (liveView == null) {
            return;
        }
        FragmentActivity activity = liveView.getActivity();
        String mId = liveView.getVid();
        if (currentChannel == null) {
            return;
        }
        if (!liveView.isActivityAlive()) {
            return;
        }
        View anchorView = liveView.getLiveHostRootView();
        if (anchorView == null) {
            return;
        }
        if (channelPopup != null && channelPopup.isShowing()) {
            channelAdapter.updateChannelInfo(currentChannel);
            ((LinearLayoutManager) channelList.getLayoutManager()).scrollToPositionWithOffset(currentChannel.getCount(), 0);
        } else {
            int rootWidth = anchorView.getWidth();
            // A width of zero means the anchor is not laid out yet, and the popup would take that
            // width, so nothing is shown.
            if (rootWidth == 0) {
                return;
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.official_channel_list_pop, null);
            channelList = view.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setAutoMeasureEnabled(false);
            channelList.setLayoutManager(layoutManager);
            channelAdapter = new OfficialChannelAdapter(activity, currentChannel, mId);

            channelAdapter.setItemClickListener(new OfficialChannelAdapter.ItemClickListener() {
                @Override
                public void onItemClick(HeadIcon data) {
                    if (data == null) {
                        return;
                    }
                    dismissChannelPopup();
                    liveView.clickImageList(data);
                }
            });
            channelList.setAdapter(channelAdapter);
            layoutManager.scrollToPositionWithOffset(currentChannel.getCount(), 0);

            int width = anchorView.getWidth();
            int height = anchorView.getHeight();
            // The popup matches the anchor's width and is 405 dp tall, converted to pixels.
            channelPopup = new RTLPopupWindow(view, width, DensityUtil.dpToPx(405.0F));
            channelPopup.setTouchable(true);
            channelPopup.setFocusable(true);
            channelPopup.setOutsideTouchable(true);
            // It is focusable and outside touchable with a background drawable, so a touch outside
            // can close it and run the dismiss listener.
            channelPopup.setBackgroundDrawable(new BitmapDrawable());

            // Closing the popup or touching the list removes the pending 101 message, so touching
            // the list keeps it open; returning false still lets the list handle the touch.
            if (liveType == LiveType.WATCH_LIVE) { //观看端：关闭或触摸时取消自动隐藏
                channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        handler.removeMessages(101);
                    }
                });

                channelList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        handler.removeMessages(101);
                        return false;
                    }
                });
            }
            channelPopup.showAsDropDown(anchorView, 0, 0, Gravity.TOP);

            // Only watchers with autoHide get the five second message; hosts keep the popup until
            // it is dismissed.
            if (liveType == LiveType.WATCH_LIVE && autoHide) {
                handler.sendEmptyMessageDelayed(101, 5000);
            }
        }
    }

    public void showToast(final String str) {
        ChatMessageFormatter.createNotificationToast(str).show();
    }

    @Override
    public void subscribeOfficialChannel() {
        // The status sent is 1 only when the channel's status is 1; any other value, such as 2, is
        // sent as 0.
        if (currentChannel == null || channelPresenter == null) {
            return;
        }
        int status = currentChannel.getStatus() == 1 ? 1 : 0;
        channelPresenter.subscribe(currentChannel.getName(), status);
    }

    @Override
    public void updateOfficialFollowState(OfficialLiveRoom channel) {
        if (liveView == null) {
            return;
        }
        liveView.updateOfficialFollowState(channel);
    }

    @Override
    public void onNextVideoCountdown(String nextVid, long delaySeconds) {
        if (liveView == null) {
            return;
        }
        if (liveType == LiveType.WATCH_LIVE) {
            if (liveView.isVCalling()) {
                return;
            }
            showToast(AppState.getApplication().getString(R.string.toast_official_switch_live));
        } else {
            if (isSameId(nextVid, liveView.getVid())) {
                return;
            }
            showToast(AppState.getApplication().getString(R.string.live_official_host_left_show, (delaySeconds / 60) + ""));
        }
    }
}
