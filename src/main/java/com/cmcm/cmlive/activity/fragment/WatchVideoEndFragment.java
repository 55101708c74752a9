/*
 * Builds the end screen shown in the player activity when a live stream or replay ends. The host
 * first calls setEndState. onCreateView then inflates the view and binds it once, and on every
 * call it runs bindEndScreen. bindEndScreen takes the current video from the player activity's
 * current fragment, sets the share icons and a description chosen by the error code, and reports
 * tracking events. It then shows the view, blurs a screenshot or cover image as the background,
 * fills the coin count and requests the video status. Network results come back through callback
 * objects that receive this fragment and reach its state through the static accessors and
 * parseVideoInfo. Follow taps update the button before the follow request is sent.
 */
package com.cmcm.cmlive.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.live.video.fragment.callback.AnchorQueryCallback;
import app.live.video.fragment.callback.DelayedCleanupTask;
import app.live.video.fragment.callback.FollowResultCallback;
import app.live.video.fragment.callback.LiveQueryCallback;
import app.live.video.fragment.callback.ShowEndInfoTask;
import app.live.video.fragment.callback.VideoInfoCallback;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.LiveQueryMessage;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.BitmapUtils;
import com.cmcm.live.utils.Blur;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.live.utils.cloudconfig.RemoteConfig;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AccountReportUtil;
import com.cmcm.user.dialog.AnchorDialogQueryManager;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.view.RoundRectImageView;
import com.torrovex.cmvideo.chat.request.ChatRequestManager;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.tasksystem.TaskShareCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchVideoEndFragment extends ShareBaseFragment implements View.OnClickListener {
    /**
     * Inflated once in onCreateView; findViewById below looks up children inside it.
     */
    public View mRootView;
    public ImageView shareFirstIcon;
    public ImageView shareSecondIcon;
    public ImageView shareThirdIcon;
    public View watchNumArea;
    public TextView likeNumText;
    public TextView watchNumText;
    public TextView watchNumDescText;
    public View shareArea;
    public TextView coinText;
    public View luckyView;
    public RoundRectImageView userAvatar;
    public TextView userNameText;
    public View closeButton;
    public TextView descText;
    public TextView followButton;

    /**
     * Local follow state; toggleFollow flips it before the request, so the button reflects the tap
     * at once.
     */
    public boolean isFollowing;
    public Bitmap blurredBitmap;

    /**
     * Assigned in setupEndScreen by casting the host activity, so the fragment expects to be
     * hosted by CMVideoPlayerActivity.
     */
    public CMVideoPlayerActivity playerActivity;
    public AccountInfo accountInfo;

    public int viewCount; //用于这样显示观察人数
    public long baseLikeCount = 0;//点赞数不大于该值时显示该值
    public KCoinInfo coinInfo = null;
    public ImageView backgroundImage;
    public VideoDataInfo videoInfo3;
    
    public int mError = 0;//直播结束,还是回放结束,或者录像删除
    public int type;//0 正常结束, 1 连接错误, 2 录像已删除, 3 房间已满, 4 禁播
    /**
     * Used only to post the delayed cleanup task from onDestroy.
     */
    public Handler mHandler = new Handler();

    public boolean isOnlineLive = false;
    public Bitmap screenshot;

    /**
     * Stored by setEndState and handed to ShowEndInfoTask when the view count reaches the remote
     * maximum.
     */
    public VideoDataInfo pendingVideoInfo = null;

    public void bindEndScreen() {
        // On a first bind videoInfo3 and playerActivity are still null, so this returns without
        // querying; show(true) below repeats the query after setupEndScreen has filled them.
        queryAnchorDialog();
        setupEndScreen(mError, viewCount, pendingVideoInfo);
        show(true);
        loadBackgroundBlur();
        // Relies on playerActivity having been set by setupEndScreen above.
        coinText.setText(playerActivity.getCurrentFragment().getCoinCount() + "");
        requestVideoStatus();

    }

    public void requestVideoStatus() {
        if (videoInfo3 == null) {
            return;
        }
        // Owner uid and video id identify the video; VideoInfoCallback receives the reply together
        // with this fragment.
        ChatRequestManager.getInstance().queryVideoStatus(videoInfo3.getUserId(), videoInfo3.getVideoId(), new VideoInfoCallback(this));
    }

    @LayoutRes
    public int getLayoutResId() {
        return R.layout.layout_watch_video_end;
    }

    @Override
    public void onClick(View v) {
        int shareFrom;
        // 515 for a live stream and 516 for a replay, the same values setupEndScreen uses to
        // create shareMgr.
        if(isOnlineLive){
            shareFrom = 515;
        }else {
            shareFrom = 516;
        }
        if (v == shareFirstIcon) {
            // The first slot uses the callback variant with a task share callback; the second and
            // third slots are skipped when videoInfo3 is null.
            shareVideoWithCallback(videoInfo3, getShareIds(shareFrom)[0], shareFrom, new TaskShareCallBack(getActivity(), shareFrom));
        } else if (v == shareSecondIcon) {
            if (videoInfo3 != null) {
                shareVideo(videoInfo3, getShareIds(shareFrom)[1], shareFrom);
            }
        } else if (v == shareThirdIcon) {
            if (videoInfo3 != null) {
                shareVideo(videoInfo3, getShareIds(shareFrom)[2], shareFrom);
            }
        }  else if (v == luckyView) {
            performCloseClick();
        }else if (v == followButton) {
            // Reports kid 2 when the tap will unfollow; otherwise it reports kid 1 plus a follow
            // report when a video is known.
            if (isFollowing) {
                BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_80002");
                baseTracer.putInt("kid", 2);
                baseTracer.report();
            }else{
                BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_80002");
                baseTracer.putInt("kid", 1);
                baseTracer.report();
                if (videoInfo3!=null) {
                    AccountReportUtil.reportFollowDefault(2, 10,videoInfo3.getUserId(),AccountManager.getInstance().getUid());
                }
            }
            // Logged-out users are sent to login and the local follow state is left unchanged.
            if (!AccountManager.getInstance().isLoggedIn()) {
                ApplicationDelegate.getCommonInfo().startLogin(getActivity(), 2, 4);
            } else {
                toggleFollow(1);
            }
        }else if (v == closeButton) {
            // The replay close event is reported only when videoInfo3 is set.
            if (videoInfo3 != null && !videoInfo3.isOnline()) {
                BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_100002");
                baseTracer.report();
            }
            if (playerActivity != null) {
                playerActivity.finish();
            }
        }
    }

    public void queryAnchorDialog() {
        // Skips the query for error type 1, without a video, or when the player activity is gone
        // or marked destroyed; it also returns when the viewer is the anchor.
        if(type !=1 && videoInfo3 !=null && playerActivity!=null && !playerActivity.isMarkedDestroyed()){
            String uid = AccountManager.getInstance().getUid();
            if(uid.equals(videoInfo3.getUserId())){
                return;
            }
            AnchorDialogQueryManager manager = new AnchorDialogQueryManager();
            manager.setVideoId(videoInfo3.getVideoId());
            manager.setInstanceTag(getInstanceTag());
            manager.query(videoInfo3.getUserId(), new AnchorQueryCallback(this));
        }
    }

    public void loadBackgroundBlur() {
        if (playerActivity != null) {
            screenshot = playerActivity.getCurrentFragment().getScreenshot();
            // Prefers the current screenshot and falls back to loading the cover URL of the
            // current fragment.
            Bitmap bitmap = screenshot != null ? screenshot : CommonsSDK.loadBitmap(playerActivity.getCurrentFragment().getCoverUrl());
            Log.d("janedoe", "bitmap == " + bitmap);
            // A missing or recycled bitmap gives a plain black background instead of a blur.
            if (bitmap == null || bitmap.isRecycled()) {
                backgroundImage.setVisibility(View.VISIBLE);
                backgroundImage.setBackgroundColor(Color.BLACK);
            } else {
                // Downscales to at most 50px per side before blurring with radius 3, which keeps
                // the blur cheap.
                blurredBitmap = Blur.blurBitmap(scaleBitmap(bitmap), 3, true);
                backgroundImage.setVisibility(View.VISIBLE);
                backgroundImage.setImageBitmap(blurredBitmap);
            }

            // Only drops the field reference after use; the bitmap itself is not recycled here.
            if (screenshot != null && !screenshot.isRecycled()) {
                screenshot = null;
            }
        }
    }

    public void updateFollowButton() {
        if (playerActivity == null || followButton == null || getActivity() == null) {
            return;
        }
        followButton.setVisibility(View.VISIBLE);
        followButton.setText(isFollowing ? R.string.live_end_following : R.string.live_end_follow);
        followButton.setBackgroundResource(isFollowing ? R.drawable.following_btn_bg : R.drawable.dark_red_btn_bg_selector);
        // 0x99ffffff is white at about 60% alpha for the following state.
        followButton.setTextColor(isFollowing ? 0x99ffffff : getResources().getColor(R.color.color_theme1_ff));
    }

    public void bindVideoInfo() {
        if (videoInfo3 == null) return;
        // Heat replaces the watch count when the video has it, and the caption changes with it.
        if(videoInfo3.hasHeat()) {
            watchNumText.setText(""+videoInfo3.getHeat());
            watchNumDescText.setText(R.string.live_video_heat);
        }else {
            watchNumText.setText("" + videoInfo3.getWatchNumber());
            watchNumDescText.setText(R.string.live_end_watch_people);
        }
        // The like count never shows below baseLikeCount: 3 likes with a base of 10 show 10.
        likeNumText.setText("" + (videoInfo3.getLikeNum() > baseLikeCount ? videoInfo3.getLikeNum() : baseLikeCount) + "");
        userNameText.setText(videoInfo3.getUname());
        loadUserAvatar( videoInfo3.getVideoCapture());
    }

    public final void performCloseClick() {
        if(getActivity() instanceof CMVideoPlayerActivity){
            // Inside the player activity it first tries to scroll to an adjacent page; only when
            // that fails does the close click finish the activity.
            if(!((CMVideoPlayerActivity)getActivity()).scrollToAdjacentPage()){
                closeButton.performClick();
            }
        }else {
            closeButton.performClick();
        }
    }

    @Override
    public boolean isPageReady() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    public void queryLiveInfo(String videoId) {
        // An empty id sends no request.
        if (TextUtils.isEmpty(videoId))
            return;
        // Queries as the current user; LiveQueryCallback receives the reply.
        LiveQueryMessage message = new LiveQueryMessage(AccountManager.getInstance().getUid(), videoId, 0, new LiveQueryCallback(this));
        HttpManager.getInstance().sendRequest(message);
    }

    public View findViewById(int resId) {
        return mRootView.findViewById(resId);
    }

    public final void loadUserAvatar(String avatarUrl) {
        userAvatar.displayImage(avatarUrl,R.drawable.video_shot_default);
    }

    public void initView() {
        shareFirstIcon = (ImageView) findViewById(R.id.img_share_first);
        shareSecondIcon = (ImageView) findViewById(R.id.img_share_second);
        shareThirdIcon = (ImageView) findViewById(R.id.img_share_third);

        likeNumText = (TextView) findViewById(R.id.txt_live_end_like_num);
        watchNumText = (TextView) findViewById(R.id.txt_live_end_watch_num);
        watchNumDescText = (TextView) findViewById(R.id.txt_live_end_watch_num_des);
        luckyView = findViewById(R.id.txt_lucky);
        descText = (TextView) findViewById(R.id.txt_end_watch_desc);
        watchNumArea = findViewById(R.id.area_live_end_num);
        followButton = (TextView) findViewById(R.id.txt_watch_end_follow);
        shareArea = findViewById(R.id.share_area);
        // Starts invisible; the error branches of setupEndScreen keep it invisible.
        shareArea.setVisibility(View.INVISIBLE);
        coinText = (TextView) findViewById(R.id.txt_live_end_watch_coin);
        userAvatar = (RoundRectImageView) findViewById(R.id.live_end_user_image);
        userNameText = (TextView) findViewById(R.id.live_end_user_name_tv);
        userAvatar.setImageResource(R.drawable.video_shot_default);
        closeButton = findViewById(R.id.img_close);
        backgroundImage = (ImageView) findViewById(R.id.video_end_bg);
        luckyView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Root clicks reach onClick but match no branch, so taps on empty space are consumed with
        // no action.
        mRootView.setOnClickListener(this);
    }

    /**
     * Scales by the smaller of 50/width and 50/height and uses one factor for both axes, keeping
     * the aspect ratio: 200x100 gives min(0.25, 0.5)=0.25, so 50x25; 40x200 gives 10x50. Sides of
     * 50px or less stay at 1.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A zero-sized bitmap yields null instead of dividing by zero.
        if (width == 0 || height == 0) {
            return null;
        }

        float scaleWidth = 1;
        if (width > 50) {
            scaleWidth = 50f / width;
        }
        float scaleHeight = scaleWidth;
        if (height > 50) {
            scaleHeight = Math.min(scaleHeight, (50f / height));
        }
        return BitmapUtils.scale(bitmap, scaleHeight, scaleHeight);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and bound only once, while bindEndScreen runs on every onCreateView
        // call.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutResId(), container, false);
            initView();
        }
        bindEndScreen();
        return mRootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs 200 ms after destroy through mHandler rather than immediately.
        mHandler.postDelayed(new DelayedCleanupTask(this),200);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the values that bindEndScreen reads, so it must be called before the view is created;
     * otherwise error 0 and count 0 are used.
     */
    public void setEndState(int error, int viewCount, VideoDataInfo info, AccountInfo accountInfo) {
        this.mError = error;
        this.viewCount = viewCount;
        this.pendingVideoInfo = info;
        this.accountInfo = accountInfo;
    }

    public void show(boolean show) {
        if (mRootView != null) {
            mRootView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // Showing the view also triggers the anchor dialog query.
        if(show){
            queryAnchorDialog();
        }
    }

    /**
     * For anchorType 1 the state flips and the button refreshes first, then the request sends the
     * new state; any other type sends the current state unchanged.
     */
    public void toggleFollow(int anchorType) {
        if(anchorType == 1) { // 关注主播的
            setFollowing(!isFollowing);
            updateFollowButton();
        }
        FollowCommonManager.followWithSource(videoInfo3.getUserId(), isFollowing, 10, new FollowResultCallback(this));
    }

    public void setFollowing(boolean isFollowing) {
        // Only assigns the value; no listeners or views are updated here.
        if (this.isFollowing != isFollowing) {
            this.isFollowing = isFollowing;
        }
    }

    public void setupEndScreen(int error, int viewCount, VideoDataInfo info) {
        FragmentActivity activity = getActivity();
        // The error code is stored in type, which queryAnchorDialog checks.
        type = error;

        if(activity != null) {
            playerActivity = (CMVideoPlayerActivity) activity;
            // Overwrites any earlier video with the one from the activity's current fragment.
            videoInfo3 = playerActivity.getCurrentFragment().getVideoInfo();
        }

        if (videoInfo3 != null) {
            isOnlineLive = videoInfo3.isOnline();
            // Created once, with 515 for a live stream and 516 for a replay, so the share source
            // is fixed by the first bind.
            if (shareMgr == null) {
                int shareMode = isOnlineLive ? 515 : 516;
                shareMgr = new ShareMgr(this, shareMode);
            }
            final ShareMgr shareMgr1 = shareMgr;
            // Only the first three icons are used, so the returned array needs at least three
            // entries.
            int[] shareIcons = shareMgr1.getShareTypes2(shareMgr.shareSource);
            shareFirstIcon.setImageResource(shareIcons[0]);
            shareSecondIcon.setImageResource(shareIcons[1]);
            shareThirdIcon.setImageResource(shareIcons[2]);
            shareFirstIcon.setOnClickListener(this);
            shareSecondIcon.setOnClickListener(this);
            shareThirdIcon.setOnClickListener(this);

            // Code 0 picks the live or replay end text; codes 1 to 4 use 18dp text and keep the
            // share area invisible.
            if (error == 0) {
                descText.setText(isOnlineLive ? R.string.live_end_desc :
                        R.string.replay_end_desc);
            } else if (error == 1) {
                descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                shareArea.setVisibility(View.INVISIBLE);
                descText.setText(R.string.tips_connection_error);
            } else if (error == 2) {
                descText.setText(R.string.watch_end_desc_error_deleted);
                descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                shareArea.setVisibility(View.INVISIBLE);
            } else if (error == 3) {
                descText.setText(R.string.watch_end_desc_error_crowded);
                descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                shareArea.setVisibility(View.INVISIBLE);
            } else if (error == 4) {
                //禁播中
                descText.setText(R.string.video_end_block_desp);
                descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                shareArea.setVisibility(View.INVISIBLE);
            }
            // Below the remote maximum the count area is shown and live info is queried; otherwise
            // it is hidden and ShowEndInfoTask is posted with the pending info.
            if (viewCount < RemoteConfig.getPeopleMaximum()) {
                watchNumArea.setVisibility(View.VISIBLE);
                queryLiveInfo(videoInfo3.getVideoId());
            } else {
                watchNumArea.setVisibility(View.INVISIBLE);
                if(info !=null){
                    mBaseHandler.post(new ShowEndInfoTask(this,info));
                }
            }
            // A replay reports kewl_100001; a live stream reports kewl_80001 with reason mError+1,
            // so error 0 sends reason 1.
            if (!videoInfo3.isOnline()) {
                BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_100001");
                baseTracer.report();
            }else{
                BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_80001");
                baseTracer.putInt("kid", 2);
                baseTracer.putString("liveid2",videoInfo3.getVideoId());
                baseTracer.putString("action","1");
                baseTracer.putString("button","0");
                baseTracer.putString("userid2", AccountManager.getInstance().getUid());
                baseTracer.putInt("reason",mError+1);
                baseTracer.report();
            }
        }
    }

    /**
     * These static accessors let code that holds a fragment reference read and write its fields
     * and call its methods.
     */
    public static Bitmap setBlurredBitmap(WatchVideoEndFragment watchVideoEndFragment, Bitmap backgroundBlur) {
        watchVideoEndFragment.blurredBitmap = backgroundBlur;
        return backgroundBlur;
    }

    public static Bitmap getBlurredBitmap(WatchVideoEndFragment watchVideoEndFragment) {
        return watchVideoEndFragment.blurredBitmap;
    }

    public static TextView getUserNameText(WatchVideoEndFragment watchVideoEndFragment) {
        return watchVideoEndFragment.userNameText;
    }

    public static boolean isFollowing(WatchVideoEndFragment watchVideoEndFragment) {
        return watchVideoEndFragment.isFollowing;
    }

    public static void refreshUserAvatar(WatchVideoEndFragment watchVideoEndFragment, String videoCapture) {
        watchVideoEndFragment.loadUserAvatar(videoCapture);
    }

    public static Handler getBaseHandler(WatchVideoEndFragment watchVideoEndFragment) {
        return watchVideoEndFragment.mBaseHandler;
    }

    /**
     * Both Alt variants return the same mBaseHandler as getBaseHandler.
     */
    public static Handler getBaseHandlerAlt(WatchVideoEndFragment watchVideoEndFragment) {
        return watchVideoEndFragment.mBaseHandler;
    }

    public static Handler getBaseHandlerAlt2(WatchVideoEndFragment watchVideoEndFragment) {
        return watchVideoEndFragment.mBaseHandler;
    }

    public void setCoinInfo(KCoinInfo coinInfo) {
        this.coinInfo = coinInfo;
    }

    public static boolean tryParseVideoInfo(WatchVideoEndFragment watchVideoEndFragment, JSONObject object) {
        return watchVideoEndFragment.parseVideoInfo(object);
    }

    /**
     * Expects status 200 with data.video_info; it returns true even when fromJson yields null, and
     * videoInfo3 then keeps its old value.
     */
    public final boolean parseVideoInfo(JSONObject object) {
        try {
            int status = object.getInt("status");
            if (status != 200) {
                return false;
            }
            JSONObject data = (JSONObject) object.get("data");
            JSONObject md5JO = data.getJSONObject("video_info");
            VideoDataInfo result = VideoDataInfo.fromJson(md5JO);
            if (result != null) {
                videoInfo3 = result;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
