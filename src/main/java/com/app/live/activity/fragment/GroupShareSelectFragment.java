/*
 * Shows a list of groups and shares the caller's captured image or video into the one the user
 * taps. When the view is first built, initData requests group data for the current user id, and
 * the handler fills the adapter or shows the empty view. A tap calls shareToGroup. It checks a
 * per-user, per-group time limit stored in AppPreferences, then builds a GroupMsg from the account
 * and group data. It then branches on shareType: image types load the image asynchronously to get
 * its size, and video types read the duration on the calling thread. SendCallback hides loading
 * and, on success, closes the screen and stores the share time that the limit check reads.
 */
package com.app.live.activity.fragment;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.ClientEvent;
import analytics.EventBuilder;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.config.AppDiagnostics;
import app.config.ThrowableHolder;
import app.gallery.scan.GalleryScanner;
import app.letter.chat.MessageJsonUtil;
import app.letter.dispatch.LetterDispatcher;
import app.group.GroupApi;
import app.home.request.NetworkToastHelper;
import app.effect.EffectListManager;
import app.user.session.UserSession;
import app.prefs.AppPreferences;
import app.chatroom.ToastUtil;

import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.GroupShareSelectAdapter;
import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.user.fra.BaseFra;
import com.app.util.CloudConfigDefine;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class GroupShareSelectFragment extends BaseFra {

    /**
     * Reported with the success event. sendGroupMessage overwrites it before every send: shareType
     * 6 gives 2, 8 gives 1, and any other type gives 3.
     */
    public int kid = 1;

    /**
     * Read from the "type" argument in onCreate and chooses the branch in shareToGroup. 6 and 8
     * share an image from the capture path, 7 a video from the capture path, 9 a video from the
     * share URL, and 10 an image taken from the loaded file. Any other value sends nothing.
     */
    public int shareType;

    public View rootView;
    public View backButton;
    public View noResultView;
    public ListView listView;
    public GroupShareSelectAdapter adapter;
    public VideoDataInfo videoInfo;
    /**
     * Read from the "source" argument with a default of 0, and reported only in the success event.
     */
    public int source;

    /**
     * Group results reach this handler through a Message from initData's callback, so the list and
     * empty views are updated on the thread whose looper the handler was created with.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    hideLoading();
                    // Only result code 1 with a List payload updates the views. Any other code, or
                    // a non-list payload, falls through to the network-unstable toast.
                    if (msg.arg1 == 1) {
                        Object object = msg.obj;
                        if (object != null && object instanceof List) {
                            List<GroupDetailBo> lst = (List<GroupDetailBo>) object;
                            if (lst.size() > 0) {
                                noResultView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter.setGroups(lst);
                            } else {
                                listView.setVisibility(View.GONE);
                                noResultView.setVisibility(View.VISIBLE);
                            }
                            // Returning here skips the network toast that every failed or
                            // unexpected result gets.
                            return;
                        }
                    }
                    NetworkToastHelper.showNetworkUnstable("GroupShareSelectFragmen");
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * onCreate reads "type", "data" and "source" back from these arguments, so the fragment must
     * be created through this factory or given equivalent arguments.
     */
    public static GroupShareSelectFragment newInstance(VideoDataInfo videoInfo, int type, int source) {
        GroupShareSelectFragment f = new GroupShareSelectFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("data", videoInfo);
        args.putInt("source", source);
        f.setArguments(args);
        return f;
    }

    /**
     * onError and onSuccess do nothing once the weakly referenced fragment is no longer reachable.
     * The message is kept so onSuccess can record the share time under its gid.
     */
    public class SendCallback implements IMManager.SendCallback {

        public WeakReference<Fragment> fragmentRef;
        public BaseMsg msg;

        public SendCallback(Fragment fragment, BaseMsg msg) {
            fragmentRef = new WeakReference<Fragment>(fragment);
            this.msg = msg;
        }

        @Override
        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            // A failed send stores no share time, so the frequency check in shareToGroup does not
            // block an immediate retry.
            GroupShareSelectFragment.this.hideLoading();
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.upload_failed, 0);
        }

        @Override
        public void onSuccess(io.rong.imlib.model.Message message) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            GroupShareSelectFragment.this.hideLoading();
            // The toast, the event and the share-time write all sit inside this check. If the
            // fragment is detached, none of them happen and the group is not rate-limited.
            if (GroupShareSelectFragment.this.getActivity() != null) {
                GroupShareSelectFragment.this.getActivity().onBackPressed();
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.share_success, 0);
                EventBuilder event = new ClientEvent("kewl_fam026");
                event.putInt("kid", kid);
                event.putInt("source", source);
                event.report();
                // This timestamp, keyed by user id and group id, is what shareToGroup compares
                // against the configured interval.
                AppPreferences.initInstance(AppState.getApplication()).setGroupShareTime(UserSession.getInstance().getUserId(), msg.gid, System.currentTimeMillis());
            }
        }

        @Override
        public void onProgress(int progress) {

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "type" has no default, so a missing value reads as 0, which no branch of shareToGroup
        // handles.
        shareType = getArguments().getInt("type");
        videoInfo = (VideoDataInfo) getArguments().getParcelable("data");
        source = getArguments().getInt("source", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached. If the view is created again, the same view is returned and
        // initView and initData do not run again, so the group list loads once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_group_select, container, false);
            initView();
            initData();
        }
        return rootView;
    }

    @Override
    public void finish() {
        // Loading is hidden by posting to mBaseHandler rather than directly, and isShow (set true
        // in initView) is cleared.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
        isShow = false;
    }

    /**
     * Returns milliseconds from MediaPlayer.getDuration, prepared synchronously on the calling
     * thread. Exceptions from setDataSource or prepare are caught and printed. Callers divide by
     * 1000: 45900 ms becomes 45.
     */
    public final int getVideoDuration(String path) {
        double duration = 0d;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        duration = mp.getDuration();
        mp.release();
        return (int)duration;
    }

    public final void sendGroupMessage(final BaseMsg msg) {
        if (shareType == 6) {
            kid = 2;
        } else if (shareType == 8) {
            kid = 1;
        } else {
            kid = 3;
        }
        // The SendCallback gets the same message, so the success path can read msg.gid. The
        // outcome arrives only through its onError or onSuccess.
        LetterDispatcher.getInstance().prepareAndSend(msg, null, new SendCallback(this, msg));
    }

    public final void shareToGroup(final GroupDetailBo groupDetailBo) {

        // Blocks a second share to the same group too soon. The interval is configured in minutes
        // and converted to milliseconds. For example, with an interval of 5 the limit is 300000
        // ms, and a share stored 120000 ms ago is rejected with the toast.
        if (System.currentTimeMillis() - AppPreferences.initInstance(AppState.getApplication())
                .getGroupShareTime(UserSession.getInstance().getUserId(), groupDetailBo.getUserInfo().groupId)
                < CloudConfigDefine.groupShareInterval() * 60 * 1000) {
            ToastUtil.showToastText(AppState.getApplication(), AppState.getApplication().getString(R.string.share_too_frequent, CloudConfigDefine.groupShareInterval()), 2500);
            return;
        }
        // Loading is shown before the message is built. It is hidden by SendCallback, the back
        // button or finish.
        showLoading();

        // Fields common to every share type. rid and gid both hold the group id, and sendTime is
        // localTime written as a string, so the two always match.
        final GroupMsg groupMsg = new GroupMsg();
        {
            groupMsg.sid = UserSession.getInstance().getUserId();
            groupMsg.rid = groupDetailBo.getUserInfo().groupId;
            groupMsg.uname = UserSession.getInstance().getCurrentAccount().nickname;
            groupMsg.sex = UserSession.getInstance().getCurrentAccount().gender;
            groupMsg.level = (int) UserSession.getInstance().getCurrentAccount().level;
            groupMsg.verify = UserSession.getInstance().getCurrentAccount().isVerified;
            groupMsg.face = UserSession.getInstance().getCurrentAccount().face;
            groupMsg.localTime = System.currentTimeMillis();
            groupMsg.sendTime = String.valueOf(groupMsg.localTime);
            groupMsg.role = groupDetailBo.getRole();
            groupMsg.gid = groupDetailBo.getUserInfo().groupId;
            groupMsg.gname = groupDetailBo.getUserName();
            groupMsg.gicon = groupDetailBo.getAvatar();
            groupMsg.inBubble = EffectListManager.getInstance().getEffectByType("12");
            groupMsg.wornBadge = UserSession.getInstance().getCurrentAccount().wornBadge;
        }
        switch (shareType) {
            case 6:
            case 8: {
                // Types 6 and 8 differ only in this type code and in the kid set later by
                // sendGroupMessage.
                if (shareType == 6) {
                    groupMsg.type = 1048592;
                } else {
                    groupMsg.type = 1048595;
                }
                String content = null;
                // The remote URI is the capture path with a file scheme, and it is set before
                // loading. Both load outcomes therefore send an image message that already has its
                // URI.
                String url = "file://" + videoInfo.getVideoCapture();
                content = "[" + getResources().getString(R.string.image) + "]";
                groupMsg.content = content;
                final ImageMessage imageMsg = ImageMessage.obtain(null, null);
                imageMsg.setRemoteUri(Uri.parse(url));
                // The message is sent from inside the load callback, so the send always waits for
                // the image load. On failure it goes out with 0 x 0 dimensions.
                AppDiagnostics.loadImage(url, new ImageUtils.FileLoadCallback() {
                    @Override
                    public void onFailure(String url, ThrowableHolder holder) {
                        groupMsg.extra1 = MessageJsonUtil.buildImageExtra(imageMsg, null, 0, 0);
                        sendGroupMessage(groupMsg);
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bmp, File file) {
                        // A null bitmap gives 0 x 0. With a 1080 x 1920 bitmap and an EXIF
                        // rotation of 90, the extra gets width 1920 and height 1080.
                        if (null != bmp) {
                            int width = bmp.getWidth();
                            int height = bmp.getHeight();
                            if (null != file) {
                                int rotate = GalleryScanner.readExifRotation(file.getAbsolutePath());
                                // swap the dimensions of images stored rotated by a quarter turn
                                if (90 == rotate || 270 == rotate) {
                                    width = bmp.getHeight();
                                    height = bmp.getWidth();
                                }
                            }
                            groupMsg.extra1 = MessageJsonUtil.buildImageExtra(imageMsg, null, width, height);
                        } else {
                            groupMsg.extra1 = MessageJsonUtil.buildImageExtra(imageMsg, null, 0, 0);
                        }
                        sendGroupMessage(groupMsg);
                    }
                });
                break;
            }
            // Video share from the capture path. The duration is read synchronously and stored as
            // whole seconds in progressCount before the JSON extra is built.
            case 7:
                groupMsg.type = 1048593;
                String content3 = "[" + getResources().getString(R.string.video) + "]";
                groupMsg.content = content3;
                NormalVidInfo normalVidInfo = new NormalVidInfo();
                normalVidInfo.setUploadType(3);
                normalVidInfo.videoPath = videoInfo.getVideoCapture();
                normalVidInfo.coverPath = videoInfo.getExtraUrl();
                normalVidInfo.progressCount = getVideoDuration(normalVidInfo.videoPath) / 1000;
                groupMsg.extra1 = MessageJsonUtil.buildNormalVidJson(normalVidInfo);
                sendGroupMessage(groupMsg);
                break;
            // Same as case 7, except that videoPath is the share URL, so getVideoDuration has
            // MediaPlayer read from that URL.
            case 9:
                groupMsg.type = 1048593;
                String content5 = "[" + getResources().getString(R.string.video) + "]";
                groupMsg.content = content5;
                NormalVidInfo normalVid = new NormalVidInfo();
                normalVid.setUploadType(3);
                normalVid.videoPath = videoInfo.getShareUrl();
                normalVid.coverPath = videoInfo.getExtraUrl();
                normalVid.progressCount = getVideoDuration(normalVid.videoPath) / 1000;
                groupMsg.extra1 = MessageJsonUtil.buildNormalVidJson(normalVid);
                sendGroupMessage(groupMsg);
                break;
            // Unlike 6 and 8, the remote URI here comes from the loaded file's absolute path. It
            // is set only in onSuccess, so the failure path sends an image message whose URI was
            // never set.
            case 10: {
                groupMsg.type = 1048592;
                String content2 = "[" + getResources().getString(R.string.image) + "]";
                groupMsg.content = content2;
                final ImageMessage message = ImageMessage.obtain(null, null);

                String cover = videoInfo.getVideoCapture();
                AppDiagnostics.loadImage(cover, new ImageUtils.FileLoadCallback() {
                    @Override
                    public void onSuccess(String s, Bitmap bitmap, File file) {
                        String url = "file://" + file.getAbsolutePath();
                        message.setRemoteUri(Uri.parse(url));
                        if (null != bitmap) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            int rotate = GalleryScanner.readExifRotation(file.getAbsolutePath());
                            if (90 == rotate || 270 == rotate) {
                                width = bitmap.getHeight();
                                height = bitmap.getWidth();
                            }
                            groupMsg.extra1 = MessageJsonUtil.buildImageExtra(message, null, width, height);
                        } else {
                            groupMsg.extra1 = MessageJsonUtil.buildImageExtra(message, null, 0, 0);
                        }
                        sendGroupMessage(groupMsg);
                    }

                    @Override
                    public void onFailure(String s, ThrowableHolder throwableHolder) {
                        groupMsg.extra1 = MessageJsonUtil.buildImageExtra(message, null, 0, 0);
                        sendGroupMessage(groupMsg);
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    public final void initData() {
        // Loading stays visible until the handler processes the result message.
        showLoading();
        GroupApi.getInstance().requestMemberSearch(UserSession.getInstance().getUserId(), new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object object) {
                // The result is copied into a pooled Message so the handler, not the callback's
                // thread, touches the views.
                Message msg = Message.obtain();
                msg.obj = object;
                msg.arg1 = resultCode;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    public final void initView() {
        // A click listener on the root makes it clickable, so taps on empty space are consumed
        // here rather than passing to views beneath the fragment.
        rootView.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        backButton = rootView.findViewById(R.id.select_fam_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoading();
                getActivity().onBackPressed();
            }
        });
        listView = (ListView) rootView.findViewById(R.id.select_fam_list);
        noResultView = rootView.findViewById(R.id.txt_no_result);
        // Each group tap starts a share directly. The frequency check in shareToGroup is the only
        // gate against repeated sends.
        adapter = new GroupShareSelectAdapter(getActivity(), new GroupShareSelectAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(GroupDetailBo groupDetailBo) {
                shareToGroup(groupDetailBo);
            }
        });
        listView.setAdapter(adapter);
        isShow = true;
    }
}
